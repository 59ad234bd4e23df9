package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The scriptlet of an action: one arbitrary XML element (for example an XSLT stylesheet).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scriptletType", propOrder = { "any" })
public class ScriptletType
  {
    // Not lax, so reading always gives an org.w3c.dom.Element; writing accepts any DOM element.
    @XmlAnyElement
    protected Object any;

    public Object getAny() {
        return any;
    }

    public void setAny(Object value) {
        this.any = value;
    }

  }
