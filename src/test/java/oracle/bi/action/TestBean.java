package oracle.bi.action;

import oracle.bi.action.ws.types.ActionResult;
import oracle.bi.action.ws.types.JobStatus;

/**
 * The bean that Java actions call in the tests: the EJB container's stand-in looks it up by class name.
 */
public class TestBean
{
    public String echo(String text, Integer number)
    {
        return text + ":" + number;
    }

    public void nothing(String text, Integer number)
    {
    }

    public ActionResult result(String text, Integer number)
    {
        ActionResult result = new ActionResult();
        result.setJobStatus(JobStatus.WARNING);
        result.setMessage("result " + text);
        result.setActionReturnCode(number);
        return result;
    }

    public String fail(String text, Integer number)
    {
        throw new IllegalStateException("bean failed for " + text);
    }
}
