/*
 * Holds one parameter's byte value, read by JAXB from the value child.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:byte value: <assign xsi:type="byteAssign" name="p"><value>7</value></assign>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "byteAssign", propOrder = { "value" })
public class ByteAssign extends AssignType
  {
    // Boxed so an assign with no value child reads as null rather than 0.
    protected Byte value;

    public Byte getValue() {
        return value;
    }

    public void setValue(Byte value) {
        this.value = value;
    }

  }
