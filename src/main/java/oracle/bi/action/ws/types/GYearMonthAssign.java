/*
 * Maps an assign whose value child holds a year and month as an XMLGregorianCalendar.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Assigns an xs:gYearMonth value, e.g. <value>2024-05</value>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gYearMonthAssign", propOrder = { "value" })
public class GYearMonthAssign extends AssignType
  {
    // The schema type selects the gYearMonth form; reading 2024-05 sets year 2024 and month 5,
    // while getDay and the time getters return DatatypeConstants.FIELD_UNDEFINED.
    @XmlSchemaType(name = "gYearMonth")
    protected XMLGregorianCalendar value;

    public XMLGregorianCalendar getValue() {
        return value;
    }

    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

  }
