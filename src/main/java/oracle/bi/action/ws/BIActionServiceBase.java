package oracle.bi.action.ws;

import java.util.logging.Level;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.logging.ActionFrameworkLogger;

/**
 * Base class of the action web service endpoints: start and stop, and the scriptlet settings.
 */
public abstract class BIActionServiceBase
{
    /**
     * Reads the action framework configuration. A configuration that cannot be read is logged as a
     * warning and does not stop the service; the reader tries again when it is next asked.
     */
    public void init()
    {
        try
        {
            ActionFrameworkConfigReader.getInstance();
        }
        catch (ConfigException exc)
        {
            ActionFrameworkLogger.getInstance().logActionFrameworkException(exc, Level.WARNING);
        }
    }


    /**
     * Called when the service stops; nothing is held that needs releasing.
     */
    public void destroy()
    {
    }


    /**
     * @return the class path for the scriptlet compiler: system property actions.scriptlet.classpath,
     * or java.class.path when that is unset
     */
    public static String getScriptletClassPath()
    {
        return System.getProperty("actions.scriptlet.classpath", System.getProperty("java.class.path"));
    }


    /**
     * @return the scriptlet cache directory (system property actions.scriptlet.cache), or null when unset
     */
    public static String getScriptletCacheLocation()
    {
        return System.getProperty("actions.scriptlet.cache");
    }
}
