/*
 * JAXB-bound fault detail holding an invocation status and a localised message. Field access binds
 * the two protected fields directly, and propOrder writes status before message.
 */
package oracle.bi.action.invoke.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

import oracle.bi.action.ws.types.InvocationStatus;

/**
 * Fault detail of InvocationFault: the status and the localised message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvocationError", propOrder = { "status", "message" })
public class InvocationError
  {
    // Mapped to the schema type string, so the status appears as its text value in the fault
    // detail.
    @XmlSchemaType(name = "string")
    protected InvocationStatus status;
    protected String message;

    public InvocationStatus getStatus() {
        return status;
    }

    public void setStatus(InvocationStatus value) {
        this.status = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

  }
