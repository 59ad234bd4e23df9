/*
 * Binds the root element of the action framework configuration through its fields, so each child
 * element lands in the field of the same or annotated name. ActionFrameworkConfigReader unmarshals
 * one instance per successful read and afterwards only reads it: the two flags go straight to its
 * permission methods, and each list wrapper feeds a name lookup.
 */
package oracle.bi.action.config.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of ActionFrameworkConfig.xml, the element action-framework-config (no namespace). Every
 * child is optional; a missing flag reads as false and a missing list as null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "actionFrameworkConfigType", propOrder = { "narrowingConversionPermitted", "roundingPermitted", "registries", "contentTypes", "policies", "serviceAccess", "accounts", "proxy" })
@XmlRootElement(name = "action-framework-config")
public class ActionFrameworkConfigType
  {
    // These are primitive booleans, so an absent element and one holding false give the same
    // value, and the reader cannot tell them apart.
    @XmlElement(name = "narrowing-conversion-permitted")
    protected boolean narrowingConversionPermitted;
    @XmlElement(name = "rounding-permitted")
    protected boolean roundingPermitted;
    // Fields with no element name bind to the element spelled like the field: registries here, and
    // policies, accounts and proxy below.
    protected RegistriesType registries;
    @XmlElement(name = "content-types")
    protected ContentTypesType contentTypes;
    protected PoliciesType policies;
    @XmlElement(name = "service-access")
    protected ServiceAccessType serviceAccess;
    protected AccountsType accounts;
    protected ProxyType proxy;

    public boolean isNarrowingConversionPermitted() {
        return narrowingConversionPermitted;
    }

    public void setNarrowingConversionPermitted(boolean value) {
        this.narrowingConversionPermitted = value;
    }

    public boolean isRoundingPermitted() {
        return roundingPermitted;
    }

    public void setRoundingPermitted(boolean value) {
        this.roundingPermitted = value;
    }

    // This is null when the element is absent, and each reader lookup checks for that before
    // scanning; an empty element gives a wrapper whose list getter creates an empty list.
    public RegistriesType getRegistries() {
        return registries;
    }

    public void setRegistries(RegistriesType value) {
        this.registries = value;
    }

    public ContentTypesType getContentTypes() {
        return contentTypes;
    }

    public void setContentTypes(ContentTypesType value) {
        this.contentTypes = value;
    }

    public PoliciesType getPolicies() {
        return policies;
    }

    public void setPolicies(PoliciesType value) {
        this.policies = value;
    }

    public ServiceAccessType getServiceAccess() {
        return serviceAccess;
    }

    public void setServiceAccess(ServiceAccessType value) {
        this.serviceAccess = value;
    }

    public AccountsType getAccounts() {
        return accounts;
    }

    public void setAccounts(AccountsType value) {
        this.accounts = value;
    }

    public ProxyType getProxy() {
        return proxy;
    }

    public void setProxy(ProxyType value) {
        this.proxy = value;
    }

  }
