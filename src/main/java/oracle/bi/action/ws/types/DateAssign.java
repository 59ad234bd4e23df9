/*
 * Maps an assign element whose value child holds a calendar date as an XMLGregorianCalendar.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Assigns an xs:date value, e.g. <value>2024-05-31</value>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dateAssign", propOrder = { "value" })
public class DateAssign extends AssignType
  {
    // The schema type picks the date form; reading 2024-05-31 gives year 2024, month 5 and day 31,
    // with the time fields left undefined.
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar value;

    public XMLGregorianCalendar getValue() {
        return value;
    }

    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

  }
