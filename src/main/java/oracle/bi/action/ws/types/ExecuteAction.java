/*
 * Defines the root element executeAction, an anonymous type whose only child is actionRuns.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "actionRuns" })
@XmlRootElement(name = "executeAction")
public class ExecuteAction
  {
    // Because the element is nillable, a null field is written as an empty element marked xsi:nil
    // rather than left out.
    @XmlElement(required = true, nillable = true)
    protected ActionRunsType actionRuns;

    public ActionRunsType getActionRuns() {
        return actionRuns;
    }

    public void setActionRuns(ActionRunsType value) {
        this.actionRuns = value;
    }

  }
