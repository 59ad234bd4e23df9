package oracle.bi.action.invoke.ws;

import java.util.HashMap;
import java.util.Locale;

import javax.security.auth.Subject;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.config.types.RegistryContentsType;
import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.invoke.ActionParameter;
import oracle.bi.action.invoke.ActionParameterMap;
import oracle.bi.action.invoke.ActionParameterType;
import oracle.bi.action.invoke.BadActionDefinitionException;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.invoke.InvalidParameterTypeException;
import oracle.bi.action.invoke.InvocationException;
import oracle.bi.action.invoke.LocalisedInvalidParameterTypeException;
import oracle.bi.action.invoke.ParameterMismatchException;
import oracle.bi.action.invoke.RegistryInfo;
import oracle.bi.action.invoke.java.JavaInvocationHandler;
import oracle.bi.action.invoke.url.URLInvocationHandler;
import oracle.bi.action.invoke.wsdl.WebServiceInvocationHandler;
import oracle.bi.action.location.InvalidLocationException;
import oracle.bi.action.security.PropagatedIdentity;
import oracle.bi.action.security.PropagatedIdentityException;
import oracle.bi.action.util.RegistryPath;
import oracle.bi.action.ws.types.ActionResultsSummary;
import oracle.bi.action.ws.types.ActionRunsType;
import oracle.bi.action.ws.types.ActionType;
import oracle.bi.action.ws.types.AssignType;
import oracle.bi.action.ws.types.AssignmentsType;
import oracle.bi.action.ws.types.ImplementationType;
import oracle.bi.action.ws.types.JavaActionType;
import oracle.bi.action.ws.types.ParameterType;
import oracle.bi.action.ws.types.UID;
import oracle.bi.action.ws.types.URLActionType;
import oracle.bi.action.ws.types.WebServiceActionType;

/**
 * abstract invocation handler which other specific invocation handlers will extend
 *
 */
public abstract class InvocationHandler
{
    /**
     * Message Locale
     */
    private Locale _actionLocale;

    /**
     * Propagated identity
     */
    private PropagatedIdentity _propagatedIdentity;

    /**
     * Flag indicating whether narrowing conversions are permitted for input action parameter values.
     * Defaults to false; read from the action framework configuration.
     */
    private static boolean s_narrowingConversionsPermitted = false;

    /**
     * Flag indicating whether rounding is permitted for input action parameter values.
     * Defaults to false; read from the action framework configuration.
     */
    private static boolean s_roundingPermitted = false;



    /**
     * Runs once, when the class is loaded. The two flags then apply to every handler and every
     * request. If the configuration cannot be read, the exception is printed to standard error and
     * both flags stay false.
     */
    static
    {
        try
        {
            ActionFrameworkConfigReader config =
                ActionFrameworkConfigReader.getInstance();

            if (config.isNarrowingConversionPermitted())
            {
                s_narrowingConversionsPermitted = true;
            }

            if (config.isRoundingPermitted())
            {
                s_roundingPermitted = true;
            }
        }
        catch (ConfigException e)
        {
        	e.printStackTrace();
        }
    }

    /**
     * Constructor
     *
     * @param actionLocale
     * @param propagatedIdentity
     */
    protected InvocationHandler(
        Locale actionLocale, PropagatedIdentity propagatedIdentity)
    {
        // setActionLocale is final, so calling it from the constructor cannot reach a subclass
        // override.
        setActionLocale(actionLocale);
        _propagatedIdentity = propagatedIdentity;
    }


    /**
     * Get a Subject that represents the identity that was passed from BI.
     * @return the Subject<br>
     * @throws PropagatedIdentityException if the subject cannot be obtained
     */
    protected final Subject getPropagatedIdentitySubject()
        throws PropagatedIdentityException
    {
        return _propagatedIdentity.getPropagatedSubject();
    }


