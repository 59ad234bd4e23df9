package oracle.bi.action.ws.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One request: the action, then its assignments elements (a live list, possibly empty).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "actionRunsType", propOrder = { "action", "assignments" })
public class ActionRunsType
  {
    @XmlElement(required = true)
    protected ActionType action;
    protected List<AssignmentsType> assignments;

    public ActionType getAction() {
        return action;
    }

    public void setAction(ActionType value) {
        this.action = value;
    }

    // Never returns null. There is no setter, so callers add to this live list.
    public List<AssignmentsType> getAssignments() {
        if (assignments == null) {
            assignments = new ArrayList<AssignmentsType>();
        }
        return this.assignments;
    }

  }
