// Stand-in for the application server's oracle.webservices.annotations.PortableWebService annotation.
package oracle.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a web service endpoint class; oracle.webservices.container.ServiceStarter reads it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PortableWebService
{
    String portName() default "";

    String serviceName() default "";

    String targetNamespace() default "";

    String wsdlLocation() default "";

    String endpointInterface() default "";
}
