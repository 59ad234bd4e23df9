package oracle.bi.action.invoke.scriptlet.compiler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import oracle.bi.util.xml.XMLParserFactory;
import oracle.xml.jaxp.JXDocumentBuilderFactory;
import oracle.xml.jaxp.JXSAXTransformerFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Each instance compiles at most once. Compiled templates are shared between instances through the
 * static cache, keyed by scriptlet UUID.
 */
public final class XSLTScriptletCompiler
  implements ScriptletCompiler
{
  private final Locale locale;
  private final Logger logger;

  XSLTScriptletCompiler(Locale locale, Logger logger)
  {
    this.logger = logger;
    this.locale = locale;
  }
  private Templates templates;
  private final ByteArrayOutputStream sink = new ByteArrayOutputStream();
  /**
   * Shared by all instances and guarded by synchronizing on it. Soft references let the garbage
   * collector drop templates under memory pressure.
   */
  private static final Map<UUID,SoftReference<Templates>> cache = new HashMap<>();
  /**
   * When true, nothing was compiled, so getOutput stays empty.
   */
  private boolean cacheHit = false;

  // Matches any element whose attributes or text use the document() function.
  static private final String documentFunctionQuery =
    "//*[@*[contains(.,'document(')] or contains(.,'document(')]";

  /**
   *  ErrorListener for when the scriptlet is compiled.
   */
  private final class XSLTScriptletCompilerErrorListener
    implements ErrorListener, ErrorHandler
  {
    private final PrintStream cookedSink;
    private boolean errorStatus = false;

    /**
     * Messages go to the compiler's sink, which is what getOutput returns.
     */
    public XSLTScriptletCompilerErrorListener(OutputStream rawSink)
    {
      cookedSink = new PrintStream(rawSink);
    }
    
    private void sinkError(TransformerException te)
    {
      // Warnings also set this, so a scriptlet with warnings fails and is never cached.
      errorStatus = true;
      cookedSink.println(te.getMessageAndLocation());
      cookedSink.flush();
    }

    @Override
    public void warning(TransformerException exception) throws TransformerException
    {
      sinkError(exception);
    }

    @Override
    public void error(TransformerException exception) throws TransformerException
    {
      sinkError(exception);
    }

    @Override
    public void fatalError(TransformerException exception) throws TransformerException
    {
      sinkError(exception);
    }

    public boolean isErrorStatus()
    {
      return errorStatus;
    }

    private void sinkSAXError(SAXParseException spe)
    {
      errorStatus = true;
      cookedSink.println(spe.getLineNumber() + ":" + spe.getColumnNumber() +
        " " + spe.getLocalizedMessage());
      cookedSink.flush();
    }

    @Override
    public void error(SAXParseException spe) throws SAXException
    {
      sinkSAXError(spe);
    }

    @Override
    public void warning(SAXParseException spe) throws SAXException
    {
      sinkSAXError(spe);
    }

    @Override
    public void fatalError(SAXParseException spe) throws SAXException
    {
      sinkSAXError(spe);
    }
  }

  /**
   * Installed on the factory so xsl:import, xsl:include and document() lookups at compile time
   * fail instead of loading anything.
   */
  private final class NullURIResolver
    implements URIResolver
  {
    public NullURIResolver()
    {
    }

    @Override
    public Source resolve(String base, String qname)
      throws TransformerException
    {
      throw new TransformerException("Refusing access to restricted URI " +
        base + ":" + qname);
    }
  }

  /** 
   *  Compiles a scriptlet.
   */
  @Override
  public synchronized ScriptletCompileResult compileScriptlet(UUID uuid, String scriptlet)
    throws IOException, IllegalStateException, ScriptletCompilerException
  {
    // After a successful compile this throws. After a failed one templates stays null, so a retry
    // is allowed.
    if (templates != null)
    {
      throw new IllegalStateException();
    }

    // Look for the compiled scriptlet in the cache.
    // Note all access to the cache variable has to be synchronized.
    synchronized (cache)
    {
      SoftReference<Templates> ref = cache.get(uuid);
      if (ref != null)
      {
        // The referent may have been reclaimed; the stale entry is then removed and the scriptlet
        // recompiled.
        Templates cached = ref.get();
        if (cached != null)
        {
          // Found it.  
          templates = cached;
          cacheHit = true;
          return ScriptletCompileResult.COMPILE_OK;
        }
        else
        {
          //  Garbage collected.
          cache.remove(uuid);
        }
      }
    }
    // A fresh factory per compile keeps this call's listener and resolver from affecting other
    // compiles.
    TransformerFactory factory = new JXSAXTransformerFactory();
    XSLTScriptletCompilerErrorListener errorListener = new
      XSLTScriptletCompilerErrorListener(sink);

    // The source is pre-parsed and rejected if it uses xsl:import,
    // xsl:include, the document() function or Oracle Java extension
    // namespaces, and the factory gets a resolver that refuses every URI,
    // so a scriptlet cannot reach other resources.
    try
    {
      // Create source for the scriptlet.
      Document transform = parseScriptlet(scriptlet, errorListener);
      DOMSource source = new DOMSource(transform);
     
      // These must be set before newTemplates, which is where they take effect.
      factory.setErrorListener(errorListener);
      factory.setURIResolver(new NullURIResolver());
      
      // Building the transformer finds errors.
      templates = factory.newTemplates(source);
    }
    catch (TransformerConfigurationException tce)
    {
      // When the listener already recorded the error, the exception is dropped. The method then
      // returns COMPILE_XSLT_FAILED with details in the sink and caches nothing.
      if (!errorListener.isErrorStatus())
        throw new ScriptletCompilerException(locale, tce, "unexpectedException",
            tce.toString());
    }
    catch (SAXException soe)
    {
      if (!errorListener.isErrorStatus())
        throw new ScriptletCompilerException(locale, soe, "unexpectedException",
            soe.toString());
    }
    catch (ScriptletForbiddenException sce)
    {
      // Forbidden content is reported through getOutput rather than thrown. Closing a
      // ByteArrayOutputStream has no effect, so the sink stays readable. This catch must stay
      // before the general Exception catch.
      PrintStream report = new PrintStream(sink);
      report.println(sce.getLocalizedMessage());
      report.close();
      return ScriptletCompileResult.COMPILE_XSLT_FAILED;
    }
    catch (Exception e)
    {
      throw new ScriptletCompilerException(locale, e, "unexpectedException", e.toString());
    }
    // Add the scriptlet to the cache.
    if (!errorListener.isErrorStatus())
    {
      synchronized(cache)
      {
        // Only error-free results are cached. Two threads compiling the same UUID may both
        // compile; the later put wins.
        cache.put(uuid, new SoftReference<>(templates));
      }
    }
    else
    {
      // Compiled with errors or warnings: nothing is kept, so a retry is allowed.
      templates = null;
    }

    return errorListener.isErrorStatus() ? 
       ScriptletCompileResult.COMPILE_XSLT_FAILED :
       ScriptletCompileResult.COMPILE_OK;
  }

  /**
   *  Returns a handle to the compiled scriptlet.
   *  @return The scriptlet implementation. Call ExecutionEnvironment.executeScriptlet,
   *          passing the return value, to execute the scriptlet.
   * @throws IllegalStateException
   * @throws  ScriptletCompilerException
   */
  @Override
  public synchronized Object getScriptletImplementation()
    throws IllegalStateException, ScriptletCompilerException
  {
    if (templates == null)
    {
      throw new IllegalStateException();
    }

    return templates;
  }

  /**
   *  Returns true iff post-compilation the scriptlet was found in the
   *  compiled cache.
   */
  public synchronized boolean isCacheHit()
  {
    // Throws until a compile has succeeded.
    if (templates == null)
    {
      throw new IllegalStateException();
    }

    return cacheHit;
  }

  /**
   *  Returns true iff the scriptlet was successfully compiled.
   */
  @Override
  public boolean isScriptletCompiled()
  {
    return templates != null;
  }

  /**
   *  Return the compiler output.
   */
  @Override
  public synchronized String getOutput()
  {
    return sink.toString();
  }

  private Document parseScriptlet(String scriptlet, ErrorHandler errorListener)
    throws ScriptletForbiddenException, ParserConfigurationException,
      SAXException, IOException, XPathException
  {
    // Parse the scriptlet.
    DocumentBuilderFactory dbf = new JXDocumentBuilderFactory();
    // Needed so getLocalName and getNamespaceURI are filled in for the checks below.
    dbf.setNamespaceAware(true);
    dbf.setIgnoringComments(true);
    dbf.setValidating(false);
    // Do not expand entity references, so imports or includes via entity
    // references are not slipped past the checks below.
    dbf.setExpandEntityReferences(false);
    DocumentBuilder parser = dbf.newDocumentBuilder();
    // Parse errors are recorded by the listener as well as thrown as SAXException.
    parser.setErrorHandler(errorListener);
    // External entities are never loaded.
    parser.setEntityResolver(new EntityResolver()
    {
      @Override
      public InputSource resolveEntity(String publicId, String systemId)
      {
        // Any external entity resolves to empty content, so no outside resource is read.
        return new InputSource(new StringReader(""));
      }
    });
    InputStream scriptletSource = new ByteArrayInputStream(scriptlet.getBytes(StandardCharsets.UTF_8));
    Document transform = parser.parse(scriptletSource);

    // Check the document for imports, document() functions
    // and various transform Java namespace extensions that might allow a
    // private resource to be read.
    checkOracleExtensions(transform.getDocumentElement());
    // Both checks throw ScriptletForbiddenException, which rejects the scriptlet before any
    // transformer sees it.
    checkForDocumentFunction(transform);
    return transform;
  }

  private void checkForDocumentFunction(Document transform)
    throws ScriptletForbiddenException, XPathException
  {
    XPathFactory pathFactory = XMLParserFactory.getXPathFactory();
    XPath pather = pathFactory.newXPath();
    XPathExpression expr = pather.compile(documentFunctionQuery);
    NodeList matches = (NodeList)expr.evaluate(transform, XPathConstants.NODESET);
    // Any element containing the text document( is rejected, even inside a literal string.
    if (matches != null && matches.getLength() > 0)
      throw new ScriptletForbiddenException(locale, "documentFunctionNotSupported");
  }

  /**
   * Check that scripts do not use xsl:import, xsl:include or any Oracle XSLT
   * Transform extensions that allow access to Java code. The extensions have
   * a base Uri http://www.oracle.com/XSL/Transform/java/ . Import and include
   * get their own error messages, other extensions a general one.
   */
  private void checkOracleExtensions(Node node)
    throws ScriptletForbiddenException
  {
    if (node instanceof Element)
    {
      Element element = (Element) node;
      // Matched by local name and XSLT namespace, so the prefix used does not matter.
      if (element.getLocalName().equals("import") &&
          "http://www.w3.org/1999/XSL/Transform".equals(element.getNamespaceURI()))
        throw new ScriptletForbiddenException(locale, "importNotSupported");
      if (element.getLocalName().equals("include") && 
          "http://www.w3.org/1999/XSL/Transform".equals(element.getNamespaceURI()))
        throw new ScriptletForbiddenException(locale, "includeNotSupported");

    }
    // Only elements have attributes. In a namespace-aware DOM these include namespace
    // declarations, so merely declaring the Java extension namespace is rejected.
    NamedNodeMap attributes = node.getAttributes();
    if (attributes != null)
    {
      int count = attributes.getLength();
      for (int i = 0; i < count; i++)
      {
        Attr attribute = (Attr) attributes.item(i);
        String value = attribute.getValue();
        if (value.startsWith("http://www.oracle.com/XSL/Transform/java/"))
        { 
          throw new ScriptletForbiddenException(locale, "transformExtensionsNotSupported");
        }
      }
    }
    // Recursion depth equals the element nesting depth of the scriptlet.
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      checkOracleExtensions(children.item(i));
    }
  }
}
