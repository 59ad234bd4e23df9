package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Outcome of one action invocation; written in XML as the constant name.
 */
@XmlType(name = "invocationStatus")
@XmlEnum
public enum InvocationStatus
  {
    SUCCESS,
    BAD_INPUT_MESSAGE,
    BAD_REGISTRY_CONFIG,
    SERVICE_EXECUTION_FAILURE,
    REMOTE_SERVICE_UNAVAILABLE,
    INVALID_ADDRESS,
    REMOTE_INVOCATION_FAILURE,
    UNKNOWN_FAILURE;

    public String value() {
        return name();
    }

    public static InvocationStatus fromValue(String v) {
        return valueOf(v);
    }

  }
