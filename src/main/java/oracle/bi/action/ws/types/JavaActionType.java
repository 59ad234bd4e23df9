/*
 * Maps an action implementation element with five child elements, written in the propOrder
 * sequence, that hold a JNDI URL, a server, an application, an EJB reference and a method name.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An EJB method call. The elements come after the inherited registryPath and scriptlet.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JavaActionType", propOrder = { "serverJndiUrl", "j2eeServer", "j2eeApp", "ejbRef", "method" })
public class JavaActionType extends ImplementationType
  {
    // required=true marks these elements as mandatory in a generated schema only; reading without
    // schema validation accepts a document that lacks one and leaves that field null.
    @XmlElement(required = true)
    protected UrlType serverJndiUrl;
    @XmlElement(required = true)
    protected String j2eeServer;
    @XmlElement(required = true)
    protected String j2eeApp;
    @XmlElement(required = true)
    protected String ejbRef;
    @XmlElement(required = true)
    protected String method;

    public UrlType getServerJndiUrl() {
        return serverJndiUrl;
    }

    public void setServerJndiUrl(UrlType value) {
        this.serverJndiUrl = value;
    }

    // Under field access the element names come from the fields, so this getter's J2Ee spelling
    // does not change the j2eeServer element name.
    public String getJ2EeServer() {
        return j2eeServer;
    }

    public void setJ2EeServer(String value) {
        this.j2eeServer = value;
    }

    public String getJ2EeApp() {
        return j2eeApp;
    }

    public void setJ2EeApp(String value) {
        this.j2eeApp = value;
    }

    public String getEjbRef() {
        return ejbRef;
    }

    public void setEjbRef(String value) {
        this.ejbRef = value;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String value) {
        this.method = value;
    }

  }
