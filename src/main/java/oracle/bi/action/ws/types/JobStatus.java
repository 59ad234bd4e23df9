package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Severity of an action result; written in XML as the constant name.
 */
@XmlType(name = "jobStatus")
@XmlEnum
public enum JobStatus
  {
    INFORMATION,
    WARNING,
    ERROR;

    public String value() {
        return name();
    }

    public static JobStatus fromValue(String v) {
        return valueOf(v);
    }

  }
