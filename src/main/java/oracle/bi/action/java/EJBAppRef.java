package oracle.bi.action.java;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * An EJB application deployed on a configured application server.
 */
public final class EJBAppRef
{
    private final String m_name;
    private final EJBAppServerRef m_server;

    EJBAppRef(String name, EJBAppServerRef server)
    {
        m_name = name;
        m_server = server;
    }

    String getName()
    {
        return m_name;
    }

    /**
     * @return the server this application is deployed on.
     */
    public EJBAppServerRef getServer()
    {
        return m_server;
    }

    /**
     * Opens a JNDI context on the server's context factory and credentials.
     * @param providerURL the provider URL of the application.
     * @return the context; the caller closes it.
     * @throws NamingException if the context cannot be created.
     */
    public InitialContext getJNDIContext(String providerURL) throws NamingException
    {
        Hashtable<String, Object> env = new Hashtable<String, Object>();
        if (m_server.getContextFactory() != null)
        {
            env.put(Context.INITIAL_CONTEXT_FACTORY, m_server.getContextFactory());
        }
        if (providerURL != null)
        {
            env.put(Context.PROVIDER_URL, providerURL);
        }
        if (m_server.getUser() != null)
        {
            env.put(Context.SECURITY_PRINCIPAL, m_server.getUser());
        }
        if (m_server.getPassword() != null)
        {
            env.put(Context.SECURITY_CREDENTIALS, m_server.getPassword());
        }
        return new InitialContext(env);
    }
}
