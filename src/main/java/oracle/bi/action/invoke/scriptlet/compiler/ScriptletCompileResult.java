package oracle.bi.action.invoke.scriptlet.compiler;

/**
 * The XSLT compiler only ever returns COMPILE_OK or COMPILE_XSLT_FAILED.
 */
public enum ScriptletCompileResult
{
  // Successfully compiled. 
  COMPILE_OK,
  
  // Either the JSP compilation itself failed or the generated .java failed to
  // compile.
  COMPILE_JSP_FAILED,

  // The java compiler failed.
  COMPILE_JAVA_FAILED,

  // The xslt compiler failed.
  COMPILE_XSLT_FAILED,
}
