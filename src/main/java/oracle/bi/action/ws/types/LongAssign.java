/*
 * Maps an assign whose value child holds a 64-bit xs:long; a missing element reads as null.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns an xs:long value in the value element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "longAssign", propOrder = { "value" })
public class LongAssign extends AssignType
  {
    // Being a boxed Long, null rather than 0 marks an absent value, so callers must check before
    // unboxing.
    protected Long value;

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

  }
