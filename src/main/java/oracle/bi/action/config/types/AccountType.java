/*
 * Holds one account element as bound through its fields, name first and credentialkey second;
 * ActionFrameworkConfigReader.getAccount finds accounts by exact name through getName.
 */
package oracle.bi.action.config.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An account: its name and the key of its credential in the credential map oracle.bi.actions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accountType", propOrder = { "name", "credentialkey" })
public class AccountType
  {
    // When this is null, the reader's lookup never returns the account, because that lookup calls
    // equals on the requested name.
    @XmlElement(required = true)
    protected String name;
    protected String credentialkey;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getCredentialkey() {
        return credentialkey;
    }

    public void setCredentialkey(String value) {
        this.credentialkey = value;
    }

  }