    /**
     * Get the user name given by the identity which was passed from BI.
     * @return the propagated user name<br>
     */
    protected final String getPropagatedIdentityUserName()
    {
        return _propagatedIdentity.getPropagatedUserName();
    }


    /**
     * Invoke the service (Implementation subclasses must override this method).
     *
     * @param actionRuns The actionRuns of each invokedService
     * @param actionRequestId The Id of the associated actionRequest
     */
    public abstract ActionResultsSummary invoke(
        ActionRunsType actionRuns, UID actionRequestId)
        throws BadActionDefinitionException, InvocationException,
               ConfigException;


    /**
     * Creates an InvocationHandler to invoke the given action.
     *
     * @param action an ActionType instance which contains details about the action
     * @return appropriate InvocationHandler to handle this action
     * @throws BadActionDefinitionException If the implementation type is unknown
     * @throws ConfigException If access to the config data fails for some reason
     */
    public static InvocationHandler createHandler(
        ActionType action, PropagatedIdentity propagatedIdentity)
        throws BadActionDefinitionException, ConfigException
    {

        // The handler subclass is chosen by the runtime type of the implementation. The message
        // locale comes from the action, not from the caller.
        ImplementationType implementation = action.getImplementation();
        Locale actionLocale = getMessageLocale(action);

        if (implementation instanceof WebServiceActionType)
        {
            return new WebServiceInvocationHandler(
                actionLocale, propagatedIdentity);
        }
        if (implementation instanceof JavaActionType)
        {
            return new JavaInvocationHandler(actionLocale, propagatedIdentity);
        }
        if (implementation instanceof URLActionType)
        {
            return new URLInvocationHandler(actionLocale, propagatedIdentity);
        }

        // Any other implementation type is reported by its class name.
        throw new BadActionDefinitionException(
            actionLocale, "unknownActionType",
            new String[] {implementation.getClass().getName()});
    }


    /**
     * Acquires details of the action's registry and its content type from configuration by following the action
     * implementation's registryPath attribute.
     *
     * @param actionLocale the locale which should be used for messages generated by this method
     * @param implementation the action implementation
     * @return a RegistryInfo instance holding the registry and its content type
     * @throws BadActionDefinitionException If the registry path is missing or invalid
     * @throws ConfigException If access to the config data fails for some reason
     */
    public static RegistryInfo getRegistryInfo(
        final Locale actionLocale, final ImplementationType implementation)
        throws BadActionDefinitionException, ConfigException
    {
        // A missing or blank registry path gives null here, which ends in the
        // BadActionDefinitionException below.
        RegistryPath path = getRegistryPath(implementation);
        RegistryInfo regInfo = null;
        if (path != null)
        {
            try
            {
                RegistryType regType =
                    ActionFrameworkConfigReader.getInstance().getRegistry(path);
                if (regType != null)
                {
                    RegistryContentsType contentsType =
                        ActionFrameworkConfigReader.getInstance().getContentType(regType.getContentType());
    
                    regInfo = new RegistryInfo(regType, contentsType);
                }
            }
            catch (InvalidLocationException excBadLocation)
            {
                // A location the config reader rejects is reported with the normalised path,
                // without the "/registry" prefix. The null-path case below reports the raw
                // attribute instead.
                throw new BadActionDefinitionException(
                    actionLocale, "badActionDefinitionRegPath", excBadLocation,
                    new String[] {path.toString() });
            }
        }
        if (regInfo == null)
        {
            throw new BadActionDefinitionException(
                actionLocale, "badActionDefinitionRegPath",
                new String[] {implementation.getRegistryPath() });
        }
        return regInfo;
    }


