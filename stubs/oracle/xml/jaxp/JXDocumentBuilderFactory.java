// Stand-in for the Oracle XML parser's oracle.xml.jaxp.JXDocumentBuilderFactory: hands every call on to the
// JDK's own DocumentBuilderFactory.
package oracle.xml.jaxp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;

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
    public boolean isNamespaceAware()
    {
        return _factory.isNamespaceAware();
    }

    @Override
    public void setValidating(boolean validating)
    {
        _factory.setValidating(validating);
    }

    @Override
    public boolean isValidating()
    {
        return _factory.isValidating();
    }

    @Override
    public void setIgnoringElementContentWhitespace(boolean whitespace)
    {
        _factory.setIgnoringElementContentWhitespace(whitespace);
    }

    @Override
    public boolean isIgnoringElementContentWhitespace()
    {
        return _factory.isIgnoringElementContentWhitespace();
    }

    @Override
    public void setExpandEntityReferences(boolean expandEntityRef)
    {
        _factory.setExpandEntityReferences(expandEntityRef);
    }

    @Override
    public boolean isExpandEntityReferences()
    {
        return _factory.isExpandEntityReferences();
    }

    @Override
    public void setIgnoringComments(boolean ignoreComments)
    {
        _factory.setIgnoringComments(ignoreComments);
    }

    @Override
    public boolean isIgnoringComments()
    {
        return _factory.isIgnoringComments();
    }

    @Override
    public void setCoalescing(boolean coalescing)
    {
        _factory.setCoalescing(coalescing);
    }

    @Override
    public boolean isCoalescing()
    {
        return _factory.isCoalescing();
    }

    @Override
    public void setSchema(Schema schema)
    {
        _factory.setSchema(schema);
    }

    @Override
    public Schema getSchema()
    {
        return _factory.getSchema();
    }

    @Override
    public void setXIncludeAware(boolean state)
    {
        _factory.setXIncludeAware(state);
    }

    @Override
    public boolean isXIncludeAware()
    {
        return _factory.isXIncludeAware();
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
