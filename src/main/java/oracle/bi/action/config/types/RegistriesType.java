package oracle.bi.action.config.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The registries element: one registry element per registry, in file order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "registriesType", propOrder = { "registry" })
public class RegistriesType
  {
    @XmlElement(name = "registry")
    protected List<RegistryType> registry;

    // Never returns null; callers add to this live list.
    public List<RegistryType> getRegistry() {
        if (registry == null) {
            registry = new ArrayList<RegistryType>();
        }
        return this.registry;
    }

  }
