/*
 * Runs one action request as a SOAP 1.2 web service. It reads the caller's propagated identity and
 * the message locale, checks the request's shape, and then asks InvocationHandler for a handler
 * chosen by the action's implementation type, which does the actual run. Shape problems become a
 * FAILURE summary holding one BAD_INPUT_MESSAGE result rather than a fault. Configuration,
 * invocation and unexpected errors become an InvocationFault with a matching status. Any other
 * escaping Throwable is wrapped in a WebServiceException. createActionId gives each request a
 * random id, and getTranslatedMessage looks up localized text in the action framework bundle.
 */
package oracle.bi.action.invoke.ws;

import com.sun.xml.ws.developer.StreamingAttachment;

import java.util.Locale;
import java.util.UUID;
import java.util.logging.Level;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.jws.HandlerChain;
import javax.xml.ws.BindingType;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.MTOM;
import javax.xml.ws.soap.SOAPBinding;

import oracle.bi.action.invoke.BadActionDefinitionException;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.invoke.InvocationException;
import oracle.bi.action.invoke.ws.types.InvocationError;
import oracle.bi.action.invoke.ws.types.InvocationFault;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.resources.Messages;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.security.PropagatedIdentity;
import oracle.bi.action.ws.BIActionServiceBase;
import oracle.bi.action.ws.handler.LocalSecurityPolicyHandler;
import oracle.bi.action.ws.types.ActionResult;
import oracle.bi.action.ws.types.ActionResultsStatus;
import oracle.bi.action.ws.types.ActionResultsSummary;
import oracle.bi.action.ws.types.ActionRunsType;
import oracle.bi.action.ws.types.InvocationStatus;
import oracle.bi.action.ws.types.JobStatus;
import oracle.bi.action.ws.types.UID;
import oracle.webservices.annotations.PortableWebService;

/**
 *  <b><code> ActionExecutionService </code></b>
 *
 * Action Execution Service (Web service endpoint implementation class) <br>
 *
 */
@StreamingAttachment(parseEagerly=true, memoryThreshold=1000000L)
@MTOM
@HandlerChain(file = "handlers.xml")
@PortableWebService(
  portName = "ActionExecutionServicePort",
  serviceName = "ActionExecutionService",
  targetNamespace = "http://oracle.bi.action.invoke.ws/",
  wsdlLocation = "/WEB-INF/wsdl/OBIActionExecutionService.wsdl",
  endpointInterface = "oracle.bi.action.invoke.ws.types.ActionExecutionService")
