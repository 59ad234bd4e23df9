// Stand-in for oracle.security.jps.service.credstore.PasswordCredential from the platform security
// services, which is not available here. Only the members this project uses.
package oracle.security.jps.service.credstore;

/**
 * A user name and password held in the credential store.
 */
public class PasswordCredential
{
    private final String _name;

    private final char[] _password;

    public PasswordCredential(String name, char[] password)
    {
        _name = name;
        _password = password;
    }

    public String getName()
    {
        return _name;
    }

    public char[] getPassword()
    {
        return _password;
    }
}
