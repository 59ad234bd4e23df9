/*
 * Calls TestBean's echo through the full execution service to show parameter conversion end to
 * end, and which locale the error messages use. run declares text (order 1) and number (order 2)
 * as mandatory string and int parameters, assigns them in the opposite order, and sets the
 * action's locale. On success the bean's return value, text and number joined by a colon, becomes
 * the message.
 */
package oracle.bi.action.invoke;

import static oracle.bi.action.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Locale;

import oracle.bi.action.TestBean;
import oracle.bi.action.invoke.ws.ActionExecutionService;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.ws.types.*;

import org.junit.jupiter.api.Test;

class ParameterConversionServiceTest
{
    /**
     * The English mismatch text for number, which the locale tests expect whatever locale was
     * asked for.
     */
    static final String MISMATCH =
        MessagesFactory.getActionFrameworkBundle(Locale.ENGLISH).findMessage("parameterMismatch", "number");

    static ActionResult run(String locale, AssignType number) throws Exception
    {
        JavaActionType java = new JavaActionType();
        java.setRegistryPath("/registry/MyBeans/Test");
        java.setServerJndiUrl(url("local://beans"));
        java.setJ2EeServer("local");
        java.setJ2EeApp("app");
        java.setEjbRef(TestBean.class.getName());
        java.setMethod("echo");
        // The assignments list number first, so values must be matched to parameters by name, not
        // by position.
        ActionRunsType runs = runs(java, List.of(param("text", ParameterTypeType.STRING, true, 1),
            param("number", ParameterTypeType.INT, true, 2)), set(named("number", number), string("text", "x")));
        runs.getAction().setLocale(locale);
        ActionResultsSummary summary = new ActionExecutionService().executeAction(runs);
        assertEquals(1, summary.getResults().size());
        ActionResult result = summary.getResults().get(0);
        // Ties the summary to the single result: the result succeeds exactly when the summary is
        // not FAILURE.
        assertEquals(result.getStatus() == InvocationStatus.SUCCESS, summary.getStatus() != ActionResultsStatus.FAILURE);
        return result;
    }

    static ActionResult ok(ActionResult result)
    {
        assertEquals(InvocationStatus.SUCCESS, result.getStatus(), result.getMessage());
        return result;
    }

    static LongAssign five(boolean narrowing)
    {
        LongAssign a = new LongAssign();
        a.setValue(5L);
        a.setNarrowingConversionPermitted(narrowing);
        return a;
    }

    @Test
    void stringAndIntArriveAtTheJavaMethod() throws Exception
    {
        // A null locale still gives a successful run.
        assertEquals("x:5", ok(run(null, integer("number", 5))).getMessage());
    }

    @Test
    void longToIntNeedsNarrowingAndDoubleIsRounded() throws Exception
    {
        // A long with narrowing off is refused as bad input, and the message is the mismatch text.
        ActionResult refused = run("en", five(false));
        assertEquals(InvocationStatus.BAD_INPUT_MESSAGE, refused.getStatus());
        assertEquals(MISMATCH, refused.getMessage());
        assertEquals("x:5", ok(run("en", five(true))).getMessage());
        DoubleAssign d = new DoubleAssign();
        d.setValue(2.5);
        d.setNarrowingConversionPermitted(true);
        d.setRoundingPermitted(true);
        // 2.5 rounds to 3, the same half-away-from-zero rule that ActionParameterTest checks
        // directly.
        assertEquals("x:3", ok(run("en", d)).getMessage());
    }

    @Test
    void frenchAndMalformedLocalesGetEnglish() throws Exception
    {
        // French is expected to fall back to the English text, and a malformed tag does not fail
        // the run.
        for (String locale : List.of("fr", "xx-bad"))
        {
            assertEquals(MISMATCH, run(locale, five(false)).getMessage(), locale);
        }
    }
}
