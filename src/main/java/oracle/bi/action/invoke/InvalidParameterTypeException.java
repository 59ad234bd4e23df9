package oracle.bi.action.invoke;

/**
 * A parameter type that no value can be converted to (not localised; see
 * LocalisedInvalidParameterTypeException).
 */
public class InvalidParameterTypeException extends Exception
{
    public InvalidParameterTypeException(String message)
    {
        super(message);
    }
}
