package oracle.bi.action.util;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.config.types.ProxyType;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.security.AuthenticatedProxy;

/**
 * Gives the HTTP proxy named by the configuration (its proxy element) and opens connections
 * through it.
 */
public final class ProxyUtils
{
    /** Port used when the configured proxy has none. */
    public static final int DEFAULT_PROXY_PORT = 80;

    private ProxyUtils()
    {
    }

    /**
     * @param url the URL to be reached
     * @return the configured proxy as an AuthenticatedProxy, or Proxy.NO_PROXY when the
     * configuration names no proxy host
     * @throws ConfigException if the configuration cannot be read, or (key "invalidProxyConfig",
     * host and port as arguments) if the proxy port is out of range
     */
    public static Proxy getProxy(URL url)
        throws ConfigException
    {
        ProxyType proxy = ActionFrameworkConfigReader.getInstance().getProxy();
        if (proxy == null || isBlank(proxy.getHost()))
        {
            return Proxy.NO_PROXY;
        }
        String host = proxy.getHost().trim();
        int port = (proxy.getPort() == null) ? DEFAULT_PROXY_PORT : proxy.getPort().intValue();
        String userId = isBlank(proxy.getUserid()) ? null : proxy.getUserid();
        try
        {
            return new AuthenticatedProxy(host, port, userId, proxy.getPassword());
        }
        catch (IllegalArgumentException excBadPort)
        {
            throw new ConfigException("invalidProxyConfig", excBadPort, host, String.valueOf(port));
        }
    }

    /**
     * Opens a connection to the URL, through the configured proxy when there is one. When the
     * proxy has a user id, its credentials are sent in a Proxy-Authorization: Basic header.
     * Without a configured proxy the connection is opened as URL.openConnection() does.
     *
     * @param url the URL to open
     * @return the connection, not yet connected
     * @throws ConfigException if the configuration cannot be read or its proxy is invalid
     * @throws IOException if the connection cannot be opened
     */
    public static URLConnection openURLConnection(URL url)
        throws ConfigException, IOException
    {
        Proxy proxy = getProxy(url);
        if (proxy == Proxy.NO_PROXY)
        {
            return url.openConnection();
        }
        URLConnection connection = url.openConnection(proxy);
        AuthenticatedProxy authProxy = (AuthenticatedProxy) proxy;
        if (authProxy.getUserId() != null)
        {
            String password = (authProxy.getPassword() == null) ? "" : authProxy.getPassword();
            String token = authProxy.getUserId() + ":" + password;
            connection.setRequestProperty("Proxy-Authorization",
                "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        }
        return connection;
    }

    private static boolean isBlank(String text)
    {
        return text == null || text.trim().length() == 0;
    }
}
