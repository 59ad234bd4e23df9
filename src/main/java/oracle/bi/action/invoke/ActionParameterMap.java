package oracle.bi.action.invoke;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The parameters of one action run, in the order they were added.
 */
public class ActionParameterMap
{
    private final List<ActionParameter> parameters = new ArrayList<ActionParameter>();

    public void add(ActionParameter param)
    {
        parameters.add(param);
    }

    /**
     * @return the parameters in the order added (read only)
     */
    public List<ActionParameter> getParameters()
    {
        return Collections.unmodifiableList(parameters);
    }

    /**
     * @return the Java class of each parameter, sorted by parameter order
     */
    public Class<?>[] getParameterTypes()
    {
        return byOrder().stream().map(p -> p.getParameterTargetType().getJavaClass()).toArray(Class<?>[]::new);
    }

    /**
     * @return the value of each parameter (null when not set), sorted by parameter order
     */
    public Object[] getJavaParameterValues()
    {
        return byOrder().stream().map(ActionParameter::getValue).toArray();
    }

    private List<ActionParameter> byOrder()
    {
        List<ActionParameter> sorted = new ArrayList<ActionParameter>(parameters);
        // List.sort is stable: parameters with equal order keep the order they were added in.
        sorted.sort(Comparator.comparingInt(ActionParameter::getOrder));
        return sorted;
    }
}
