package oracle.bi.action.invoke.scriptlet.compiler;

import java.util.logging.Logger;

/**
 * The scriptlet argument is the object returned by ScriptletCompiler.getScriptletImplementation.
 */
public interface ExecutionEnvironment
{
  /**
   *  Outcome of executing a scriptlet.
   *
   *  @return The scriptlet's output or null if an error occurred.
   */
  public String executeScriptlet(Object scriptlet, Logger logger)
    throws ScriptletCompilerException; 
}
