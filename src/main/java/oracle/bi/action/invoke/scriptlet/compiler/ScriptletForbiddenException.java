/*
 * Marks a scriptlet rejected by the XSLT compiler's checks; compileScriptlet catches it and writes
 * its localized message to the compiler output instead of throwing. It never has a root cause.
 */
package oracle.bi.action.invoke.scriptlet.compiler;

import java.util.Locale;

public class ScriptletForbiddenException
  extends ScriptletCompilerException
{
  public ScriptletForbiddenException(Locale targetLocale, String messageKey,
                                     String... messageArguments)
  {
    super(targetLocale, null, messageKey, messageArguments);
  }

  public ScriptletForbiddenException(Locale targetLocale, String messageKey)
  {
    super(targetLocale, null, messageKey);
  }
}
