package oracle.bi.action.invoke.scriptlet.compiler;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * Factory for a ScriptletCompiler and an ExecutionEnvironment.
 */
public abstract class ScriptletCompilerFactory
{
  /**
   * Instances come from newInstance or from subclasses.
   */
  protected ScriptletCompilerFactory() {}

  /**
   *  Enumeration of scriptlet types.
   */
  public enum ScriptletType
  {
    SCRIPTLET_JSP,
    SCRIPTLET_XSLT
  }

  /**
   *  Returns a ScriptletCompilerFactory for scriptlets of type 'type'.
   *  @param  type  A ScriptletType indicating which type of scriptlet to find a factory for.
   *  @param  loc The locale to use for eventual error message, e.g., "en".
   *  @return The new factory.
   *  @throws ScriptletCompilerException if no factory is available for the
   *        requested type.
   */
  public static ScriptletCompilerFactory newInstance(ScriptletType type, Locale loc)
    throws ScriptletCompilerException
  {
    // Only XSLT is supported. SCRIPTLET_JSP falls to the default branch and throws
    // unknownScriptletType.
    switch (type)
    {
      case SCRIPTLET_XSLT: return new XSLTScriptletCompilerFactory();
      default:
        throw new ScriptletCompilerException(loc, null, "unknownScriptletType", type.toString());
    }
  }

  /**
   *  Returns a new ScriptletCompiler.
   *  @param  locale The locale to use for eventual error messages, e.g., "en".
   *  @param  logger The logger to place debugging messages to.
   *  @return A new ScriptletCompiler.
   *  @throws  IOException
   */
  public abstract ScriptletCompiler getCompiler(Locale locale, Logger logger)
    throws IOException;

  /**
   *  Returns a new ExecutionEnvironment.
   *  @param  locale The locale to use for eventual error messages, e.g., "en".
   *  @param  beans  The beans to make available in the execution environment.
   *  @return A new ExecutionEnvironment.
   *  @throws  IOException
   */
  public abstract ExecutionEnvironment getExecutionEnvironment(Locale locale, Map<String,Object> beans)
    throws IOException;
  
  /**
   * Set classpath entries to be used by the scriptlet compiler.
   */
  public abstract void setClasspath(String[] classpath);
  
  /**
   * Set cached scriptlet path.
   */
  public abstract void setCachePath(File cachePath);

  /**
   * Returns a unique identifier for a scriptlet.
   */
  public static UUID generateUUID(String scriptlet)
  {
    // Use an MD5 based name UUID so the identifier for a given scriptlet
    // is stable across runs.
    // The bytes use the platform default charset, so the same text yields the same UUID only under
    // the same charset. This UUID is the key of the compiled-template cache.
    return UUID.nameUUIDFromBytes(scriptlet.getBytes());
  }
}
