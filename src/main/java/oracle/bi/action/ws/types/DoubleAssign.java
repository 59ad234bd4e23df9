/*
 * Maps an assign whose value child holds an xs:double; the boxed Double lets a missing element
 * read as null rather than 0.0.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:double value in the value element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "doubleAssign", propOrder = { "value" })
public class DoubleAssign extends AssignType
  {
    // A null here makes writing omit the value element.
    protected Double value;

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

  }
