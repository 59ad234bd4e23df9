package oracle.bi.action.invoke;

import java.util.Locale;

/**
 * A parameter of the action has a type that no value can be converted to.
 */
public class LocalisedInvalidParameterTypeException extends BadActionDefinitionException
{
    public LocalisedInvalidParameterTypeException(Locale messageLocale, String parameterName, String typeName)
    {
        super(messageLocale, "invalidParameterType", parameterName, typeName);
    }
}
