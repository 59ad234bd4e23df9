/*
 * Subclasses ActionFrameworkLogger without adding or overriding anything, giving this logger its
 * own type.
 */
package oracle.bi.action.invoke.logging;

import oracle.bi.action.logging.ActionFrameworkLogger;

public class ActionExecutionLogger extends ActionFrameworkLogger
{

}
