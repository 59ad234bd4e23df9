package oracle.bi.action.invoke.scriptlet.compiler;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

/**
 *  Factory for creating XSLT scriptlets.
 */
public final class XSLTScriptletCompilerFactory
  extends ScriptletCompilerFactory
{
  /**
   * Package-private: instances are made only through ScriptletCompilerFactory.newInstance.
   */
  XSLTScriptletCompilerFactory() {}
    
  /**
   *  Returns a new ScriptletCompiler.
   *  @return A new ScriptletCompiler.
   *  @throws  IOException
   */
  @Override
  public ScriptletCompiler getCompiler(Locale locale, Logger logger) 
    throws IOException
  {
    // A new compiler per call, since each compiler compiles only once.
    return new XSLTScriptletCompiler(locale, logger);
  }

  /**
   *  Returns a new ExecutionEnvironment.
   *  @param  beans  The beans to make available in the execution environment.
   *  @return A new ExecutionEnvironment.
   *  @throws  IOException
   */
  @Override
  public ExecutionEnvironment getExecutionEnvironment(Locale locale, Map<String,Object> beans)
    throws IOException
  {
    return new XSLTExecutionEnvironment(locale, beans);
  }

  /**
   * Both settings are ignored; compiled templates are cached only in memory.
   */
  @Override
  public void setClasspath(String[] classpath)
  {
  }
  
  @Override
  public void setCachePath(File cachePath)
  {
  }

}
