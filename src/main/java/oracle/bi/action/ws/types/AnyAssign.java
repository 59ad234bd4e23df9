package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * Assigns one arbitrary XML element, the single child of the value element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "anyAssign", propOrder = { "value" })
public class AnyAssign extends AssignType
  {
    protected AnyAssign.Value value;

    public AnyAssign.Value getValue() {
        return value;
    }

    public void setValue(AnyAssign.Value value) {
        this.value = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "any" })
    public static class Value
      {
        // Always read as a DOM element, whatever its name.
        @XmlAnyElement
        protected Element any;

        public Element getAny() {
            return any;
        }

        public void setAny(Element value) {
            this.any = value;
        }

      }

  }
