package oracle.bi.action.util;

/**
 * The registry path of an action once any leading "/registry" is taken off, such as
 * "/MyBeans/Orders". Its first segment names the registry. The text is kept as given; it is only
 * checked where it is followed (ActionFrameworkConfigReader.getRegistry).
 */
public final class RegistryPath
{
    private final String _path;

    /**
     * @param path the registry path text, such as "/MyBeans/Orders"
     */
    public RegistryPath(String path)
    {
        _path = path;
    }

    /**
     * Splits the path at each "/" after an optional leading one. Empty segments are kept, so
     * "/MyBeans/Orders" gives [MyBeans, Orders] and "/MyBeans//Orders/" gives
     * [MyBeans, "", Orders, ""].
     *
     * @return the segments; never empty (a null or empty path gives one empty segment)
     */
    public String[] getSegments()
    {
        String text = (_path == null) ? "" : _path;
        if (text.startsWith("/"))
        {
            text = text.substring(1);
        }
        return text.split("/", -1);
    }

    /**
     * @return the path text as given to the constructor
     */
    @Override
    public String toString()
    {
        return _path;
    }
}
