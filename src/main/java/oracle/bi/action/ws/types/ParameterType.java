package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * One declared parameter. All four members are child elements; an omitted mandatory reads as
 * false and an omitted order as 0.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parameterType", propOrder = { "name", "type", "mandatory", "order" })
public class ParameterType
  {
    @XmlElement(required = true)
    protected String name;
    // Written as the constant's text, e.g. "int" or "dateTime".
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ParameterTypeType type;
    protected boolean mandatory;
    protected int order;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public ParameterTypeType getType() {
        return type;
    }

    public void setType(ParameterTypeType value) {
        this.type = value;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean value) {
        this.mandatory = value;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int value) {
        this.order = value;
    }

  }
