// Stand-in for the SAAJ implementation's oracle.j2ee.ws.saaj.util.XMLWriter: writes DOM elements as
// XML text.
package oracle.j2ee.ws.saaj.util;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLWriter
{
    /** A "prefix:" in an attribute value, e.g. the QNames of XPath expressions. */
    private static final Pattern PREFIX_IN_VALUE = Pattern.compile("([A-Za-z_][\\w.\\-]*):");

    private final PrintWriter _out;

    private final boolean _autoFlush;

    /**
     * @param out where the XML text goes
     * @param autoFlush whether to flush out after each element written (as PrintWriter's autoFlush)
     */
    public XMLWriter(PrintWriter out, boolean autoFlush)
    {
        _out = out;
        _autoFlush = autoFlush;
    }


    /**
     * Writes the element and its content, with no XML declaration. Namespace declarations of its ancestors
     * that the element or its content uses are declared on it.
     */
    public void writeElement(Element element)
    {
        try
        {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newDefaultInstance();
            builderFactory.setNamespaceAware(true);
            Document document = builderFactory.newDocumentBuilder().newDocument();
            Element copy = (Element)document.importNode(element, true);
            document.appendChild(copy);

            Set<String> used = new HashSet<String>();
            collectUsedPrefixes(element, used);
            for (Node node = element.getParentNode(); node instanceof Element; node = node.getParentNode())
            {
                NamedNodeMap attributes = node.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++)
                {
                    String name = attributes.item(i).getNodeName();
                    if (isNamespaceDeclaration(name) && used.contains(declaredPrefix(name))
                        && !copy.hasAttribute(name))
                    {
                        copy.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, name,
                                            attributes.item(i).getNodeValue());
                    }
                }
            }

            Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(copy), new StreamResult(_out));
        }
        catch (Exception exc)
        {
            throw new IllegalStateException("Cannot write element " + element.getNodeName(), exc);
        }
        if (_autoFlush)
        {
            _out.flush();
        }
    }


    /**
     * Adds the prefixes ("" for the default namespace) used by the names in the element's subtree, and those
     * that appear as "prefix:" in its attribute values.
     */
    private static void collectUsedPrefixes(Element element, Set<String> used)
    {
        String name = element.getNodeName();
        if (name.indexOf(':') > 0)
        {
            used.add(name.substring(0, name.indexOf(':')));
        }
        else if (element.getNamespaceURI() != null || element.getLocalName() == null)
        {
            used.add("");
        }
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Attr attribute = (Attr)attributes.item(i);
            if (!isNamespaceDeclaration(attribute.getName()))
            {
                if (attribute.getName().indexOf(':') > 0)
                {
                    used.add(attribute.getName().substring(0, attribute.getName().indexOf(':')));
                }
                Matcher matcher = PREFIX_IN_VALUE.matcher(attribute.getValue());
                while (matcher.find())
                {
                    used.add(matcher.group(1));
                }
            }
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child instanceof Element)
            {
                collectUsedPrefixes((Element)child, used);
            }
        }
    }


    private static boolean isNamespaceDeclaration(String attributeName)
    {
        return attributeName.equals("xmlns") || attributeName.startsWith("xmlns:");
    }


    private static String declaredPrefix(String declarationName)
    {
        return declarationName.equals("xmlns") ? "" : declarationName.substring("xmlns:".length());
    }
}
