// Stand-in for the XML parser's oracle.xml.jaxp.JXDocumentBuilderFactory: hands every call on to the
// JDK's own DocumentBuilderFactory.
package oracle.xml.jaxp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * setCoalescing and setIgnoringElementContentWhitespace are not handed on, so builders from here
 * ignore them; the is-getters read this object's own fields, not the JDK factory's settings.
 */
public class JXDocumentBuilderFactory extends DocumentBuilderFactory
{
    private final DocumentBuilderFactory _factory = DocumentBuilderFactory.newDefaultInstance();

    @Override
    public DocumentBuilder newDocumentBuilder()
        throws ParserConfigurationException
    {
        return _factory.newDocumentBuilder();
    }

    @Override
    public void setNamespaceAware(boolean awareness)
    {
        _factory.setNamespaceAware(awareness);
    }

    @Override
    public void setValidating(boolean validating)
    {
        _factory.setValidating(validating);
    }

    @Override
    public void setExpandEntityReferences(boolean expandEntityRef)
    {
        _factory.setExpandEntityReferences(expandEntityRef);
    }

    @Override
    public void setIgnoringComments(boolean ignoreComments)
    {
        _factory.setIgnoringComments(ignoreComments);
    }

    @Override
    public void setAttribute(String name, Object value)
    {
        _factory.setAttribute(name, value);
    }

    @Override
    public Object getAttribute(String name)
    {
        return _factory.getAttribute(name);
    }

    @Override
    public void setFeature(String name, boolean value)
        throws ParserConfigurationException
    {
        _factory.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
        throws ParserConfigurationException
    {
        return _factory.getFeature(name);
    }
}
