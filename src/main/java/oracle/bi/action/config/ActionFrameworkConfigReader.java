package oracle.bi.action.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;

import oracle.bi.action.config.types.AccountType;
import oracle.bi.action.config.types.ActionFrameworkConfigType;
import oracle.bi.action.config.types.PolicyType;
import oracle.bi.action.config.types.ProxyType;
import oracle.bi.action.config.types.RegistryContentsType;
import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.config.types.ServiceAuthType;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.location.InvalidLocationException;
import oracle.bi.action.util.RegistryPath;

/**
 * Reads the action framework configuration, the file ActionFrameworkConfig.xml in the directory
 * named by the system property actions.config.dir (default "config", relative to the working
 * directory). The file is read once, by the first successful getInstance(); a failed read is not
 * kept, so the next call tries again. Names are compared exactly.
 */
public final class ActionFrameworkConfigReader
{
    /** System property naming the configuration directory. */
    public static final String CONFIG_DIR_PROPERTY = "actions.config.dir";

    /** Configuration directory used when the property is not set. */
    public static final String DEFAULT_CONFIG_DIR = "config";

    /** Name of the configuration file within the configuration directory. */
    public static final String CONFIG_FILE_NAME = "ActionFrameworkConfig.xml";

    private static ActionFrameworkConfigReader s_instance;

    private final ActionFrameworkConfigType _config;

    private ActionFrameworkConfigReader(ActionFrameworkConfigType config)
    {
        _config = config;
    }

    /**
     * @return the configuration, read on the first successful call
     * @throws ConfigException (key "configFileReadError", the file path as argument) if the file
     * is missing or invalid
     */
    public static synchronized ActionFrameworkConfigReader getInstance()
        throws ConfigException
    {
        if (s_instance == null)
        {
            File configFile = new File(getActionsConfigPath(), CONFIG_FILE_NAME);
            s_instance = new ActionFrameworkConfigReader(readConfig(configFile));
        }
        return s_instance;
    }

    /**
     * @return the configuration directory: the system property actions.config.dir, or "config"
     */
    public static String getActionsConfigPath()
    {
        return System.getProperty(CONFIG_DIR_PROPERTY, DEFAULT_CONFIG_DIR);
    }

    private static ActionFrameworkConfigType readConfig(File configFile)
        throws ConfigException
    {
        String filePath = configFile.getAbsolutePath();
        if (!configFile.isFile())
        {
            throw new ConfigException("configFileReadError", new FileNotFoundException(filePath), filePath);
        }
        try
        {
            Unmarshaller unmarshaller =
                JAXBContext.newInstance(ActionFrameworkConfigType.class).createUnmarshaller();
            // Errors such as unknown elements or bad numbers fail the read instead of being
            // skipped.
            unmarshaller.setEventHandler(event -> event.getSeverity() == ValidationEvent.WARNING);
            return (ActionFrameworkConfigType) unmarshaller.unmarshal(configFile);
        }
        catch (JAXBException | ClassCastException excRead)
        {
            throw new ConfigException("configFileReadError", excRead, filePath);
        }
    }

    public boolean isNarrowingConversionPermitted()
    {
        return _config.isNarrowingConversionPermitted();
    }

    public boolean isRoundingPermitted()
    {
        return _config.isRoundingPermitted();
    }

    /**
     * Finds the registry an action's registry path leads to.
     *
     * @param path the registry path, such as "/MyBeans/Orders"
     * @return the registry named by the path's first segment, or null when there is none
     * @throws InvalidLocationException (key "invalidLocation", the path as argument) if the path
     * does not start with "/" or has an empty segment
     */
    public RegistryType getRegistry(RegistryPath path)
        throws InvalidLocationException
    {
        String text = (path == null) ? null : path.toString();
        if (text == null || !text.startsWith("/"))
        {
            throw new InvalidLocationException("invalidLocation", String.valueOf(text));
        }
        String[] segments = path.getSegments();
        for (String segment : segments)
        {
            if (segment.length() == 0)
            {
                throw new InvalidLocationException("invalidLocation", text);
            }
        }
        return (_config.getRegistries() == null) ? null
            : findByName(segments[0], _config.getRegistries().getRegistry(), RegistryType::getName);
    }

    /**
     * @param name the content type name, may be null
     * @return the content type of that name, or null when there is none
     */
    public RegistryContentsType getContentType(String name)
    {
        return (_config.getContentTypes() == null) ? null
            : findByName(name, _config.getContentTypes().getContentType(), RegistryContentsType::getName);
    }

    /**
     * @param name the policy name, may be null
     * @return the policy reference of that name, or null when there is none
     */
    public PolicyType getPolicyReference(String name)
    {
        return (_config.getPolicies() == null) ? null
            : findByName(name, _config.getPolicies().getPolicy(), PolicyType::getName);
    }

    /**
     * @return the service access policies in file order; never null
     */
    public List<ServiceAuthType> getServiceAccessPolicies()
    {
        if (_config.getServiceAccess() == null)
        {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(_config.getServiceAccess().getServiceAuth());
    }

    /**
     * @param name the account name, may be null
     * @return the account of that name, or null when there is none
     */
    public AccountType getAccount(String name)
    {
        return (_config.getAccounts() == null) ? null
            : findByName(name, _config.getAccounts().getAccount(), AccountType::getName);
    }

    /**
     * @return the first item whose name is the given one, or null when there is none (or the name is null)
     */
    private static <T> T findByName(String name, List<T> items, Function<T, String> nameOf)
    {
        for (T item : items)
        {
            if (name != null && name.equals(nameOf.apply(item)))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * @return the proxy settings, or null when no proxy is configured
     */
    public ProxyType getProxy()
    {
        return _config.getProxy();
    }
}
