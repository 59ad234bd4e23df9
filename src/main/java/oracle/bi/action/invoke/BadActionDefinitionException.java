package oracle.bi.action.invoke;

import java.util.Locale;

/**
 * The action definition or its parameter values are not usable; reported to the caller in the results summary.
 */
public class BadActionDefinitionException extends InvocationException
{
    public BadActionDefinitionException(Locale messageLocale, String messageKey, Object... args)
    {
        super(messageLocale, messageKey, args);
    }

    public BadActionDefinitionException(Locale messageLocale, String messageKey, Throwable cause, Object... args)
    {
        super(messageLocale, messageKey, cause, args);
    }
}
