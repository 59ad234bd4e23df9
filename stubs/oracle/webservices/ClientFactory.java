// Stand-in for oracle.webservices.ClientFactory of the web services client: creates JAX-WS RI
// services. Their SOAPMessage dispatches behave as the handler expects of that client: the SOAPAction MIME
// header of the message sent is the request's SOAP action, and a SOAP fault is returned as the reply message
// (RI itself would send "" and throw the fault as SOAPFaultException).
package oracle.webservices;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPFaultException;

public class ClientFactory
{
    ClientFactory()
    {
    }

    public Service create( QName serviceName )
    {
        return new Service( null, serviceName )
        {
            @Override
            @SuppressWarnings( "unchecked" )
            public <T> Dispatch<T> createDispatch( QName portName, Class<T> type, Service.Mode mode )
            {
                final Dispatch<T> dispatch = super.createDispatch( portName, type, mode );
                return (Dispatch<T>) Proxy.newProxyInstance( ClientFactory.class.getClassLoader(),
                                                             new Class<?>[] { Dispatch.class },
                                                             ( proxy, method, args ) -> call( dispatch, method, args ) );
            }
        };
    }

    private static Object call( Dispatch<?> dispatch, Method method, Object[] args )
            throws Throwable
    {
        final boolean invokeMessage = method.getName().equals( "invoke" ) && args[0] instanceof SOAPMessage;
        if ( invokeMessage )
        {
            final String[] soapAction = ( (SOAPMessage) args[0] ).getMimeHeaders().getHeader( "SOAPAction" );
            if ( soapAction != null )
            {
                dispatch.getRequestContext().put( BindingProvider.SOAPACTION_USE_PROPERTY, Boolean.TRUE );
                dispatch.getRequestContext().put( BindingProvider.SOAPACTION_URI_PROPERTY, soapAction[0].replace( "\"", "" ) );
            }
        }
        try
        {
            return method.invoke( dispatch, args );
        }
        catch ( final InvocationTargetException excTarget )
        {
            if ( invokeMessage && excTarget.getCause() instanceof SOAPFaultException )
            {
                return faultReply( ( (SOAPFaultException) excTarget.getCause() ).getFault() );
            }
            throw excTarget.getCause();
        }
    }

    private static SOAPMessage faultReply( SOAPFault fault )
            throws Exception
    {
        final boolean soap12 = SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE.equals( fault.getNamespaceURI() );
        final SOAPMessage reply = MessageFactory.newInstance( soap12 ? SOAPConstants.SOAP_1_2_PROTOCOL
                                                                     : SOAPConstants.SOAP_1_1_PROTOCOL ).createMessage();
        reply.getSOAPBody().appendChild( reply.getSOAPPart().importNode( fault, true ) );
        reply.saveChanges();
        return reply;
    }
}
