package oracle.bi.action.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gives the action framework's messages for a locale. A locale with no bundle of its own falls back to the
 * English base bundle, not to the JVM's default locale.
 */
public final class MessagesFactory
{
    private static final String BUNDLE_NAME = "oracle.bi.action.resources.ActionFrameworkMessages";

    private MessagesFactory()
    {
    }

    public static Messages getActionFrameworkBundle(Locale locale)
    {
        ResourceBundle bundle = ResourceBundle.getBundle(
            BUNDLE_NAME, (locale != null) ? locale : Locale.getDefault(),
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
        return new Messages(bundle);
    }
}
