package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:string value; the element text is kept exactly as written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stringAssign", propOrder = { "value" })
public class StringAssign extends AssignType
  {
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

  }
