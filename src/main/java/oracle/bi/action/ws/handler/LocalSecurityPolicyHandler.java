package oracle.bi.action.ws.handler;

import com.sun.xml.ws.api.handler.MessageHandler;
import com.sun.xml.ws.api.handler.MessageHandlerContext;
import com.sun.xml.ws.api.message.Header;
import com.sun.xml.ws.api.message.Message;

import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stax.StAXSource;
import javax.xml.ws.handler.MessageContext;

import oracle.bi.action.invoke.XMLConfigUtils;
import oracle.bi.action.security.PropagatedIdentity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Takes the caller's user name from the WS-Security UsernameToken of an inbound request and keeps it for the
 * thread that runs the call, until the call ends. A message handler of JAX-WS RI rather than a SOAPHandler,
 * which would have RI copy each request into SAAJ, a copy that fails on requests carrying SOAP 1.2 envelope
 * elements in their payload (the scriptlets of SOAP 1.2 web-service actions).
 */
public class LocalSecurityPolicyHandler implements MessageHandler<MessageHandlerContext>
{
    /** WS-Security 1.0 extension namespace. */
    public static final String WSSE_NAMESPACE =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

    private static final QName SECURITY_HEADER = new QName(WSSE_NAMESPACE, "Security", "wsse");

    private static final ThreadLocal<String> s_userName = new ThreadLocal<String>();


    /**
     * @return the identity of the caller of the call running on this thread, never null (its user name is
     * null when no caller was named, or when the service was called without this handler)
     */
    public static PropagatedIdentity getPropagatedIdentity()
    {
        return new PropagatedIdentity(s_userName.get());
    }


    @Override
    public Set<QName> getHeaders()
    {
        return Collections.singleton(SECURITY_HEADER);
    }


    @Override
    public boolean handleMessage(MessageHandlerContext context)
    {
        if (Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY)))
        {
            s_userName.remove();
        }
        else
        {
            s_userName.set(findUserName(context));
        }
        return true;
    }


    @Override
    public boolean handleFault(MessageHandlerContext context)
    {
        s_userName.remove();
        return true;
    }


    @Override
    public void close(MessageContext context)
    {
        s_userName.remove();
    }


    /**
     * @return the text of Security/UsernameToken/Username in the SOAP header, or null when there is none
     */
    private static String findUserName(MessageHandlerContext context)
    {
        Message message = context.getMessage();
        if (message == null || !message.hasHeaders())
        {
            return null;
        }
        for (Header header : message.getHeaders().asList())
        {
            try
            {
                if (!"Security".equals(header.getLocalPart()))
                {
                    continue;
                }
                DOMResult security = new DOMResult();
                TransformerFactory.newInstance().newTransformer().transform(
                    new StAXSource(header.readHeader()), security);
                Element token = XMLConfigUtils.extractSingleElement(
                    "UsernameToken", ((Document)security.getNode()).getDocumentElement());
                Element userName = XMLConfigUtils.extractSingleElement("Username", token);
                if (userName != null)
                {
                    String name = userName.getTextContent().trim();
                    return name.length() > 0 ? name : null;
                }
            }
            catch (XMLStreamException | TransformerException exc)
            {
                // an unreadable header names no caller
            }
        }
        return null;
    }
}
