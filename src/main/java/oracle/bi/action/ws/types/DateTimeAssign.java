/*
 * Maps an assign whose value child is the nested Value type, which keeps the dateTime as its text,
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
 * Assigns an xs:dateTime value, held as the text of the nested Value, e.g. <value>2024-05-31T13:20:00Z</value>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dateTimeAssign", propOrder = { "value" })
public class DateTimeAssign extends AssignType
  {
    // A null here leaves the value element out on write, and an absent element reads back as null.
    protected DateTimeAssign.Value value;

    public DateTimeAssign.Value getValue() {
        return value;
    }

    public void setValue(DateTimeAssign.Value value) {
        this.value = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "value" })
    public static class Value
      {
        // Reading 2024-05-31T13:20:00Z gives hour 13 and a timezone of 0 minutes; an offset of
        // +02:00 would read as 120.
        @XmlValue
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar value;

        public XMLGregorianCalendar getValue() {
            return value;
        }

        public void setValue(XMLGregorianCalendar value) {
            this.value = value;
        }

      }

  }
