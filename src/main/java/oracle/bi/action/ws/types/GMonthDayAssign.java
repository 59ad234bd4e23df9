/*
 * Maps an assign whose value child holds a recurring month and day as an XMLGregorianCalendar.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Assigns an xs:gMonthDay value, e.g. <value>--05-31</value>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gMonthDayAssign", propOrder = { "value" })
public class GMonthDayAssign extends AssignType
  {
    // The schema type selects the gMonthDay form; reading --05-31 sets month 5 and day 31 and
    // leaves year and time DatatypeConstants.FIELD_UNDEFINED.
    @XmlSchemaType(name = "gMonthDay")
    protected XMLGregorianCalendar value;

    public XMLGregorianCalendar getValue() {
        return value;
    }

    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

  }
