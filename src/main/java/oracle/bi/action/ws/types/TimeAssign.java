/*
 * Maps an assign whose value child is the nested Value type, which keeps an xs:time as its text,
 * so reaching the calendar takes two getValue calls.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Assigns an xs:time value, held as the text of the nested Value, e.g. <value>13:20:00</value>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "timeAssign", propOrder = { "value" })
public class TimeAssign extends AssignType
  {
    // A null here leaves the value element out on write, and an absent element reads back as null.
    protected TimeAssign.Value value;

    public TimeAssign.Value getValue() {
        return value;
    }

    public void setValue(TimeAssign.Value value) {
        this.value = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "value" })
    public static class Value
      {
        // Reading 13:20:00 sets hour 13, minute 20 and second 0, leaving year, month and day
        // DatatypeConstants.FIELD_UNDEFINED.
        @XmlValue
        @XmlSchemaType(name = "time")
        protected XMLGregorianCalendar value;

        public XMLGregorianCalendar getValue() {
            return value;
        }

        public void setValue(XMLGregorianCalendar value) {
            this.value = value;
        }

      }

  }
