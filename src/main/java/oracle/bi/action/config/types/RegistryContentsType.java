package oracle.bi.action.config.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A registry content type, named by the content-type element of a registry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "registryContentsType", propOrder = { "name" })
public class RegistryContentsType
  {
    @XmlElement(required = true)
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

  }
