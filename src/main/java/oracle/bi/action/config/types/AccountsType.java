package oracle.bi.action.config.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The accounts element: one account element per account, in file order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accountsType", propOrder = { "account" })
public class AccountsType
  {
    @XmlElement(name = "account")
    protected List<AccountType> account;

    // Never returns null; callers add to this live list.
    public List<AccountType> getAccount() {
        if (account == null) {
            account = new ArrayList<AccountType>();
        }
        return this.account;
    }

  }
