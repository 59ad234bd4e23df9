// Stand-in for the XSLT processor's oracle.xml.jaxp.JXSAXTransformerFactory: hands every call on to the
// JDK's own TransformerFactory.
package oracle.xml.jaxp;

import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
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
        // Transformers made straight from a source here and by the identity newTransformer below
        // are not wrapped, so a Long or other non-Integer, non-Double Number given to them reaches
        // the JDK processor unconverted.
        return _factory.newTransformer(source);
    }

    @Override
    public Transformer newTransformer()
        throws TransformerConfigurationException
    {
        return _factory.newTransformer();
    }

    /**
     * The JDK's processor computes only with Integer and Double parameters, so the transformers of these
     * templates pass every other Number on as its double value, an XPath number as the processor stood in for
     * makes of it.
     */
    @Override
    public Templates newTemplates(Source source)
        throws TransformerConfigurationException
    {
        Templates templates = _factory.newTemplates(source);
        return new Templates()
        {
            @Override
            public Transformer newTransformer()
                throws TransformerConfigurationException
            {
                return new NumberParameterTransformer(templates.newTransformer());
            }

            @Override
            public Properties getOutputProperties()
            {
                return templates.getOutputProperties();
            }
        };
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

    /** A JDK transformer whose parameters that are numbers reach the stylesheet as XPath numbers. */
    private static class NumberParameterTransformer extends Transformer
    {
        /**
         * reset() is not handed on, so it falls to Transformer's own reset, which throws
         * UnsupportedOperationException, whereas the wrapped JDK transformer supports it.
         */
        private final Transformer _transformer;

        NumberParameterTransformer(Transformer transformer)
        {
            _transformer = transformer;
        }

        @Override
        public void setParameter(String name, Object value)
        {
            boolean otherNumber = value instanceof Number && !(value instanceof Integer || value instanceof Double);
            _transformer.setParameter(name, otherNumber ? (Object)((Number)value).doubleValue() : value);
        }

        @Override
        public void transform(Source source, Result result)
            throws TransformerException
        {
            _transformer.transform(source, result);
        }

        @Override
        public Object getParameter(String name)
        {
            // This gives back what the wrapped transformer holds, so after setParameter("n", 7L)
            // it returns the Double 7.0, not the Long that was passed in, unlike a JDK transformer
            // used directly.
            return _transformer.getParameter(name);
        }

        @Override
        public void clearParameters()
        {
            _transformer.clearParameters();
        }

        @Override
        public void setURIResolver(URIResolver resolver)
        {
            _transformer.setURIResolver(resolver);
        }

        @Override
        public URIResolver getURIResolver()
        {
            return _transformer.getURIResolver();
        }

        @Override
        public void setOutputProperties(Properties properties)
        {
            _transformer.setOutputProperties(properties);
        }

        @Override
        public Properties getOutputProperties()
        {
            return _transformer.getOutputProperties();
        }

        @Override
        public void setOutputProperty(String name, String value)
        {
            _transformer.setOutputProperty(name, value);
        }

        @Override
        public String getOutputProperty(String name)
        {
            return _transformer.getOutputProperty(name);
        }

        @Override
        public void setErrorListener(ErrorListener listener)
        {
            _transformer.setErrorListener(listener);
        }

        @Override
        public ErrorListener getErrorListener()
        {
            return _transformer.getErrorListener();
        }
    }
}
