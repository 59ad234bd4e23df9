package oracle.bi.action.config.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The service-access element: one service-auth element per service access policy, in file order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceAccessType", propOrder = { "serviceAuth" })
public class ServiceAccessType
  {
    @XmlElement(name = "service-auth")
    protected List<ServiceAuthType> serviceAuth;

    // Never returns null; callers add to this live list.
    public List<ServiceAuthType> getServiceAuth() {
        if (serviceAuth == null) {
            serviceAuth = new ArrayList<ServiceAuthType>();
        }
        return this.serviceAuth;
    }

  }
