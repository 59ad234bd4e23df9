/*
 * Maps an assign whose value child holds a calendar year as an XMLGregorianCalendar.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Assigns an xs:gYear value, e.g. <value>2024</value>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gYearAssign", propOrder = { "value" })
public class GYearAssign extends AssignType
  {
    // The schema type selects the gYear form; reading 2024 sets only year 2024, so getMonth and
    // getDay return DatatypeConstants.FIELD_UNDEFINED.
    @XmlSchemaType(name = "gYear")
    protected XMLGregorianCalendar value;

    public XMLGregorianCalendar getValue() {
        return value;
    }

    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

  }
