package oracle.bi.action.location;

import oracle.bi.action.invoke.ConfigException;

/**
 * Thrown when a registry path cannot be followed in the configuration. The message key used is
 * "invalidLocation" with the path as its argument.
 */
public class InvalidLocationException extends ConfigException
{
    private static final long serialVersionUID = 1L;

    public InvalidLocationException(String key, String... args)
    {
        super(key, args);
    }
}
