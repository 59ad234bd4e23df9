// Stand-in for the application server's web service container: publishes the Action Execution Service
// with the JAX-WS RI and the JDK HTTP server.
package oracle.webservices.container;

import com.oracle.webservices.api.databinding.ExternalMetadataFeature;
import com.sun.xml.ws.model.ReflectAnnotationReader;

import java.lang.annotation.Annotation;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import oracle.bi.action.invoke.ws.ActionExecutionService;
import oracle.webservices.annotations.PortableWebService;

/**
 * Publishes ActionExecutionService at http://localhost:PORT/ActionExecutionService (PORT from system property
 * actions.service.port, default 8080).
 */
public final class ServiceStarter
{
    private ServiceStarter()
    {
    }

    public static void main(String[] args)
    {
        String port = System.getProperty("actions.service.port", "8080");
        String address = "http://localhost:" + port + "/ActionExecutionService";
        ExternalMetadataFeature metadata =
            ExternalMetadataFeature.builder().setReader(new PortableWebServiceReader()).build();
        Endpoint endpoint = Endpoint.create(new ActionExecutionService(), metadata);
        endpoint.publish(address);
        System.out.println("ActionExecutionService is served at " + address + " (WSDL: " + address + "?wsdl)");
    }

    /**
     * Answers @WebService for a class from its @PortableWebService (wsdlLocation left out, so that the RI
     * serves the WSDL it builds); everything else is read by reflection as usual.
     */
    private static final class PortableWebServiceReader extends ReflectAnnotationReader
    {
        @Override
        public <A extends Annotation> A getAnnotation(Class<A> annotationType, Class<?> cls)
        {
            PortableWebService portable = cls.getAnnotation(PortableWebService.class);
            if (annotationType == WebService.class && portable != null)
            {
                return annotationType.cast(toWebService(portable));
            }
            return super.getAnnotation(annotationType, cls);
        }

        private static WebService toWebService(final PortableWebService portable)
        {
            return new WebService()
            {
                @Override
                public String name()
                {
                    // @PortableWebService has no name element, so the empty name leaves the port
                    // type name to the JAX-WS default, the simple name of the class.
                    return "";
                }

                @Override
                public String targetNamespace()
                {
                    return portable.targetNamespace();
                }

                @Override
                public String serviceName()
                {
                    return portable.serviceName();
                }

                @Override
                public String portName()
                {
                    return portable.portName();
                }

                @Override
                public String wsdlLocation()
                {
                    return "";
                }

                @Override
                public String endpointInterface()
                {
                    return portable.endpointInterface();
                }

                @Override
                public Class<? extends Annotation> annotationType()
                {
                    return WebService.class;
                }
            };
        }
    }
}
