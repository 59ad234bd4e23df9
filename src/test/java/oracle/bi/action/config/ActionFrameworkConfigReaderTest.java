/*
 * Checks registry lookup by path on the shared config reader, then runs two actions end to end
 * through ActionExecutionService. The first is a URL action whose host comes from a system
 * property placeholder; the second is a Java action whose registry path names no registry. An
 * unknown registry name yields null from getRegistry, while a malformed path throws
 * InvalidLocationException. A failing action comes back inside the result summary rather than as
 * an exception.
 */
package oracle.bi.action.config;

import static oracle.bi.action.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import com.sun.net.httpserver.HttpServer;

import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.invoke.ws.ActionExecutionService;
import oracle.bi.action.location.InvalidLocationException;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.util.RegistryPath;
import oracle.bi.action.ws.types.*;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class ActionFrameworkConfigReaderTest
{
    @Test
    void registryLookup() throws Exception
    {
        ActionFrameworkConfigReader reader = ActionFrameworkConfigReader.getInstance();
        // The first path segment picks the registry, so /MyBeans/Orders resolves to MyBeans, whose
        // custom config is a DOM element named ejb-targets.
        RegistryType reg = reader.getRegistry(new RegistryPath("/MyBeans/Orders"));
        assertEquals("MyBeans", reg.getName());
        assertEquals("ejb-targets", ((Element) reg.getCustomConfig().getAny()).getLocalName());
        assertEquals("WebServices", reader.getRegistry(new RegistryPath("/WebServices")).getName());
        // A name that only starts with a registry's name does not match, and no match gives null
        // rather than an exception.
        assertNull(reader.getRegistry(new RegistryPath("/MyBeansX/Orders")));
        // Relative paths, empty segments, the bare root and null are all rejected; bad is passed
        // as the assertion message so a failure shows which case broke.
        for (String bad : new String[] {"MyBeans/Orders", "/MyBeans//Orders", "/", null})
        {
            assertThrows(InvalidLocationException.class, () -> reader.getRegistry(new RegistryPath(bad)), bad);
        }
    }

    @Test
    void urlActionResolvesPropertyInUrl() throws Exception
    {
        // Set before the action runs so that ${actions.test.host} in the URL resolves to the
        // loopback address; the property stays set after the test.
        System.setProperty("actions.test.host", "127.0.0.1");
        HttpServer server = server(ex -> {
            byte[] body = ("hit " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        try
        {
            URLActionType impl = new URLActionType();
            impl.setUrl(url("http://${actions.test.host}:" + server.getAddress().getPort() + "/x"));
            impl.setRequest(UrlRequestType.GET);
            // set() with no arguments is one empty assignment set, so exactly one result comes
            // back.
            ActionResult r = new ActionExecutionService().executeAction(runs(impl, List.of(), set())).getResults().get(0);
            assertEquals(InvocationStatus.SUCCESS, r.getStatus(), r.getMessage());
            // strip removes the line separator that follows the server's reply in the message.
            assertEquals("hit /x", r.getMessage().strip());
        }
        finally
        {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    void javaActionWithUnknownRegistryIsBadInput() throws Exception
    {
        JavaActionType impl = new JavaActionType();
        impl.setServerJndiUrl(url("local://beans"));
        impl.setJ2EeServer("local");
        impl.setJ2EeApp("app");
        impl.setEjbRef("oracle.bi.action.TestBean");
        impl.setMethod("echo");
        // The path is passed to the message lookup, so the expected text names the registry path
        // that failed. The summary must be FAILURE and the single result BAD_INPUT_MESSAGE, with
        // more text allowed after the prefix.
        for (String path : new String[] {"/NoSuchRegistry/x"})
        {
            impl.setRegistryPath(path);
            ActionResultsSummary summary = new ActionExecutionService().executeAction(runs(impl,
                List.of(param("text", ParameterTypeType.STRING, true, 1), param("number", ParameterTypeType.INT, true, 2)),
                set(string("text", "a"), integer("number", 1))));
            assertEquals(ActionResultsStatus.FAILURE, summary.getStatus(), path);
            ActionResult r = summary.getResults().get(0);
            assertEquals(InvocationStatus.BAD_INPUT_MESSAGE, r.getStatus(), path);
            assertTrue(r.getMessage().startsWith(MessagesFactory.getActionFrameworkBundle(Locale.ENGLISH)
                .findMessage("badActionDefinitionRegPath", path)), r.getMessage());
        }
    }
}
