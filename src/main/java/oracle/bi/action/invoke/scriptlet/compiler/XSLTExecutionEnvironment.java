package oracle.bi.action.invoke.scriptlet.compiler;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 *  Environment for executing an XSLT scriptlet.
 */
public final class XSLTExecutionEnvironment
  implements ExecutionEnvironment 
{
  // Beans that may be referenced by the scriptlet.
  private final Map<String,Object> beans;
  private final Locale locale;
  
  /**
   * The map is held by reference and read at each execution, so later changes to it are seen.
   */
  XSLTExecutionEnvironment(Locale locale, Map<String,Object> beanMap)
  {
    beans = beanMap;
    this.locale = locale;
  }
  
  private final class XSLTExecutionErrorListener
    implements ErrorListener
  {
    private final Logger logger;
    /**
     * Once set it never resets; a new listener is made for each execution.
     */
    private boolean errorStatus = false;

    public XSLTExecutionErrorListener(Logger logger)
    {
      this.logger = logger;
    }
    
    private void handleError(TransformerException e)
    {
      errorStatus = true;
      logger.log(Level.SEVERE, e.getMessageAndLocation());
    }
      
    /**
     * Warnings count as errors, so even a warning makes executeScriptlet return null.
     */
    @Override
    public void warning(TransformerException e) throws TransformerException
    {
      handleError(e);
    }

    /** Handle recoverable errors. */
    @Override
    public void error(TransformerException e) throws TransformerException
    {
      handleError(e);
    }
      
    /** Handle non-recoverable errors. */
    @Override
    public void fatalError(TransformerException e) throws TransformerException
    {
      handleError(e);
    }
    
    public boolean isErrorStatus()
    {
      return errorStatus;
    }
  }
  
  /**
   *  Outcome of executing a scriptlet.
   *
   *  @return The scriptlet's output or null if an error occurred.
   */
  @Override
  public String executeScriptlet(Object scriptlet, Logger logger) 
    throws ScriptletCompilerException
  {
    // This cast is outside the try, so a non-Templates argument throws ClassCastException
    // unwrapped.
    Templates xsltscriptlet = (Templates) scriptlet;
    try
    {
      // Create a transform for the scriptlet.
      Transformer tx = xsltscriptlet.newTransformer();
      XSLTExecutionErrorListener errorListener = new XSLTExecutionErrorListener(logger);
      tx.setErrorListener(errorListener);
      
      // Add the beans.
      for (String key: beans.keySet())
      {
        Object value = beans.get(key);
        // Every bean still reaches the stylesheet as a parameter; a null value is passed as an
        // empty string.
        if (value == null)
        {
          value = "";
        }
        tx.setParameter(key, value);
      }

      // Need to have an input stream for the XML as part of transformation.
      // The document is just a dummy.
      String sourceString = 
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<scriptlet></scriptlet>"; 
      StreamSource source = new StreamSource(
          new ByteArrayInputStream(sourceString.getBytes()));
        
      StringWriter rawSink  = new StringWriter();
      StreamResult cookedSink = new StreamResult(rawSink);
      tx.transform(source, cookedSink);
      // Output is discarded whenever any listener callback fired, even if transform returned
      // normally.
      if (errorListener.isErrorStatus())
      {
        return null;
      }
      else
      {
      	return rawSink.toString();
      }
    }
    catch (Exception e)
    {
      // Every failure inside the try, including transformer creation, surfaces as one locale-aware
      // exception.
      throw new ScriptletCompilerException(locale, e, "unexpectedException", e.toString());
    }
  }
}
