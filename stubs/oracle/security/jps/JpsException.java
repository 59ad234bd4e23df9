// Stand-in for oracle.security.jps.JpsException from the platform security services,
// which is not available here. Only the members this project uses.
package oracle.security.jps;

/**
 * Failure reported by the security services, such as a credential store that cannot be read.
 */
public class JpsException extends Exception
{
    public JpsException(String message)
    {
        super(message);
    }

    public JpsException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