@BindingType(value = SOAPBinding.SOAP12HTTP_BINDING)
public class ActionExecutionService
    extends BIActionServiceBase
    implements
        oracle.bi.action.invoke.ws.types.ActionExecutionService
{
    /**
     * Always returns a summary or throws; the summary comes either from the handler or from the
     * error results built here.
     */
    @Override
    public ActionResultsSummary executeAction(ActionRunsType actionRuns)
        throws InvocationFault
    {
        try
        {
            // Read before anything else so the same identity can be handed to createHandler
            // further down.
            PropagatedIdentity propagatedIdentity =
                LocalSecurityPolicyHandler.getPropagatedIdentity();

            ActionFrameworkLogger.getInstance().entering(
                this.getClass(), "executeAction", new Object[] {actionRuns});
            ActionResultsSummary results = new ActionResultsSummary();

            Locale actionLocale;
            try
            {
                // A null request or action falls back to the system default locale.
                // getMessageLocale parses "fr" to French and "fr_CA" to French/Canada, and itself
                // falls back to the default for other lengths. The outer catch covers any
                // IllegalArgumentException still thrown by that call.
                actionLocale =
                    (actionRuns != null && actionRuns.getAction() != null)
                        ? InvocationHandler.getMessageLocale(actionRuns.getAction())
                        : Locale.getDefault();
            }
            catch (IllegalArgumentException excBadLocale)
            {
                // Try again with the default locale for this system.
                actionLocale = Locale.getDefault();
            }

            // first are there any obvious problems with the ActionRun or sub-elements?
            UID actionRequestId = createActionId();
            // A missing request or missing action skips validation and invocation and goes to the
            // actionDefinitionMissing result below.
            if (actionRuns != null && actionRuns.getAction() != null)
            {
                if (actionRuns.getAssignments() != null
                    && actionRuns.getAction().getParameters() != null)
                {
                    // Only the first assignments entry is counted against the parameter list. For
                    // example, three parameters against an entry with two assigns is a mismatch,
                    // and an empty assignments list counts as zero assigns.
                    int paramLength =
                        actionRuns.getAction().getParameters().getParameter().
                        size();
                    int assignsLength = 0;
                    if (actionRuns.getAssignments().size() > 0)
                    {
                        assignsLength =
                            actionRuns.getAssignments().get(0).getAssign().
                            size();
                    }
                    // Zero parameters with an empty assignments list gives 0 == 0 and passes.
                    if (assignsLength != paramLength)
                    {
                        ActionResult result = new ActionResult();
                        result.setActionId(actionRequestId);
                        result.setJobStatus(JobStatus.ERROR);
                        result.setMessage(
                            getTranslatedMessage(
                                actionLocale, "badActionDefinition"));
                        result.setStatus(InvocationStatus.BAD_INPUT_MESSAGE);
                        results.getResults().add(result);
                        results.setStatus(ActionResultsStatus.FAILURE);
                    }
                }
                else
                {
                    // Reached when either the assignments or the parameters element is null, even
                    // for an action that takes no parameters.
                    ActionResult result = new ActionResult();
                    result.setActionId(actionRequestId);
                    result.setJobStatus(JobStatus.ERROR);
                    result.setMessage(
                        getTranslatedMessage(actionLocale, "badActionDefinition"));
                    result.setStatus(InvocationStatus.BAD_INPUT_MESSAGE);
                    results.getResults().add(result);
                    results.setStatus(ActionResultsStatus.FAILURE);
                }

                // next create the handler for the action's implementation type and invoke it
                try
                {
                    // The handler is still created after a failed check. An unknown implementation
                    // type therefore adds a second BAD_INPUT_MESSAGE result to the one already
                    // present.
                    InvocationHandler handler =
                        InvocationHandler.createHandler(
                            actionRuns.getAction(), propagatedIdentity);
                    // An action that failed the check above is not invoked, so its entry stays.
                    if (results.getResults().isEmpty())
                    {
                        // The handler's summary replaces the empty one created above, so results
                        // built before this point exist only on the failure paths.
                        results = handler.invoke(actionRuns, actionRequestId);
                    }
                }
                catch (ConfigException excBadConfig)
                {
                    // The locale is set before logging, so the logged text and the fault text use
                    // the request's language.
                    excBadConfig.setMessageLocale(actionLocale);
                    ActionFrameworkLogger.getInstance().logActionFrameworkException(
                        excBadConfig);
                    InvocationError faultInfo = new InvocationError();
                    faultInfo.setStatus(InvocationStatus.BAD_REGISTRY_CONFIG);
                    faultInfo.setMessage(
                        excBadConfig.getLocalizedMessage(
                            MessagesFactory.getActionFrameworkBundle(actionLocale)));
                    throw new InvocationFault(faultInfo.getMessage(), faultInfo, excBadConfig);
                }
                catch (BadActionDefinitionException excBadActionDef)
                {
                    // A bad definition is reported inside the summary with FAILURE status, not as
                    // a fault, so the caller receives a normal response.
                    excBadActionDef.setMessageLocale(actionLocale);
                    ActionFrameworkLogger.getInstance().logActionFrameworkException(
                        excBadActionDef);
                    ActionResult result = new ActionResult();

                    result.setActionId(actionRequestId);
                    result.setStatus(InvocationStatus.BAD_INPUT_MESSAGE);
                    StringBuilder sbErrorMsg = new StringBuilder();
                    sbErrorMsg.append(
                        excBadActionDef.getLocalizedMessage(
                            MessagesFactory.getActionFrameworkBundle(actionLocale)));
                    // With a cause, the message reads as the localized text, then ": ", then the
                    // cause's own message, for example "X: Y".
                    if (excBadActionDef.getCause() != null)
                    {
                        sbErrorMsg.append(": ");
                        sbErrorMsg.append(
                            excBadActionDef.getCause().getLocalizedMessage());
                    }
                    result.setMessage(sbErrorMsg.toString());

                    results.getResults().add(result);
                    results.setStatus(ActionResultsStatus.FAILURE);
                }
                catch (InvocationException excInvocation)
                {
                    // Invocation failures are logged at WARNING and sent back as a
                    // SERVICE_EXECUTION_FAILURE fault.
                    ActionFrameworkLogger.getInstance().logActionFrameworkException(
                        excInvocation, Level.WARNING);
                    InvocationError faultInfo = new InvocationError();
                    faultInfo.setStatus(InvocationStatus.SERVICE_EXECUTION_FAILURE);
                    faultInfo.setMessage(
                        excInvocation.getLocalizedMessage(
                            MessagesFactory.getActionFrameworkBundle(actionLocale)));
                    throw new InvocationFault(faultInfo.getMessage(), faultInfo,
                                              excInvocation);
                }
                catch (Throwable t)
                {
                    // This catches anything else raised by the handler, including runtime
                    // exceptions. t.getMessage() may be null, and it is then passed to the message
                    // as a null argument.
                    ActionFrameworkLogger.getInstance().logThrowable(t, this.getClass(), "executeAction");
                    String message = MessagesFactory.getActionFrameworkBundle(actionLocale).findMessage(
                        "webserviceInvocationErrorUnknown", new String[] {t.getMessage()});
                    InvocationError faultInfo = new InvocationError();
                    faultInfo.setMessage(message);
                    faultInfo.setStatus(InvocationStatus.UNKNOWN_FAILURE);
                    throw new InvocationFault(message, faultInfo, t);
                }
            }
            else
            {
                // No action definition at all: a single actionDefinitionMissing result with
                // FAILURE status.
                ActionResult result = new ActionResult();
                result.setActionId(actionRequestId);
                result.setJobStatus(JobStatus.ERROR);
                result.setMessage(
                    getTranslatedMessage(
                        actionLocale, "actionDefinitionMissing"));
                result.setStatus(InvocationStatus.BAD_INPUT_MESSAGE);
                results.getResults().add(result);
                results.setStatus(ActionResultsStatus.FAILURE);
            }

            // Logged only on the non-throwing paths; faults leave through the catch below instead.
            ActionFrameworkLogger.getInstance().exiting(
                this.getClass(), "executeAction", new Object[] {results});
            return results;
        }
        catch (Throwable t)
        {
            // Faults thrown by the inner catches also land here, so they are logged a second time.
            // They are then rethrown unchanged to keep their fault info. Any other Throwable is
            // wrapped in WebServiceException for the SOAP stack.
            ActionFrameworkLogger.getInstance().logThrowable(t, this.getClass(), "executeAction");
            if (t instanceof InvocationFault)
            {
                throw (InvocationFault)t;
            }
            throw new WebServiceException(t);
        }
    }


    /**
     * This returns a UID that can be used for a new action request (for example this "globally" unique ID could
     * also be added to a request context).
     * @return a new random UID
     */
    public static UID createActionId()
    {
        // Each call gives a new random UUID in its 36-character text form. Ids are not taken from
        // the request, so repeated requests get different ids.
        UID uid = new UID();
        uid.setValue(UUID.randomUUID().toString());
        return uid;
    }


    /**
     * Helper method to get the translated string from the resource bundle for this locale.
     * @param actionLocale the locale of the resource bundle
     * @param messageKey the key of the message
     * @param args the message arguments
     * @return the translated message
     */
    public static String getTranslatedMessage(
        Locale actionLocale, String messageKey, String... args)
    {
        // The bundle is chosen by locale on every call, and args are passed through unchanged;
        // with no args an empty array is passed.
        Messages bundle =
            MessagesFactory.getActionFrameworkBundle(actionLocale);
        return bundle.findMessage(messageKey, args);
    }


    /**
     * The container calls this after construction and before the first request is served.
     */
    @PostConstruct
    @Override
    public void init()
    {
        // Gets the logger singleton before the base class initializes, so it is created before any
        // use.
        ActionFrameworkLogger.getInstance();
        super.init();
    }


    /**
     * The container calls this before discarding the endpoint; all cleanup is left to the base
     * class.
     */
    @PreDestroy
    @Override
    public void destroy()
    {
        super.destroy();
    }
}
