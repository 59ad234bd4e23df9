// Stand-in for oracle.webservices.WsMetaFactory of the web services client: hands out a
// ClientFactory that uses the JAX-WS RI.
package oracle.webservices;

public class WsMetaFactory
{
    private WsMetaFactory()
    {
    }

    public static WsMetaFactory newInstance( ImplType implType )
    {
        return new WsMetaFactory();
    }

    public ClientFactory createClientFactory()
    {
        return new ClientFactory();
    }
}
