package oracle.bi.action.security;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * An HTTP proxy that also carries its host, port and the optional user id and password to
 * authenticate with. The address is left unresolved until a connection is made.
 */
public class AuthenticatedProxy extends Proxy
{
    private final String _host;

    private final int _port;

    private final String _userId;

    private final String _password;

    /**
     * @param host the proxy host
     * @param port the proxy port
     * @param userId the user id, or null when the proxy needs none
     * @param password the password, may be null
     * @throws IllegalArgumentException if the host is null or the port is out of range
     */
    public AuthenticatedProxy(String host, int port, String userId, String password)
    {
        super(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
        _host = host;
        _port = port;
        _userId = userId;
        _password = password;
    }

    public String getHost()
    {
        return _host;
    }

    public int getPort()
    {
        return _port;
    }

    public String getUserId()
    {
        return _userId;
    }

    public String getPassword()
    {
        return _password;
    }
}
