/*
 * Carries a scriptlet failure as an ActionFrameworkException, built from a locale, a message key,
 * string arguments and an optional root cause.
 */
package oracle.bi.action.invoke.scriptlet.compiler;

import java.util.Locale;

import oracle.bi.action.invoke.ActionFrameworkException;

/**
 * An Exception thrown when a scriptlet could not be compiled
 *
 */
public class ScriptletCompilerException
  extends ActionFrameworkException
{
  public static final String DEFAULT_MSG_KEY = "scriptletCompilerException";

  public ScriptletCompilerException(Locale targetLocale, Throwable rootThrowable,
                                    String messageKey, String... messageArguments)
  {
    // The cast makes the strings the parent's varargs list, not a single nested array element.
    super(targetLocale,messageKey,rootThrowable,(Object[])messageArguments);
  }

  public String getDefaultMessageKey()
  {
    return DEFAULT_MSG_KEY;
  }
}
