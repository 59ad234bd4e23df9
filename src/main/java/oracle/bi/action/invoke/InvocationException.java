/*
 * Signals that an action could not be invoked. The locale, message key, optional cause and message
 * arguments go unchanged to ActionFrameworkException.
 */
package oracle.bi.action.invoke;

import java.util.Locale;

/**
 * An action could not be invoked.
 */
public class InvocationException extends ActionFrameworkException
{
    public InvocationException(Locale messageLocale, String messageKey, Object... args)
    {
        super(messageLocale, messageKey, args);
    }

    /**
     * The cause form keeps the underlying failure, such as a SOAPException.
     */
    public InvocationException(Locale messageLocale, String messageKey, Throwable cause, Object... args)
    {
        super(messageLocale, messageKey, cause, args);
    }
}
