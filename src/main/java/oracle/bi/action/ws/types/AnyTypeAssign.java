package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:anyType value. Without an xsi:type on the value element it is read as a DOM Element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "anyTypeAssign", propOrder = { "value" })
public class AnyTypeAssign extends AssignType
  {
    protected Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

  }
