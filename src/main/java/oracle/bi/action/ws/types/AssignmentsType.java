package oracle.bi.action.ws.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Values for the parameters: repeated assign elements, each naming its kind with xsi:type (e.g.
 * xsi:type="intAssign") and its parameter with the name attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "assignmentsType", propOrder = { "assign" })
public class AssignmentsType
  {
    protected List<AssignType> assign;

    // Never returns null. There is no setter, so callers add to this live list.
    public List<AssignType> getAssign() {
        if (assign == null) {
            assign = new ArrayList<AssignType>();
        }
        return this.assign;
    }

  }
