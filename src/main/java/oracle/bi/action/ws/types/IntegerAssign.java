/*
 * Maps an assign whose value child holds an xs:integer as a BigInteger.
 */
package oracle.bi.action.ws.types;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:integer (unbounded) value in the value element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "integerAssign", propOrder = { "value" })
public class IntegerAssign extends AssignType
  {
    // BigInteger has no fixed width, so 100000000000000000000, beyond Long.MAX_VALUE, is kept
    // whole; longValue() would drop its high bits.
    protected BigInteger value;

    public BigInteger getValue() {
        return value;
    }

    public void setValue(BigInteger value) {
        this.value = value;
    }

  }
