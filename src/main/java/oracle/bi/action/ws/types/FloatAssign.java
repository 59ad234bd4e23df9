/*
 * Maps an assign whose value child holds a single-precision xs:float; the boxed Float reads a
 * missing element as null.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:float value in the value element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "floatAssign", propOrder = { "value" })
public class FloatAssign extends AssignType
  {
    // Single precision keeps about seven significant digits, so a value such as 0.1 is stored only
    // approximately.
    protected Float value;

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

  }
