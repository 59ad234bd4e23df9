/*
 * Drives Java actions through ActionExecutionService, with the bean looked up by class name on the
 * local server. run builds one action with text and number parameters; a textOrder of 2 swaps
 * their orders, so the method's signature no longer matches. The shorter run overload uses server
 * local and app app. A failure in one run lands in that run's result and the summary reports
 * partial failure, while server, app, bean and method lookup errors throw InvocationFault instead.
 */
package oracle.bi.action.invoke.java;

import static oracle.bi.action.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Locale;

import oracle.bi.action.TestBean;
import oracle.bi.action.invoke.ws.ActionExecutionService;
import oracle.bi.action.invoke.ws.types.InvocationFault;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.ws.types.ActionResult;
import oracle.bi.action.ws.types.ActionResultsStatus;
import oracle.bi.action.ws.types.ActionResultsSummary;
import oracle.bi.action.ws.types.AssignmentsType;
import oracle.bi.action.ws.types.InvocationStatus;
import oracle.bi.action.ws.types.JavaActionType;
import oracle.bi.action.ws.types.JobStatus;
import oracle.bi.action.ws.types.ParameterTypeType;

import org.junit.jupiter.api.Test;

public class JavaInvocationHandlerTest
{
    private static final String BEAN = TestBean.class.getName();

    /** Throws for a negative number only. */
    public static class Bean
    {
        public String check(String text, Integer number)
        {
            // number is unboxed for the comparison, so a null number would throw
            // NullPointerException.
            if (number < 0)
            {
                throw new IllegalArgumentException("negative " + text);
            }
            return text;
        }
    }

    private static ActionResultsSummary run(String server, String app, String bean, String method, int textOrder,
                                            AssignmentsType... sets) throws InvocationFault
    {
        JavaActionType java = new JavaActionType();
        java.setRegistryPath("/MyBeans/Test");
        java.setServerJndiUrl(url("local://beans"));
        java.setJ2EeServer(server);
        java.setJ2EeApp(app);
        java.setEjbRef(bean);
        java.setMethod(method);
        // 3 - textOrder gives number the other order, so the orders are 1 and 2, or 2 and 1.
        return new ActionExecutionService().executeAction(runs(java, List.of(
            param("text", ParameterTypeType.STRING, true, textOrder),
            param("number", ParameterTypeType.INT, true, 3 - textOrder)), sets));
    }

    private static ActionResultsSummary run(String bean, String method, AssignmentsType... sets) throws InvocationFault
    {
        return run("local", "app", bean, method, 1, sets);
    }

    private static AssignmentsType values(String text, int number)
    {
        return set(string("text", text), integer("number", number));
    }

    private static void assertResult(ActionResult result, InvocationStatus status, JobStatus job, String message,
                                     Integer code)
    {
        // The return code is compared as a boxed Integer, because a failed run has null while a
        // returned String gives 0.
        assertEquals(status, result.getStatus());
        assertEquals(job, result.getJobStatus());
        assertEquals(message, result.getMessage());
        assertEquals(code, result.getActionReturnCode());
    }

    @Test
    void callsMethodOncePerAssignmentSet() throws Exception
    {
        ActionResultsSummary summary = run(BEAN, "echo", values("a", 1), values("b", 2));
        assertEquals(ActionResultsStatus.SUCCESS, summary.getStatus());
        assertEquals(2, summary.getResults().size());
        // A String return becomes the message, with return code 0 and no job status.
        assertResult(summary.getResults().get(0), InvocationStatus.SUCCESS, null, "a:1", 0);
        assertResult(summary.getResults().get(1), InvocationStatus.SUCCESS, null, "b:2", 0);
    }

    @Test
    void voidAndActionResultReturns() throws Exception
    {
        // A void method yields the message Succeeded with job status INFORMATION, while a returned
        // ActionResult is passed through with its own job status, message and code.
        assertResult(run(BEAN, "nothing", values("a", 1)).getResults().get(0),
            InvocationStatus.SUCCESS, JobStatus.INFORMATION, "Succeeded", 0);
        assertResult(run(BEAN, "result", values("a", 7)).getResults().get(0),
            InvocationStatus.SUCCESS, JobStatus.WARNING, "result a", 7);
    }

    @Test
    void throwingRunFailsAloneOthersGoOn() throws Exception
    {
        // The middle set makes check throw; its result carries the exception message and ERROR,
        // and the third set still runs afterwards.
        ActionResultsSummary summary = run(Bean.class.getName(), "check", values("a", 1), values("b", -1),
            values("c", 2));
        assertEquals(ActionResultsStatus.PARTIAL_FAILURE, summary.getStatus());
        assertResult(summary.getResults().get(0), InvocationStatus.SUCCESS, null, "a", 0);
        assertResult(summary.getResults().get(1), InvocationStatus.SERVICE_EXECUTION_FAILURE, JobStatus.ERROR,
            "negative b", null);
        assertResult(summary.getResults().get(2), InvocationStatus.SUCCESS, null, "c", 0);
    }

    @Test
    void lookupAndMethodFaults()
    {
        // The arguments are the message key, the name expected in the message, then server, app,
        // bean and textOrder.
        assertFault("errorFindingJ2EEServer", "nowhere", "nowhere", "app", BEAN, 1);
        assertFault("errorFindingJ2EEApp", "otherApp", "local", "otherApp", BEAN, 1);
        assertFault("errorFindingEJB", "oracle.bi.action.NoSuchBean", "local", "app", "oracle.bi.action.NoSuchBean", 1);
        // A textOrder of 2 declares the parameters as (number, text), so echo(String, Integer)
        // does not match and errorInvokingMethod is raised.
        assertFault("errorInvokingMethod", BEAN, "local", "app", BEAN, 2);
    }

    private static void assertFault(String key, String arg, String server, String app, String bean, int textOrder)
    {
        // These faults come out of executeAction as a thrown InvocationFault, not as a result in
        // the summary.
        InvocationFault fault = assertThrows(InvocationFault.class,
            () -> run(server, app, bean, "echo", textOrder, values("a", 1)));
        assertEquals(InvocationStatus.SERVICE_EXECUTION_FAILURE, fault.getFaultInfo().getStatus());
        // Each message takes the JNDI URL joined with the app, then the name that failed: the
        // server, app or bean, or the bean class when the method does not match.
        assertEquals(MessagesFactory.getActionFrameworkBundle(Locale.ENGLISH).findMessage(key, "local://beans/" + app, arg),
            fault.getFaultInfo().getMessage());
    }
}
