/*
 * Maps an assign whose value child holds a recurring month of the year as an XMLGregorianCalendar.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Assigns an xs:gMonth value, e.g. <value>--05</value>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gMonthAssign", propOrder = { "value" })
public class GMonthAssign extends AssignType
  {
    // The schema type selects the gMonth form; reading --05 sets only month 5, while year, day and
    // time stay DatatypeConstants.FIELD_UNDEFINED.
    @XmlSchemaType(name = "gMonth")
    protected XMLGregorianCalendar value;

    public XMLGregorianCalendar getValue() {
        return value;
    }

    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

  }
