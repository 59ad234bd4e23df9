package oracle.bi.action.java;

import java.util.HashMap;
import java.util.Map;

/**
 * An EJB application server configured for Java actions: its JNDI context factory and credentials
 * and the applications deployed on it.
 */
public final class EJBAppServerRef
{
    private final String m_name;
    private final String m_contextFactory;
    private final String m_user;
    private final String m_password;
    private final Map<String, EJBAppRef> m_apps = new HashMap<String, EJBAppRef>();

    EJBAppServerRef(String name, String contextFactory, String user, String password)
    {
        m_name = name;
        m_contextFactory = contextFactory;
        m_user = user;
        m_password = password;
    }

    String getName()
    {
        return m_name;
    }

    String getContextFactory()
    {
        return m_contextFactory;
    }

    String getUser()
    {
        return m_user;
    }

    String getPassword()
    {
        return m_password;
    }

    void addApp(EJBAppRef app)
    {
        m_apps.put(app.getName(), app);
    }

    /**
     * @param name application name.
     * @return the application of that name on this server, null when there is none.
     */
    public EJBAppRef getApp(String name)
    {
        return m_apps.get(name);
    }
}
