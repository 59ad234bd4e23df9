package oracle.bi.action.invoke;

/**
 * The action framework configuration could not be read or used. The message locale is the default locale until
 * setMessageLocale sets it.
 */
public class ConfigException extends ActionFrameworkException
{
    public ConfigException(String messageKey, String... args)
    {
        super(null, messageKey, (Object[]) args);
    }

    public ConfigException(String messageKey, Throwable cause, String... args)
    {
        super(null, messageKey, cause, (Object[]) args);
    }
}
