package oracle.bi.action.config.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A web service policy reference: its name and its policy file, relative to the configuration
 * directory.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "policyType", propOrder = { "name", "policyfile" })
public class PolicyType
  {
    @XmlElement(required = true)
    protected String name;
    protected String policyfile;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getPolicyfile() {
        return policyfile;
    }

    public void setPolicyfile(String value) {
        this.policyfile = value;
    }

  }
