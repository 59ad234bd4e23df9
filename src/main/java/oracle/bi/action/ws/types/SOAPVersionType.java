package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * SOAP version of a web service action; written in XML as the constant name (SOAP_1_1, SOAP_1_2).
 */
@XmlType(name = "SOAPVersionType")
@XmlEnum
public enum SOAPVersionType
  {
    SOAP_1_1,
    SOAP_1_2;

    public String value() {
        return name();
    }

    public static SOAPVersionType fromValue(String v) {
        return valueOf(v);
    }

  }
