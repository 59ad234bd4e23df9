/*
 * Holds one action definition as JAXB reads it from XML, with one getter and setter per element.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An action definition. The implementation element names its concrete kind with xsi:type, e.g.
 * xsi:type="URLActionType". locale is plain text such as "en" or "fr-FR".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "actionType", propOrder = { "actionName", "implementation", "parameters", "locale" })
public class ActionType
  {
    // Per JAXB, required only shapes the generated schema; unmarshalling without schema validation
    // leaves the field null when the element is absent.
    @XmlElement(required = true)
    protected String actionName;
    // Holds the concrete subclass that xsi:type selects, so callers test its runtime type.
    @XmlElement(required = true)
    protected ImplementationType implementation;
    // Optional, so null when the request has no parameters element.
    protected ParametersType parameters;
    // Kept as the raw text; nothing in this class parses or checks it.
    protected String locale;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String value) {
        this.actionName = value;
    }

    public ImplementationType getImplementation() {
        return implementation;
    }

    public void setImplementation(ImplementationType value) {
        this.implementation = value;
    }

    public ParametersType getParameters() {
        return parameters;
    }

    public void setParameters(ParametersType value) {
        this.parameters = value;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String value) {
        this.locale = value;
    }

  }
