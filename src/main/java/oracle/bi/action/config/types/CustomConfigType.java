package oracle.bi.action.config.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The custom-config element of a registry. Its one child element, of any name, is kept as a DOM
 * Element (for a Java actions registry, the ejb-targets element). With several children only the
 * last is kept.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "customConfigType", propOrder = { "any" })
public class CustomConfigType
  {
    @XmlAnyElement
    protected Object any;

    public Object getAny() {
        return any;
    }

    public void setAny(Object value) {
        this.any = value;
    }

  }
