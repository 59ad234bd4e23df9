/*
 * Maps an assign whose value child holds a 32-bit xs:int; the boxed Integer reads a missing
 * element as null.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:int value: <assign xsi:type="intAssign" name="p"><value>5</value></assign>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "intAssign", propOrder = { "value" })
public class IntAssign extends AssignType
  {
    // xs:int spans -2147483648 to 2147483647, the same range as Java int, so unboxing a non-null
    // value never truncates.
    protected Integer value;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

  }
