/*
 * Groups the per-action results of one request with an overall status and the request id. The
 * results list is the only collection, and it is exposed as a live, lazily created list that has
 * no setter.
 */
package oracle.bi.action.ws.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "actionResultsSummary", propOrder = { "results", "status", "requestId" })
public class ActionResultsSummary
  {
    protected List<ActionResult> results;
    @XmlSchemaType(name = "string")
    protected ActionResultsStatus status;
    protected UID requestId;

    public List<ActionResult> getResults() {
        // The first call replaces a null field with an empty ArrayList, so callers add results to
        // the returned list and never receive null.
        if (results == null) {
            results = new ArrayList<ActionResult>();
        }
        return this.results;
    }

    public ActionResultsStatus getStatus() {
        return status;
    }

    public void setStatus(ActionResultsStatus value) {
        this.status = value;
    }

    public UID getRequestId() {
        return requestId;
    }

    public void setRequestId(UID value) {
        this.requestId = value;
    }

  }
