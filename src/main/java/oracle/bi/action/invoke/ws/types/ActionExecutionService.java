package oracle.bi.action.invoke.ws.types;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import oracle.bi.action.ws.types.ActionResultsSummary;
import oracle.bi.action.ws.types.ActionRunsType;

/**
 * Service endpoint interface of the action execution service (document/literal wrapped). The
 * response wrapper class is not written by hand; JAX-WS generates it at run time.
 */
@WebService(name = "ActionExecutionService", targetNamespace = "http://oracle.bi.action.invoke.ws/")
public interface ActionExecutionService
  {
    /**
     * Runs the action described by actionRuns and returns its results.
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "executeAction", targetNamespace = "http://oracle.bi.action.invoke.ws/", className = "oracle.bi.action.ws.types.ExecuteAction")
    @ResponseWrapper(localName = "executeActionResponse", targetNamespace = "http://oracle.bi.action.invoke.ws/", className = "oracle.bi.action.invoke.ws.types.ExecuteActionResponse")
    ActionResultsSummary executeAction(
        @WebParam(name = "actionRuns", targetNamespace = "")
        ActionRunsType actionRuns)
        throws InvocationFault;

  }
