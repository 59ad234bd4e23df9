/*
 * Holds the outcome of one action run as a JAXB-bound bean. Its fields map to the elements of the
 * actionResult schema type in the order status, jobStatus, actionReturnCode, actionId, message,
 * returnResult, and each accessor pair only reads or writes its own field.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB reads and writes the protected fields directly, so any logic added to
 * these getters or setters is skipped during marshalling and unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "actionResult", propOrder = { "status", "jobStatus", "actionReturnCode", "actionId", "message", "returnResult" })
public class ActionResult
  {
    // The enum is written to XML as its string value.
    @XmlSchemaType(name = "string")
    protected InvocationStatus status;
    @XmlSchemaType(name = "string")
    protected JobStatus jobStatus;
    protected Integer actionReturnCode;
    // The schema mapping marks this element as required, yet nothing here rejects a null id, and
    // setActionId(null) is accepted.
    @XmlElement(required = true)
    protected UID actionId;
    protected String message;
    protected ActionTargetResult returnResult;

    public InvocationStatus getStatus() {
        return status;
    }

    public void setStatus(InvocationStatus value) {
        this.status = value;
    }

    public JobStatus getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(JobStatus value) {
        this.jobStatus = value;
    }

    public Integer getActionReturnCode() {
        return actionReturnCode;
    }

    public void setActionReturnCode(Integer value) {
        this.actionReturnCode = value;
    }

    public UID getActionId() {
        return actionId;
    }

    public void setActionId(UID value) {
        this.actionId = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public ActionTargetResult getReturnResult() {
        return returnResult;
    }

    public void setReturnResult(ActionTargetResult value) {
        this.returnResult = value;
    }

  }
