/*
 * Maps an assign whose value child holds an arbitrary-precision decimal as a BigDecimal, with a
 * missing element reading as null.
 */
package oracle.bi.action.ws.types;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:decimal value in the value element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "decimalAssign", propOrder = { "value" })
public class DecimalAssign extends AssignType
  {
    // Compare values with compareTo, because BigDecimal.equals also weighs scale, so 1.5 and 1.50
    // are unequal under equals.
    protected BigDecimal value;

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

  }
