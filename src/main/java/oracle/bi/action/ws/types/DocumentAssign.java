package oracle.bi.action.ws.types;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assigns a binary document. With MTOM on, the value travels as an attachment; otherwise it is
 * base64 text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "documentAssign", propOrder = { "value" })
public class DocumentAssign extends AssignType
  {
    @XmlMimeType("application/octet-stream")
    protected DataHandler value;

    public DataHandler getValue() {
        return value;
    }

    public void setValue(DataHandler value) {
        this.value = value;
    }

  }
