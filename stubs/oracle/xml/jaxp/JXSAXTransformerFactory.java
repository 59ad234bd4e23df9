// Stand-in for the XSLT processor's oracle.xml.jaxp.JXSAXTransformerFactory: hands every call on to the
// JDK's own TransformerFactory.
package oracle.xml.jaxp;

import javax.xml.XMLConstants;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TemplatesHandler;
import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.XMLFilter;

public class JXSAXTransformerFactory extends SAXTransformerFactory
{
    private final SAXTransformerFactory _factory = (SAXTransformerFactory)TransformerFactory.newDefaultInstance();

    /**
     * The JDK's processor would also call Java through namespaces of its own, which the processor stood in for
     * does not know, so its extension functions are turned off.
     */
    public JXSAXTransformerFactory()
    {
        try
        {
            _factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        }
        catch (TransformerConfigurationException excConfig)
        {
            throw new IllegalStateException(excConfig);
        }
    }

    @Override
    public Transformer newTransformer(Source source)
        throws TransformerConfigurationException
    {
        return _factory.newTransformer(source);
    }

    @Override
    public Transformer newTransformer()
        throws TransformerConfigurationException
    {
        return _factory.newTransformer();
    }

    @Override
    public Templates newTemplates(Source source)
        throws TransformerConfigurationException
    {
        return _factory.newTemplates(source);
    }

    @Override
    public Source getAssociatedStylesheet(Source source, String media, String title, String charset)
        throws TransformerConfigurationException
    {
        return _factory.getAssociatedStylesheet(source, media, title, charset);
    }

    @Override
    public void setURIResolver(URIResolver resolver)
    {
        _factory.setURIResolver(resolver);
    }

    @Override
    public URIResolver getURIResolver()
    {
        return _factory.getURIResolver();
    }

    @Override
    public void setFeature(String name, boolean value)
        throws TransformerConfigurationException
    {
        _factory.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
    {
        return _factory.getFeature(name);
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
    public void setErrorListener(ErrorListener listener)
    {
        _factory.setErrorListener(listener);
    }

    @Override
    public ErrorListener getErrorListener()
    {
        return _factory.getErrorListener();
    }

    @Override
    public TransformerHandler newTransformerHandler(Source source)
        throws TransformerConfigurationException
    {
        return _factory.newTransformerHandler(source);
    }

    @Override
    public TransformerHandler newTransformerHandler(Templates templates)
        throws TransformerConfigurationException
    {
        return _factory.newTransformerHandler(templates);
    }

    @Override
    public TransformerHandler newTransformerHandler()
        throws TransformerConfigurationException
    {
        return _factory.newTransformerHandler();
    }

    @Override
    public TemplatesHandler newTemplatesHandler()
        throws TransformerConfigurationException
    {
        return _factory.newTemplatesHandler();
    }

    @Override
    public XMLFilter newXMLFilter(Source source)
        throws TransformerConfigurationException
    {
        return _factory.newXMLFilter(source);
    }

    @Override
    public XMLFilter newXMLFilter(Templates templates)
        throws TransformerConfigurationException
    {
        return _factory.newXMLFilter(templates);
    }
}
