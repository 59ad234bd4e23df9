package oracle.bi.action.invoke.scriptlet.compiler;

import java.io.IOException;
import java.util.UUID;

/**
 *  Class for compiling a single scriptlet. 
 */
public interface ScriptletCompiler
{
  /** 
   *  Compiles a scriptlet. The compilation output is available via getOutput().
   *  @param  name  A name for the scriptlet
   *  @param  scriptlet  The scriptlet contents
   *  @return ScriptletCompileResult.COMPILE_OK if successful
   *  @throws  IOException
   *  @throws  IllegalStateException
   *  @throws  ScriptletCompilerException
   */
  public ScriptletCompileResult compileScriptlet(UUID name, String scriptlet)
    throws IOException, IllegalStateException, ScriptletCompilerException;

  /**
   *  Returns a handle to the compiled scriptlet.
   *  @return The scriptlet implementation. Call ExecutionEnvironment.executeScriptlet,
   *          passing the return value, to execute the scriptlet.
   *  @throws IllegalStateException If this method is called before the scriptlet is compiled.
   * @throws  ScriptletCompilerException
   */
  public Object getScriptletImplementation()
    throws IllegalStateException, ScriptletCompilerException;
  
  /**
   *  Returns true iff the scriptlet was successfully compiled.
   */
  public boolean isScriptletCompiled();

  /**
   *  Returns the output (errors, warnings, etc.) from compiling the scriptlet.
   *  @return The output from compiling the scriptlet.
   */
  public String getOutput();
}
