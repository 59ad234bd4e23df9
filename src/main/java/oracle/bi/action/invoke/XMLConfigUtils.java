package oracle.bi.action.invoke;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers for reading configuration held as DOM elements.
 */
public final class XMLConfigUtils
{
    private XMLConfigUtils()
    {
    }

    /**
     * Finds the child element of the given name. The name is compared with the element's local
     * name (its node name when it has none); only direct children are searched.
     *
     * @param name the element name
     * @param parent the parent element, may be null
     * @return the first child element of that name, or null when there is none
     */
    public static Element extractSingleElement(String name, Element parent)
    {
        if (parent == null || name == null)
        {
            return null;
        }
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                String childName = (child.getLocalName() != null) ? child.getLocalName() : child.getNodeName();
                if (name.equals(childName))
                {
                    return (Element) child;
                }
            }
        }
        return null;
    }
}
