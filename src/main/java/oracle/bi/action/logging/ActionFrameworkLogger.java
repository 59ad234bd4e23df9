/*
 * Logs the action framework's messages and exceptions through one java.util.logging logger named
 * "oracle.bi.action", reached through a shared instance. Every overload that takes a message key
 * turns it into text with getText before logging. The exception overloads log at SEVERE unless
 * given a level, and both logSystemException overloads only forward to logThrowable.
 */
package oracle.bi.action.logging;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bi.action.invoke.ActionFrameworkException;
import oracle.bi.action.resources.MessagesFactory;

/**
 * The action framework's logger, over java.util.logging. Message keys are looked up in the action framework's
 * messages for the default locale; a text that is not a key is logged as it is.
 */
public class ActionFrameworkLogger
{
    public static final String LOGGER_NAME = "oracle.bi.action";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final ActionFrameworkLogger s_instance = new ActionFrameworkLogger();

    private final Logger _logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Protected rather than private so subclasses can exist, but getInstance still hands out only
     * the instance built above.
     */
    protected ActionFrameworkLogger()
    {
    }

    public static ActionFrameworkLogger getInstance()
    {
        return s_instance;
    }

    public Logger getLogger()
    {
        return _logger;
    }

    public void entering(Class<?> source, String method, Object[] params)
    {
        _logger.entering(source.getName(), method, params);
    }

    public void exiting(Class<?> source, String method, Object[] results)
    {
        _logger.exiting(source.getName(), method, results);
    }

    public void logActionFrameworkException(ActionFrameworkException exc)
    {
        logActionFrameworkException(exc, Level.SEVERE);
    }

    public void logActionFrameworkException(ActionFrameworkException exc, Level level)
    {
        // The exception is passed as the thrown value, so handlers can print its stack trace as
        // well as its localised message.
        _logger.log(level, exc.getLocalizedMessage(), exc);
    }

    public void logActionFrameworkException(
        ActionFrameworkException exc, Level level, String messageKey, String[] args)
    {
        // The text is the key's text, then ": ", then the exception's message; for example "Invoke
        // failed" and "timeout" give "Invoke failed: timeout".
        _logger.log(level, getText(messageKey, args) + ": " + exc.getLocalizedMessage(), exc);
    }

    public void logThrowable(Throwable t, Class<?> source, String method)
    {
        // logp records the given class and method instead of letting the logger infer the caller,
        // which would be this class.
        _logger.logp(Level.SEVERE, source.getName(), method, String.valueOf(t), t);
    }

    public void logThrowable(
        Throwable t, Level level, Class<?> source, String method, String messageKey, String... args)
    {
        _logger.logp(level, source.getName(), method, getText(messageKey, args), t);
    }

    public void logSystemException(
        Throwable t, Class<?> source, String method, String messageKey, String... args)
    {
        logThrowable(t, Level.SEVERE, source, method, messageKey, args);
    }

    public void logSystemException(
        Throwable t, Level level, Class<?> source, String method, String messageKey, String... args)
    {
        logThrowable(t, level, source, method, messageKey, args);
    }

    /**
     * @return the localised text that was logged
     */
    public String logMessage(Level level, Class<?> source, String method, String messageKey, String... args)
    {
        String text = getText(messageKey, args);
        // The text was formatted once by getText and is logged with no parameters.
        _logger.logp(level, source.getName(), method, text);
        return text;
    }

    /**
     * The bundle is fetched on every call with the current default locale, so changing that locale
     * affects later messages; a String[] is accepted here through array covariance.
     */
    private static String getText(String messageKey, Object[] args)
    {
        return MessagesFactory.getActionFrameworkBundle(Locale.getDefault()).findMessage(messageKey, args);
    }
}
