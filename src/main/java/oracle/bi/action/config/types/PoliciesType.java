package oracle.bi.action.config.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The policies element: one policy element per web service policy reference, in file order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "policiesType", propOrder = { "policy" })
public class PoliciesType
  {
    @XmlElement(name = "policy")
    protected List<PolicyType> policy;

    // Never returns null; callers add to this live list.
    public List<PolicyType> getPolicy() {
        if (policy == null) {
            policy = new ArrayList<PolicyType>();
        }
        return this.policy;
    }

  }
