package oracle.bi.action.invoke.java;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.invoke.ActionParameterMap;
import oracle.bi.action.invoke.ActionResultsSummaryImpl;
import oracle.bi.action.invoke.BadActionDefinitionException;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.invoke.InvocationException;
import oracle.bi.action.invoke.LocalisedInvalidParameterTypeException;
import oracle.bi.action.invoke.ParameterMismatchException;
import oracle.bi.action.invoke.RegistryInfo;
import oracle.bi.action.invoke.XMLConfigUtils;
import oracle.bi.action.invoke.ws.ActionExecutionService;
import oracle.bi.action.invoke.ws.InvocationHandler;
import oracle.bi.action.java.EJBAppRef;
import oracle.bi.action.java.EJBAppServerRef;
import oracle.bi.action.java.EJBTargetsConfig;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.resources.Messages;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.security.PropagatedIdentity;
import oracle.bi.action.ws.types.ActionResult;
import oracle.bi.action.ws.types.ActionResultsSummary;
import oracle.bi.action.ws.types.ActionRunsType;
import oracle.bi.action.ws.types.ActionType;
import oracle.bi.action.ws.types.AssignType;
import oracle.bi.action.ws.types.AssignmentsType;
import oracle.bi.action.ws.types.InvocationStatus;
import oracle.bi.action.ws.types.JavaActionType;
import oracle.bi.action.ws.types.JobStatus;
import oracle.bi.action.ws.types.UID;

import org.w3c.dom.Element;

/**
 * JavaInvocationHandler is the invocation handler that executes actions implemented as Java EJB methods
 */
public final class JavaInvocationHandler extends InvocationHandler
{
	/**
	 * If the factory cannot be created, the failure is only logged and this field stays null.
	 */
	static DatatypeFactory s_xmlDataTypeFactory;

	static 
	{
		try
		{
			s_xmlDataTypeFactory = DatatypeFactory.newInstance();
		}
		catch (DatatypeConfigurationException excDataTypeConfig)
		{
			ActionFrameworkLogger.getInstance().logSystemException(excDataTypeConfig, JavaInvocationHandler.class,
					"init", "javaDataTypeFactoryNotConfigued");
		}
	}
	
	/**
	 * Parsed configs are cached by registry name and never removed, so a changed registry config
	 * is not read again.
	 */
	private static HashMap<String, EJBTargetsConfig> s_mapEJBConfigs;
	
	static
	{
		s_mapEJBConfigs = new HashMap<String, EJBTargetsConfig>();
	}

	public JavaInvocationHandler(Locale actionLocale, PropagatedIdentity propagatedIdentity) 
	{
		super(actionLocale, propagatedIdentity);
	}
	
