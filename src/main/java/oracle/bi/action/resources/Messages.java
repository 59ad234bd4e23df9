package oracle.bi.action.resources;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The action framework's message texts for one locale.
 */
public class Messages
{
    private final ResourceBundle _bundle;

    Messages(ResourceBundle bundle)
    {
        _bundle = bundle;
    }

    /**
     * Finds the text of a message key and puts the arguments into it with java.text.MessageFormat. A key that is
     * not in the bundle is taken to be the text itself (plain or already localised) and is returned as it is.
     *
     * @param key the message key
     * @param args the message arguments
     * @return the message text
     */
    public String findMessage(String key, Object... args)
    {
        if (key == null || !_bundle.containsKey(key))
        {
            return key;
        }
        Locale locale = _bundle.getLocale();
        return new MessageFormat(_bundle.getString(key), locale).format(args == null ? new Object[0] : args);
    }
}
