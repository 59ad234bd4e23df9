package oracle.bi.action.config.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A registry: its name (the first segment of an action's registry path), the name of its content
 * type, and an optional custom configuration holding one element of any kind.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "registryType", propOrder = { "name", "contentType", "customConfig" })
public class RegistryType
  {
    @XmlElement(required = true)
    protected String name;
    @XmlElement(name = "content-type")
    protected String contentType;
    @XmlElement(name = "custom-config")
    protected CustomConfigType customConfig;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String value) {
        this.contentType = value;
    }

    public CustomConfigType getCustomConfig() {
        return customConfig;
    }

    public void setCustomConfig(CustomConfigType value) {
        this.customConfig = value;
    }

  }
