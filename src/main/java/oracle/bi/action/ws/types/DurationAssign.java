/*
 * Maps an assign whose value child holds an xs:duration as a javax.xml.datatype.Duration.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;

/**
 * Assigns an xs:duration value, e.g. <value>P1DT2H</value>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "durationAssign", propOrder = { "value" })
public class DurationAssign extends AssignType
  {
    // Month and year parts have no fixed length, so Duration.getTimeInMillis takes a start date;
    // P1DT2H adds 26 hours to it.
    protected Duration value;

    public Duration getValue() {
        return value;
    }

    public void setValue(Duration value) {
        this.value = value;
    }

  }
