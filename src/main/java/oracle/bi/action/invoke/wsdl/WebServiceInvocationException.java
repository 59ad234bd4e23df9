package oracle.bi.action.invoke.wsdl;

import java.util.Locale;

import oracle.bi.action.invoke.InvocationException;
import oracle.bi.action.resources.Messages;
import oracle.bi.action.ws.types.WebServiceActionType;

/**
 * Thrown when a web service action cannot be prepared or invoked. Constructors taking the action
 * use its service, endpoint URL and operation as message arguments {0}, {1} and {2}.
 */
public class WebServiceInvocationException extends InvocationException
{
    /**
     * Message text already localised by the logger, or null when the message comes from a key.
     */
    private final String _localisedMessage;

    public WebServiceInvocationException( Locale messageLocale, String messageKey, WebServiceActionType wsAction )
    {
        super( messageLocale, messageKey, actionArguments( wsAction ) );
        _localisedMessage = null;
    }

    public WebServiceInvocationException( Locale messageLocale, String messageKey, WebServiceActionType wsAction,
                                          Throwable cause )
    {
        super( messageLocale, messageKey, cause, actionArguments( wsAction ) );
        _localisedMessage = null;
    }

    public WebServiceInvocationException( Locale messageLocale, String messageKey, Throwable cause, String... arguments )
    {
        super( messageLocale, messageKey, cause, (Object[]) arguments );
        _localisedMessage = null;
    }

    /**
     * For a message the logger has already localised: the text is returned as it is by both
     * getLocalizedMessage forms.
     */
    public WebServiceInvocationException( String localisedMessage, Throwable cause )
    {
        super( Locale.getDefault(), localisedMessage, cause, new Object[0] );
        _localisedMessage = localisedMessage;
    }

    @Override
    public String getLocalizedMessage( Messages messages )
    {
        if ( _localisedMessage != null )
        {
            return _localisedMessage;
        }
        return super.getLocalizedMessage( messages );
    }

    private static Object[] actionArguments( WebServiceActionType wsAction )
    {
        final String endpoint = wsAction.getEndpoint() == null ? null : wsAction.getEndpoint().getValue();
        return new Object[] { wsAction.getService(), endpoint, wsAction.getOperation() };
    }
}
