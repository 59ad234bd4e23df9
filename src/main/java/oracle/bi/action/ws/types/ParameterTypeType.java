/*
 * Lists the parameter types an action can declare and maps each to its XML text through
 * @XmlEnumValue, with fromValue offering the same lookup by hand.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Declared type of an action parameter, written in XML as the text given to each constant (e.g.
 * "dateTime"). One constant per assign kind.
 */
@XmlType(name = "parameterTypeType")
@XmlEnum
public enum ParameterTypeType
  {
    @XmlEnumValue("byte")
    BYTE("byte"),
    @XmlEnumValue("short")
    SHORT("short"),
    @XmlEnumValue("int")
    INT("int"),
    @XmlEnumValue("long")
    LONG("long"),
    @XmlEnumValue("integer")
    INTEGER("integer"),
    @XmlEnumValue("decimal")
    DECIMAL("decimal"),
    @XmlEnumValue("float")
    FLOAT("float"),
    @XmlEnumValue("double")
    DOUBLE("double"),
    @XmlEnumValue("boolean")
    BOOLEAN("boolean"),
    @XmlEnumValue("string")
    STRING("string"),
    @XmlEnumValue("token")
    TOKEN("token"),
    @XmlEnumValue("normalizedString")
    NORMALIZED_STRING("normalizedString"),
    @XmlEnumValue("date")
    DATE("date"),
    @XmlEnumValue("dateTime")
    DATE_TIME("dateTime"),
    @XmlEnumValue("time")
    TIME("time"),
    @XmlEnumValue("duration")
    DURATION("duration"),
    @XmlEnumValue("gYear")
    G_YEAR("gYear"),
    @XmlEnumValue("gYearMonth")
    G_YEAR_MONTH("gYearMonth"),
    @XmlEnumValue("gMonth")
    G_MONTH("gMonth"),
    @XmlEnumValue("gMonthDay")
    G_MONTH_DAY("gMonthDay"),
    @XmlEnumValue("gDay")
    G_DAY("gDay"),
    @XmlEnumValue("anyType")
    ANY_TYPE("anyType"),
    @XmlEnumValue("any")
    ANY("any"),
    @XmlEnumValue("document")
    DOCUMENT("document"),
    @XmlEnumValue("unknown")
    UNKNOWN("unknown");

    /**
     * Holds the XML text of the constant, which differs from name(); G_YEAR_MONTH holds
     * "gYearMonth".
     */
    private final String value;

    ParameterTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    // Throws IllegalArgumentException for text that matches no constant's value.
    public static ParameterTypeType fromValue(String v) {
        // Scans up to all 25 constants in declaration order and matches case-sensitively, so
        // "dateTime" yields DATE_TIME but "DateTime" finds none.
        for (ParameterTypeType c : ParameterTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Null input matches no constant, because equals(null) is false, so it also ends here with
        // an exception whose message is null.
        throw new IllegalArgumentException(v);
    }

  }
