package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Overall status of an action results summary; written in XML as the constant name.
 */
@XmlType(name = "actionResultsStatus")
@XmlEnum
public enum ActionResultsStatus
  {
    SUCCESS,
    PARTIAL_FAILURE,
    FAILURE;

    public String value() {
        return name();
    }

    public static ActionResultsStatus fromValue(String v) {
        return valueOf(v);
    }

  }
