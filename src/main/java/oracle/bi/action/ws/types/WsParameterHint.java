/*
 * Abstract base for web service parameter hints, with a required name element and an optional
 * attribute named optional. WsElementInfo and WsAttribInfo extend it.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "wsParameterHint", propOrder = { "name" })
@XmlSeeAlso( { WsElementInfo.class, WsAttribInfo.class })
public abstract class WsParameterHint
  {
    @XmlElement(required = true)
    protected String name;
    @XmlAttribute(name = "optional")
    protected Boolean optional;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // Returns the Boolean as stored, so an absent attribute yields null rather than false, and
    // unboxing it directly would throw NullPointerException.
    public Boolean isOptional() {
        return optional;
    }

    public void setOptional(Boolean value) {
        this.optional = value;
    }

  }