    /**
     * Acquires details of the action's Registry from configuration by following the action implementation's
     * registryPath attribute.
     *
     * @param actionLocale the locale which should be used for messages generated by this method
     * @param implementation the action implementation
     * @return a RegistryType instance containing the details of the registry
     * @throws BadActionDefinitionException If the registry path is missing or the registry could not be found
     * in configuration
     * @throws ConfigException If access to the config data fails for some reason
     */
    public static RegistryType getRegistry(
        final Locale actionLocale, final ImplementationType implementation)
        throws BadActionDefinitionException, ConfigException
    {
        // This is the same lookup as getRegistryInfo, without the content type. A null path and a
        // registry the config reader does not return both end in the exception below.
        RegistryPath path = getRegistryPath(implementation);
        RegistryType registry = null;
        if (path != null)
        {
            registry =
                ActionFrameworkConfigReader.getInstance().getRegistry(path);
        }
        if (registry == null)
        {
            throw new BadActionDefinitionException(
                actionLocale, "badActionDefinitionRegPath",
                new String[] {implementation.getRegistryPath() });
        }
        return registry;
    }


    /**
     * Helper method to determine the locale to be used for messages generated when processing this action.
     *
     * @param action the action whose locale is used
     * @return the action's locale, or the system default if it is missing or invalid
     */
    protected static Locale getMessageLocale(final ActionType action)
    {
        Locale actionLocale;
        // A null or malformed locale string falls back to the JVM default instead of failing the
        // request.
        try
        {
            // use locale set on the action element (as long as valid)
            actionLocale = parseLocale(action.getLocale());
        }
        catch (IllegalArgumentException excBadArg)
        {
            // Try again with the default locale for this system.
            actionLocale = Locale.getDefault();
        }
        return actionLocale;
    }


    /**
     * @param localeString the locale string to parse
     * @return the parsed Locale
     * @throws IllegalArgumentException if localeString is null or not of the form xx or xx_XX
     */
    protected static Locale parseLocale(final String localeString)
        throws IllegalArgumentException
    {
        if (localeString == null)
        {
            throw new IllegalArgumentException();
        }

        // Length alone decides the form. Example: "fr" gives language fr, and "en_GB" gives
        // language en with country GB. The character at index 2 is not checked, so "en-GB" parses
        // the same way. Locale normalises case, so "EN_gb" also yields en_GB. Any other length,
        // including "", throws.
        if (localeString.length() == 2)
        {
            return new Locale(localeString);
        }
        if (localeString.length() == 5)
        {
            String languageCode = localeString.substring(0, 2);
            String countryCode = localeString.substring(3);
            return new Locale(languageCode, countryCode);
        }
        throw new IllegalArgumentException(localeString);
    }


    /**
     * Sets the locale for generated messages
     *
     * @param actionLocale
     */
    public final void setActionLocale(Locale actionLocale)
    {
        this._actionLocale = actionLocale;
    }


    /**
     * Gets the locale for generated messages
     *
     * @return Locale object for generating messages
     */
    public final Locale getActionLocale()
    {
        return _actionLocale;
    }


    /**
     * Creates a map of action parameters.
     *
     * <p>This method creates an appropriate map of parameters for all the parameters. Named values for each parameter
     * will be extracted from the given assignments and converted to the appropriate class.
     *
     * @param assigns the assignments set up for this action execution request.
     * @param action an ActionType instance which contains details about the action
     * @param actionLocale the locale this method should use for messages
     * @return the constructed map
     * @throws ParameterMismatchException If the list of parameter values does not match the required input parameters
     * for this action
     * @throws LocalisedInvalidParameterTypeException If the action contains an unknown ParameterTypeType value
     */
    public static ActionParameterMap getParamsMap(
        AssignmentsType assigns, ActionType action, Locale actionLocale)
        throws ParameterMismatchException,
               LocalisedInvalidParameterTypeException
    {
        // The assignments are keyed by name first, so parameters are matched by name, not by
        // position.
        HashMap<String, AssignType> mapAssigns =
            createParamAssignsMap(assigns);
        return getParamsMap(mapAssigns, action, actionLocale);
    }


