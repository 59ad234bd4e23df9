/*
 * Implementation kind for URL-based actions. It adds a required url element and a required request
 * element, written in that order after the inherited registryPath and scriptlet.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "URLActionType", propOrder = { "url", "request" })
public class URLActionType extends ImplementationType
  {
    @XmlElement(required = true)
    protected UrlType url;
    // The request mode enum is written as its string value, and setRequest does not enforce the
    // required flag.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected UrlRequestType request;

    public UrlType getUrl() {
        return url;
    }

    public void setUrl(UrlType value) {
        this.url = value;
    }

    public UrlRequestType getRequest() {
        return request;
    }

    public void setRequest(UrlRequestType value) {
        this.request = value;
    }

  }