	/**
	 * Invoke the action based on the ActionRunsType 
	 * @param actionRuns Contains the list of runs for the action.
	 * @param actionRequestId Unique request id to identify this request.
	 * @return The resultant invocation summary from running the actions.
	 */
    @Override
    public ActionResultsSummary invoke(ActionRunsType actionRuns, UID actionRequestId) 
   		throws BadActionDefinitionException, InvocationException, ConfigException
	{
       // The implementation must be a JavaActionType, or the cast throws ClassCastException.
       return this.invoke((JavaActionType) actionRuns.getAction().getImplementation(), actionRuns, actionRequestId);
	}
    
    
	/**
	 * Invoke the action based on the JavaActionType 
	 * @param javaAction Contains the implementation for the action being run.
	 * @param actionRuns The configured runs for the action.
	 * @param actionRequestId Unique request id to identify this request.
	 * @return The resultant invocation summary from running the actions.
	 */
	public ActionResultsSummary invoke(JavaActionType javaAction, ActionRunsType actionRuns, UID actionRequestId) 
		throws BadActionDefinitionException, JavaInvocationException, ConfigException
	{
		if ((javaAction == null) || (actionRuns== null))
		{
			throw new BadActionDefinitionException(getActionLocale(), "actionDefinitionMissing");
		}
		
		InitialContext ctx = null;
		Object ejbObject = null;
		
		String jndiURL = RegistryInfo.getRealURL(javaAction.getServerJndiUrl());
		
		//Provider URL of the application within the JNDI context.
		String providerURL = jndiURL + "/" + javaAction.getJ2EeApp();

		//Retrieve the configuration for EJBs
		EJBTargetsConfig config = getEJBConfig(getRegistry(getActionLocale(), javaAction));
		
		if (config == null)
		{
			throw new ConfigException("configReadError", getRegistryPath(javaAction).toString());
		}else
		{
			//Confirm that the server is configured.
			EJBAppServerRef server = config.getServer(javaAction.getJ2EeServer());
			
			if (server == null)
			{
				throw new JavaInvocationException(getActionLocale(), "errorFindingJ2EEServer", providerURL, javaAction.getJ2EeServer());
			}
			
			//Now confirm that the application is configured for the server.
			EJBAppRef app = server.getApp(javaAction.getJ2EeApp());
			
			if (app == null)
			{
				throw new JavaInvocationException(getActionLocale(), "errorFindingJ2EEApp", providerURL, javaAction.getJ2EeApp());
			}else
			{
				// The app must belong to the very server named by the action. An app of the same
				// name under another server is rejected with the same key as a missing app.
				if (!server.equals(app.getServer()))
				{
					throw new JavaInvocationException(getActionLocale(), "errorFindingJ2EEApp", providerURL, javaAction.getJ2EeApp());
				}
			}
			
			//Get reference to the EJB.
			try 
			{
				ctx = app.getJNDIContext(providerURL);
				ejbObject = ctx.lookup(javaAction.getEjbRef());
			} catch (NamingException excNaming) 
			{
				excNaming.printStackTrace();
				throw new JavaInvocationException(getActionLocale(), "errorFindingEJB", providerURL, javaAction.getEjbRef(), "executeAction", excNaming);
			} catch (Throwable t) 
			{
				t.printStackTrace();
				throw new JavaInvocationException(getActionLocale(), "errorFindingEJB", providerURL, javaAction.getEjbRef(), "executeAction", t);
			}finally
			{
				// The context is closed right after lookup, and ejbObject is still used after
				// that.
				if (ctx != null)
				{
					try
					{
						ctx.close();
					}catch(NamingException excNamingOnClose)
					{
						ActionFrameworkLogger.getInstance().logSystemException(excNamingOnClose, Level.WARNING, getClass(), "invoke", "errorClosingContext", providerURL);
					}
				}
			}
		
		}
		
		//Process each argument.
		ActionResultsSummaryImpl runResults = new ActionResultsSummaryImpl(actionRequestId);	
		
		List<AssignmentsType> listAssigns = actionRuns.getAssignments();
		
		// There is one run per assignment set, in list order. An empty list returns a summary with
		// no results and no status set here.
		for (AssignmentsType assigns : listAssigns)
		{
			try
			{
				//Get method and invoke.
				ActionResult result = runAction(javaAction, actionRuns.getAction(), ejbObject, assigns);
				runResults.addResult(result);
			} catch (NoSuchMethodException excNoSuchMethod)
			{
				throw new JavaInvocationException(getActionLocale(), "errorInvokingMethod", providerURL, javaAction.getEjbRef(), "executeAction", excNoSuchMethod);
			}
		}
		
		return runResults;
	}
	
