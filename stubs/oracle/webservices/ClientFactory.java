// Stand-in for oracle.webservices.ClientFactory of the web services client: creates JAX-WS RI services whose
// SOAPMessage dispatches (RI's own) behave as the handler expects of that client: the SOAPAction MIME header
// of the message sent is the request's SOAP action, and a SOAP fault comes back as the reply message (RI by
// itself sends the dispatch's SOAP action and throws a fault reply as SOAPFaultException).
package oracle.webservices;

import com.sun.xml.ws.api.WSService;
import com.sun.xml.ws.api.client.ServiceInterceptor;
import com.sun.xml.ws.api.client.ServiceInterceptorFactory;
import com.sun.xml.ws.client.dispatch.DispatchImpl;
import com.sun.xml.ws.developer.WSBindingProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

public class ClientFactory
{
    /** Lets each dispatch of the services created here return a fault reply instead of throwing it. */
    private static final ServiceInterceptorFactory FAULT_REPLIES = new ServiceInterceptorFactory()
    {
        @Override
        public ServiceInterceptor create( WSService service )
        {
            return new ServiceInterceptor()
            {
                @Override
                public void postCreateDispatch( WSBindingProvider dispatch )
                {
                    try
                    {
                        final Field allowFault = DispatchImpl.class.getDeclaredField( "allowFaultResponseMsg" );
                        allowFault.setAccessible( true );
                        allowFault.setBoolean( dispatch, true );
                    }
                    catch ( final ReflectiveOperationException excReflect )
                    {
                        throw new WebServiceException( excReflect );
                    }
                }
            };
        }
    };

    ClientFactory()
    {
    }

    public Service create( QName serviceName )
    {
        ServiceInterceptorFactory.registerForThread( FAULT_REPLIES );
        try
        {
            final Service service = Service.create( serviceName );
            service.setHandlerResolver( portInfo -> List.<Handler>of( new SOAPActionHandler() ) );
            return service;
        }
        finally
        {
            ServiceInterceptorFactory.unregisterForThread( FAULT_REPLIES );
        }
    }

    /** Sends the SOAPAction MIME header of an outgoing message as the request's SOAP action. */
    private static final class SOAPActionHandler implements SOAPHandler<SOAPMessageContext>
    {
        @Override
        public boolean handleMessage( SOAPMessageContext context )
        {
            if ( Boolean.TRUE.equals( context.get( MessageContext.MESSAGE_OUTBOUND_PROPERTY ) ) )
            {
                final String[] soapAction = context.getMessage().getMimeHeaders().getHeader( "SOAPAction" );
                if ( soapAction != null )
                {
                    context.put( BindingProvider.SOAPACTION_URI_PROPERTY, soapAction[0].replace( "\"", "" ) );
                }
            }
            return true;
        }

        @Override
        public boolean handleFault( SOAPMessageContext context )
        {
            return true;
        }

        @Override
        public void close( MessageContext context )
        {
        }

        @Override
        public Set<QName> getHeaders()
        {
            return null;
        }
    }
}