    /**
     * @param assigns the assignments, may be null
     * @return a map of the assignments keyed by name
     */
    protected static HashMap<String, AssignType> createParamAssignsMap(
        AssignmentsType assigns)
    {
        HashMap<String, AssignType> mapAssigns =
            new HashMap<String, AssignType>();
        if (assigns != null && assigns.getAssign() != null)
        {
            for (AssignType paramAssign : assigns.getAssign())
            {
                // A repeated name keeps the last assign. Assigns whose name matches no parameter
                // are never read.
                mapAssigns.put(paramAssign.getName(), paramAssign);
            }
        }
        return mapAssigns;
    }


    /**
     * Creates a map of action parameters.
     *
     * <p>This method cycles through all the parameters for the action and uses the given map of assignments to set
     * named values for each parameter, converting them to the correct class in the process. It constructs a map of
     * the parameters containing the named "assignments" once complete.
     *
     * @param mapAssigns a map of the set up assignments for this action execution
     * request.
     * @param action an ActionType instance which contains details about the action
     * @param actionLocale the locale this method should use for messages
     * @return the constructed map
     * @throws ParameterMismatchException If the list of parameter values does not match the required input parameters
     * for this action
     * @throws LocalisedInvalidParameterTypeException If the action contains an unknown ParameterTypeType value
     */
    public static ActionParameterMap getParamsMap(
        HashMap<String, AssignType> mapAssigns, ActionType action,
        Locale actionLocale)
        throws ParameterMismatchException,
               LocalisedInvalidParameterTypeException
    {
        ActionParameterMap mapParams = new ActionParameterMap();

        // The map follows the order of the action's parameter list, and each parameter is added
        // once whether or not it has a value.
        for (ParameterType param : action.getParameters().getParameter())
        {
            AssignType assignValue = mapAssigns.get(param.getName());
            // An optional parameter without an assign is still added, with no value set.
            if ((assignValue == null) && param.isMandatory())
            {
                throw new ParameterMismatchException(
                    actionLocale, param.getName());
            }
            ActionParameterType paramType = null;
            try
            {
                paramType =
                    ActionParameterType.getParamType(param.getType());
            }
            catch (InvalidParameterTypeException excBadParamArg)
            {
                throw new LocalisedInvalidParameterTypeException(
                    actionLocale, param.getName(),
                    String.valueOf(param.getType()));
            }
            ActionParameter actionParam =
                new ActionParameter(
                    param.getName(), paramType, param.getOrder());
            try
            {
                if (assignValue != null)
                {
                    // The global flags can only switch these permissions on. When a flag is off,
                    // whatever the assign already carries is left as it is.
                    if (s_narrowingConversionsPermitted)
                    {
                        assignValue.setNarrowingConversionPermitted(
                            Boolean.TRUE);
                    }

                    if (s_roundingPermitted)
                    {
                        assignValue.setRoundingPermitted(Boolean.TRUE);
                    }
                    actionParam.setValue(assignValue, actionLocale);
                }
                mapParams.add(actionParam);
            }
            catch (IllegalArgumentException excBadValue)
            {
                // A value that setValue rejects with IllegalArgumentException is reported as a
                // mismatch for that parameter name.
                throw new ParameterMismatchException(
                    actionLocale, param.getName());
            }
        }
        return mapParams;
    }


    /**
     * Builds the registry path of the implementation, without any leading "/registry".
     *
     * @param implementation the action implementation
     * @return the registry path, or null if the implementation has none
     */
    protected static RegistryPath getRegistryPath(
        final ImplementationType implementation)
    {
        String registryPath =
            implementation.getRegistryPath();

        // The trim is only used to detect a blank value; a non-blank path is used untrimmed.
        if (registryPath == null || registryPath.trim().length() == 0)
        {
            return null;
        }
        if (registryPath.startsWith("/registry"))
        {
            // replaceFirst takes a regex, but "/registry" has no special characters. Since the
            // string starts with it, the prefix is what gets removed. Example: "/registry/a/b"
            // becomes "/a/b".
            registryPath = registryPath.replaceFirst("/registry", "");
        }
        return new RegistryPath(registryPath);
    }
}