	/**
	 * Invokes the configured method on the EJB for a single set of parameter assignments.
	 * @param javaAction Java implementation of the action.
	 * @param action The action being run.
	 * @param target The EJB the method is invoked on.
	 * @param assigns Parameter assignments for this run.
	 * @return result of the run.
	 * @throws ParameterMismatchException 
	 * @throws NoSuchMethodException 
	 * @throws LocalisedInvalidParameterTypeException 
	 */
	private ActionResult runAction(JavaActionType javaAction, ActionType action, Object target, AssignmentsType assigns) 
		throws ParameterMismatchException, NoSuchMethodException, LocalisedInvalidParameterTypeException
	{
		Locale actionLocale = getMessageLocale(action);
		ActionResult result = new ActionResult();
	
		// Each run gets its own id, separate from the request id.
		UID actionRunId = ActionExecutionService.createActionId();
		
		result.setActionId(actionRunId);
		
		HashMap<String, AssignType> mapAssigns =  createParamAssignsMap(assigns);
									
		ActionParameterMap mapParams = getParamsMap(mapAssigns, action, actionLocale);
		
		Class []paramTypes = mapParams.getParameterTypes();
		
		// getMethod finds only public methods whose declared parameter types match these classes
		// exactly, with no widening or boxing.
		Method targetMethod = target.getClass().getMethod(javaAction.getMethod(), paramTypes);
		
		
		Object [] paramValues = mapParams.getJavaParameterValues();

		try
		{
			// Anything thrown here is caught below and turned into an error result. This includes
			// the method's own exception wrapped in InvocationTargetException.
			Object ejbResult = targetMethod.invoke (target, paramValues);
			
			// A null return counts as success only for a void method. Otherwise the job status is
			// WARNING, but the invocation status is still SUCCESS.
			if (ejbResult == null)
			{
				//void method.
				if (targetMethod.getReturnType().equals(Void.TYPE))
				{
					result.setJobStatus(JobStatus.INFORMATION);
					result.setMessage("Succeeded");
				}else
				{
					result.setJobStatus(JobStatus.WARNING);
					result.setMessage("Warning: method invocation returned null but method is not declared as returning void");
				}
			}else
			{
				// A returned ActionResult supplies the job status, message and return code. A
				// String becomes the message, and any other value gives just "Succeeded".
				if (ejbResult instanceof ActionResult)
				{
					ActionResult returnResult = (ActionResult)ejbResult;
					result.setJobStatus(returnResult.getJobStatus());
					result.setMessage(returnResult.getMessage());
					result.setActionReturnCode(returnResult.getActionReturnCode());

				}else
				{
					if (ejbResult instanceof String)
					{
						result.setMessage(ejbResult.toString());
					}else
					{
						result.setMessage("Succeeded");
					}
				}
			}
			
			// The return code defaults to 0 when the method supplied none.
			if (result.getActionReturnCode() == null)
			{
				result.setActionReturnCode(new Integer(0));
			}

			result.setStatus(InvocationStatus.SUCCESS);

		}catch(Throwable t)
		{
			// This uses the raw server JNDI URL value, not the resolved URL used for lookup.
			JavaInvocationException excInvoke = new JavaInvocationException(actionLocale, JavaInvocationException.DEFAULT_MSG_KEY,
					javaAction.getServerJndiUrl().getValue(), javaAction.getEjbRef(), "executeAction", t);
			ActionFrameworkLogger.getInstance().logActionFrameworkException(excInvoke, Level.WARNING);
			result.setJobStatus(JobStatus.ERROR);
			
			//And update the message with the status of the method invocation.
			String causeOfError = this.getErrorCauseFromEJBMethod(t);
			result.setMessage(causeOfError);
			result.setStatus(InvocationStatus.SERVICE_EXECUTION_FAILURE);
		}
		
		return result;
	}
	
	/**
	 * Private method to retrieve the error message returned from a method.
	 * If cause of exception is unknown then summary message returned is based on the default locale.
	 * @return summary message.
	 */
	private String getErrorCauseFromEJBMethod(Throwable error)
	{
		String errorMessage = "";
		
		// For an InvocationTargetException, the cause is the method's own exception, so its
		// message is used, and that message may be null.
		Throwable cause = error.getCause();
		
		if (cause != null)
		{
			errorMessage = cause.getMessage();
		}else
		{
			// With no cause, the fallback text uses the default locale, not the action locale.
			Messages resourceBundle = MessagesFactory.getActionFrameworkBundle(Locale.getDefault());

			errorMessage = resourceBundle.findMessage("javaActionEJBMethodError");
		}
		
		return errorMessage;
	}

	/**
	 * Retrieves the EJB configuration from registry
	 * @param registry Action component holding the definition for java actions
	 * @return targets configured in this registry, null if not present.
	 */
	private EJBTargetsConfig getEJBConfig(RegistryType registry) throws ConfigException
	{
		// A cache miss is parsed outside the lock, so concurrent callers may each parse it. The
		// last put is kept.
		EJBTargetsConfig config;
		synchronized (s_mapEJBConfigs)
		{
			config = s_mapEJBConfigs.get(registry.getName());
		}
		
		if (config == null)
		{
			Element elConfig = (Element)registry.getCustomConfig().getAny();
			Element elRoot = elConfig;
			
			// The custom config may be the ejb-targets element itself or contain it. The name is
			// matched case-insensitively.
			if (!elConfig.getNodeName().equalsIgnoreCase("ejb-targets"))
			{
				elRoot = XMLConfigUtils.extractSingleElement("ejb-targets", elConfig);
			}
			
			config = EJBTargetsConfig.loadFromXML(elRoot);
			
			synchronized (s_mapEJBConfigs)
			{
				s_mapEJBConfigs.put(registry.getName(), config);
			}
		}
		
		return config;
	}
}
