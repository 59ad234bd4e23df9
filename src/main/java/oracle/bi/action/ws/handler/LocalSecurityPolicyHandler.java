package oracle.bi.action.ws.handler;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.bi.action.security.PropagatedIdentity;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Takes the caller's user name from the WS-Security UsernameToken of an inbound request and keeps it for the
 * thread that runs the call, until the call ends.
 */
public class LocalSecurityPolicyHandler implements SOAPHandler<SOAPMessageContext>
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
    public boolean handleMessage(SOAPMessageContext context)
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
    public boolean handleFault(SOAPMessageContext context)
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
    private static String findUserName(SOAPMessageContext context)
    {
        try
        {
            SOAPHeader header = context.getMessage().getSOAPHeader();
            if (header == null)
            {
                return null;
            }
            Iterator<?> headers = header.getChildElements();
            while (headers.hasNext())
            {
                Object security = headers.next();
                Element token =
                    isElement(security, "Security") ? firstChild((Element)security, "UsernameToken") : null;
                Element userName = token != null ? firstChild(token, "Username") : null;
                if (userName != null)
                {
                    String name = userName.getTextContent().trim();
                    return name.length() > 0 ? name : null;
                }
            }
        }
        catch (SOAPException exc)
        {
            // an unreadable message names no caller
        }
        return null;
    }


    private static Element firstChild(Element parent, String localName)
    {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (isElement(node, localName))
            {
                return (Element)node;
            }
        }
        return null;
    }


    private static boolean isElement(Object node, String localName)
    {
        return node instanceof Element && localName.equals(((Element)node).getLocalName());
    }
}
