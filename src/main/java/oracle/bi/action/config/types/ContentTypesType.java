package oracle.bi.action.config.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The content-types element: one content-type element per registry content type, in file order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contentTypesType", propOrder = { "contentType" })
public class ContentTypesType
  {
    @XmlElement(name = "content-type")
    protected List<RegistryContentsType> contentType;

    // Never returns null; callers add to this live list.
    public List<RegistryContentsType> getContentType() {
        if (contentType == null) {
            contentType = new ArrayList<RegistryContentsType>();
        }
        return this.contentType;
    }

  }
