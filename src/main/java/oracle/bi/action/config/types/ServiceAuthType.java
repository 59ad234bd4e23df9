package oracle.bi.action.config.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A service access policy: the registry path it covers (such as /WebServices/Orders), the account
 * and policy names it uses, and whether the caller's identity is propagated instead (false when
 * absent).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceAuthType", propOrder = { "path", "account", "policy", "propagateIdentity" })
public class ServiceAuthType
  {
    @XmlElement(required = true)
    protected String path;
    protected String account;
    protected String policy;
    protected boolean propagateIdentity;

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        this.account = value;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String value) {
        this.policy = value;
    }

    public boolean isPropagateIdentity() {
        return propagateIdentity;
    }

    public void setPropagateIdentity(boolean value) {
        this.propagateIdentity = value;
    }

  }
