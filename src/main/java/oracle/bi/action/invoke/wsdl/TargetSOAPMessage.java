package oracle.bi.action.invoke.wsdl;

import java.io.StringReader;
import java.util.List;
import java.util.Locale;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.stream.StreamSource;

import oracle.bi.action.invoke.ActionParameter;
import oracle.bi.action.invoke.ActionParameterMap;
import oracle.bi.action.ws.types.SOAPVersionType;
import oracle.bi.action.ws.types.WebServiceActionType;

/**
 * The SOAP message sent to a web service action's endpoint, built from the scriptlet's output text
 * in the action's SOAP version, with each document parameter carried as an attachment.
 */
public class TargetSOAPMessage
{
    private final SOAPMessage _message;

    /**
     * @param wsAction the action; gives the SOAP version, SOAP action and service name
     * @param locale locale for error messages
     * @param text the scriptlet's output: a whole SOAP envelope
     * @param parameterMap the action's parameters, or null when none were assigned (not used here)
     * @param documentParameters parameters whose DataHandler values become attachments, with the
     *            parameter name as content id
     * @throws WebServiceInvocationException when the text is missing or not a SOAP envelope of the
     *             action's version, or the message cannot be built
     */
    public TargetSOAPMessage( WebServiceActionType wsAction, Locale locale, String text,
                              ActionParameterMap parameterMap, List<ActionParameter> documentParameters )
            throws WebServiceInvocationException
    {
        if ( text == null || text.trim().length() == 0 )
        {
            throw new WebServiceInvocationException( locale, "wsTargetMessageMissing", (Throwable) null, wsAction.getService() );
        }

        // Any version other than SOAP_1_2 is SOAP 1.1, as the handler chooses its binding.
        final boolean soap12 = wsAction.getSOAPVersion() == SOAPVersionType.SOAP_1_2;
        final String protocol = soap12 ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL;
        final String envelopeNamespace = soap12 ? SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE : SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE;
        final String versionName = soap12 ? "SOAP 1.2" : "SOAP 1.1";

        final SOAPMessage message;
        try
        {
            message = MessageFactory.newInstance( protocol ).createMessage();
        }
        catch ( final SOAPException excFactory )
        {
            throw new WebServiceInvocationException( locale, "webserviceRequestError", wsAction, excFactory );
        }

        try
        {
            message.getSOAPPart().setContent( new StreamSource( new StringReader( text ) ) );
            // getEnvelope forces the parse
            final SOAPEnvelope envelope = message.getSOAPPart().getEnvelope();
            if ( !envelopeNamespace.equals( envelope.getElementQName().getNamespaceURI() ) )
            {
                throw new WebServiceInvocationException( locale, "wsTargetMessageInvalid", (Throwable) null,
                                                         wsAction.getService(), versionName );
            }
        }
        catch ( final SOAPException excParse )
        {
            throw new WebServiceInvocationException( locale, "wsTargetMessageInvalid", excParse,
                                                     wsAction.getService(), versionName );
        }

        try
        {
            final String soapAction = wsAction.getSOAPAction();
            if ( soapAction != null && soapAction.trim().length() > 0 )
            {
                message.getMimeHeaders().setHeader( "SOAPAction", "\"" + soapAction + "\"" );
            }

            if ( documentParameters != null )
            {
                for ( final ActionParameter param : documentParameters )
                {
                    final AttachmentPart attachment = message.createAttachmentPart( (DataHandler) param.getValue() );
                    attachment.setContentId( "<" + param.getName() + ">" );
                    message.addAttachmentPart( attachment );
                }
            }

            message.saveChanges();
        }
        catch ( final SOAPException excBuild )
        {
            throw new WebServiceInvocationException( locale, "webserviceRequestError", wsAction, excBuild );
        }

        _message = message;
    }

    /**
     * @return the SOAP message to send
     */
    public SOAPMessage getMessage()
    {
        return _message;
    }
}
