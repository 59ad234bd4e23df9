package oracle.bi.action.util;

/**
 * String helpers.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    /**
     * @param s the text, may be null
     * @param trimFirst whether to ignore leading and trailing white space
     * @return true if s is null or empty (after trimming, when trimFirst)
     */
    public static boolean isEmpty(String s, boolean trimFirst)
    {
        return s == null || (trimFirst ? s.trim() : s).isEmpty();
    }
}
