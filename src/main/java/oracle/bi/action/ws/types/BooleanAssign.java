package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:boolean value (true, false, 1 or 0) in the value element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "booleanAssign", propOrder = { "value" })
public class BooleanAssign extends AssignType
  {
    protected Boolean value;

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }

  }
