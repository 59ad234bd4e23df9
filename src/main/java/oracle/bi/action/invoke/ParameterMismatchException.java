package oracle.bi.action.invoke;

import java.util.Locale;

/**
 * A parameter has no value though it is mandatory, or its value does not convert to the parameter's type.
 */
public class ParameterMismatchException extends BadActionDefinitionException
{
    public ParameterMismatchException(Locale messageLocale, String parameterName)
    {
        super(messageLocale, "parameterMismatch", parameterName);
    }
}
