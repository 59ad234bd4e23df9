package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * HTTP method used by a URL action; written in XML as the constant name.
 */
@XmlType(name = "urlRequestType")
@XmlEnum
public enum UrlRequestType
  {
    GET,
    POST;

    public String value() {
        return name();
    }

    public static UrlRequestType fromValue(String v) {
        return valueOf(v);
    }

  }
