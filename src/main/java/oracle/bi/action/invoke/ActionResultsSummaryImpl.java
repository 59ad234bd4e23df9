/*
 * Collects the per-run results of one request and, after each added result, recomputes the overall
 * status by comparing the count of successful runs with the number of results.
 */
package oracle.bi.action.invoke;

import java.util.ArrayList;
import java.util.List;

import oracle.bi.action.ws.types.ActionResult;
import oracle.bi.action.ws.types.ActionResultsStatus;
import oracle.bi.action.ws.types.ActionResultsSummary;
import oracle.bi.action.ws.types.InvocationStatus;
import oracle.bi.action.ws.types.UID;

/**
 * Tracks runs of actions via the Java invocation layer. 
 */
public class ActionResultsSummaryImpl extends ActionResultsSummary
{
	int _sucessfulRuns;		
	
	public ActionResultsSummaryImpl(UID actionRequestId)
	{
		setRequestId(actionRequestId);
		
		// The list is created here so that addResult can append without a null check.
		results = new ArrayList<ActionResult>();
	}
	
	@Override
	public List<ActionResult> getResults()
	{
		
		return results;
	}
	
	public void addResult(ActionResult result)
	{
		this.results.add(result);
		
	    if (result.getStatus().equals(InvocationStatus.SUCCESS))
	    {
	    	_sucessfulRuns++;
	    }
	    
	    // For example, two successes out of three results gives PARTIAL_FAILURE, and zero
	    // successes gives FAILURE.
	    if (_sucessfulRuns == this.results.size())
	    {
	    	setStatus(ActionResultsStatus.SUCCESS);
	    } else
	    {
		    if (_sucessfulRuns == 0)
		    {
		    	setStatus(ActionResultsStatus.FAILURE);
		    } else
		    {
		    	setStatus(ActionResultsStatus.PARTIAL_FAILURE);
		    }
	    }	
	}
}
