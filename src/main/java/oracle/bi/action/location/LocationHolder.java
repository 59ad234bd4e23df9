package oracle.bi.action.location;

import oracle.bi.action.ws.types.UrlType;

/**
 * Resolves locations (URLs, JNDI URLs, endpoints) written in action definitions. Each ${name} in
 * the text is replaced with the Java system property of that name; a ${name} whose property is
 * not set, and any other text, is left as it is.
 */
public class LocationHolder
{
    protected LocationHolder()
    {
    }

    /**
     * @param url the location, may be null
     * @return the resolved text of the location, or null when url or its value is null
     */
    public static String getRealURL(UrlType url)
    {
        if (url == null)
        {
            return null;
        }
        return getRealURL(url.getValue());
    }

    /**
     * @param url the location text, may be null
     * @return the text with each ${name} replaced by the system property of that name, or null
     * when url is null
     */
    public static String getRealURL(String url)
    {
        if (url == null)
        {
            return null;
        }
        StringBuilder result = new StringBuilder(url.length());
        int pos = 0;
        while (pos < url.length())
        {
            int start = url.indexOf("${", pos);
            int end = (start < 0) ? -1 : url.indexOf('}', start + 2);
            if (end < 0)
            {
                // No further complete ${name}: the rest is copied unchanged.
                result.append(url, pos, url.length());
                break;
            }
            result.append(url, pos, start);
            String name = url.substring(start + 2, end);
            String value = (name.length() == 0) ? null : System.getProperty(name);
            if (value == null)
            {
                result.append(url, start, end + 1);
            }
            else
            {
                result.append(value);
            }
            pos = end + 1;
        }
        return result.toString();
    }
}
