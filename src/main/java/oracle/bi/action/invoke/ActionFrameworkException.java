package oracle.bi.action.invoke;

import java.util.Locale;

import oracle.bi.action.resources.Messages;
import oracle.bi.action.resources.MessagesFactory;

/**
 * Base of the action framework's checked exceptions. It carries a message key, the key's arguments and the
 * locale to render the message in; getMessage() returns the key and getLocalizedMessage() the rendered text.
 */
public class ActionFrameworkException extends Exception
{
    public static final String DEFAULT_MSG_KEY = "actionFrameworkException";

    private final String _messageKey;
    private final Object[] _messageArguments;
    private Locale _messageLocale;

    public ActionFrameworkException(Locale messageLocale, String messageKey, Object... args)
    {
        this(messageLocale, messageKey, null, args);
    }

    public ActionFrameworkException(Locale messageLocale, String messageKey, Throwable cause, Object... args)
    {
        super(messageKey, cause);
        _messageLocale = messageLocale;
        _messageKey = messageKey;
        _messageArguments = (args == null) ? new Object[0] : args;
    }

    /**
     * @return the message key, or the default key when none was given
     */
    @Override
    public String getMessage()
    {
        return (_messageKey != null) ? _messageKey : getDefaultMessageKey();
    }

    /**
     * @return the message rendered in the exception's locale (the default locale when none is set)
     */
    @Override
    public String getLocalizedMessage()
    {
        return getLocalizedMessage(MessagesFactory.getActionFrameworkBundle(getMessageLocale()));
    }

    /**
     * @param messages the bundle to render the message with
     * @return the message rendered with the given bundle
     */
    public String getLocalizedMessage(Messages messages)
    {
        return messages.findMessage(getMessage(), _messageArguments);
    }

    public String getDefaultMessageKey()
    {
        return DEFAULT_MSG_KEY;
    }

    public void setMessageLocale(Locale messageLocale)
    {
        _messageLocale = messageLocale;
    }

    public Locale getMessageLocale()
    {
        return (_messageLocale != null) ? _messageLocale : Locale.getDefault();
    }
}
