/*
 * Maps an assign whose value child holds an xs:normalizedString, passing the text through
 * NormalizedStringAdapter.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Assigns an xs:normalizedString value. Reading turns tabs and line breaks into spaces.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "normalizedStringAssign", propOrder = { "value" })
public class NormalizedStringAssign extends AssignType
  {
    // Each tab, carriage return or line feed becomes its own space, so a\r\nb reads as "a  b" with
    // two spaces; writing passes the string unchanged.
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    @XmlSchemaType(name = "normalizedString")
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

  }
