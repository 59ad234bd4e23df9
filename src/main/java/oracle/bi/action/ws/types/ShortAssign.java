/*
 * Maps an assign whose value child holds a 16-bit xs:short; a missing element reads as null.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:short value in the value element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "shortAssign", propOrder = { "value" })
public class ShortAssign extends AssignType
  {
    // xs:short spans -32768 to 32767, the same range as Java short, so widening a non-null value
    // to int loses nothing.
    protected Short value;

    public Short getValue() {
        return value;
    }

    public void setValue(Short value) {
        this.value = value;
    }

  }
