/*
 * Maps an identifier element whose whole text is the value, with no child elements.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * An identifier held as the element text, e.g. <actionId>1b4e28ba-2fa1-11d2-883f-b9a761bde3fb</actionId>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UID", propOrder = { "value" })
public class UID
  {
    // Any text is stored as given; the simple name matches java.rmi.server.UID, so code importing
    // both must qualify one.
    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

  }
