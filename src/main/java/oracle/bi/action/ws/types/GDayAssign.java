/*
 * Maps an assign whose value child holds a recurring day of the month as an XMLGregorianCalendar.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Assigns an xs:gDay value, e.g. <value>---31</value>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gDayAssign", propOrder = { "value" })
public class GDayAssign extends AssignType
  {
    // The schema type selects the gDay form; reading ---31 sets only day 31, leaving year, month
    // and time DatatypeConstants.FIELD_UNDEFINED.
    @XmlSchemaType(name = "gDay")
    protected XMLGregorianCalendar value;

    public XMLGregorianCalendar getValue() {
        return value;
    }

    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

  }
