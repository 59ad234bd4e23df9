/*
 * Tests ActionExecutionService.executeAction, first as a direct call and then over SOAP after
 * ServiceStarter has launched the service. The direct tests turn each summary into strings through
 * run, so one assertEquals can compare a whole outcome against texts from the English message
 * bundle. The SOAP test starts a local HTTP target and passes a free port to the service through
 * the actions.service.port system property. It then posts a hand-built SOAP 1.2 envelope carrying
 * a username token and checks that the URL action reached the target.
 */
package oracle.bi.action.invoke.ws;

import static oracle.bi.action.TestSupport.param;
import static oracle.bi.action.TestSupport.runs;
import static oracle.bi.action.TestSupport.set;
import static oracle.bi.action.TestSupport.string;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.sun.net.httpserver.HttpServer;

import oracle.bi.action.TestSupport;
import oracle.bi.action.resources.Messages;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.ws.handler.LocalSecurityPolicyHandler;
import oracle.bi.action.ws.types.ActionResult;
import oracle.bi.action.ws.types.ActionRunsType;
import oracle.bi.action.ws.types.ActionResultsSummary;
import oracle.bi.action.ws.types.ParameterTypeType;
import oracle.bi.action.ws.types.ScriptActionType;
import oracle.bi.action.ws.types.URLActionType;
import oracle.bi.action.ws.types.UrlRequestType;
import oracle.webservices.container.ServiceStarter;

import org.junit.jupiter.api.Test;

class ActionExecutionServiceTest
{
    /**
     * Expected texts come from the English bundle, so the comparisons assume the service reports
     * in English.
     */
    private static final Messages MESSAGES = MessagesFactory.getActionFrameworkBundle(Locale.ENGLISH);

    /** The summary status, then "STATUS message" for each result. */
    private static List<String> run(ActionRunsType runs) throws Exception
    {
        ActionResultsSummary summary = new ActionExecutionService().executeAction(runs);
        // The list starts with the summary status, such as FAILURE, and each result adds its
        // status and message joined by one space.
        List<String> lines = new ArrayList<>(List.of(summary.getStatus().toString()));
        for (ActionResult result : summary.getResults())
        {
            lines.add(result.getStatus() + " " + result.getMessage());
        }
        return lines;
    }

    @Test
    void reportsRequestsItCannotRunAsFailures() throws Exception
    {
        // An empty ActionRunsType has no action definition, so the outcome is FAILURE with one
        // BAD_INPUT_MESSAGE result.
        assertEquals(List.of("FAILURE", "BAD_INPUT_MESSAGE " + MESSAGES.findMessage("actionDefinitionMissing")),
                     run(new ActionRunsType()));

        // The URL uses tokens q and n, and both are declared mandatory, but the only assignment
        // set gives just q. The expected outcome is badActionDefinition.
        URLActionType url = new URLActionType();
        url.setUrl(TestSupport.url("http://127.0.0.1:9/x?q=@{q}&n=@{n}"));
        url.setRequest(UrlRequestType.GET);
        // not invoked
        assertEquals(List.of("FAILURE", "BAD_INPUT_MESSAGE " + MESSAGES.findMessage("badActionDefinition")),
                     run(runs(url, List.of(param("q", ParameterTypeType.STRING, true, 1),
                                           param("n", ParameterTypeType.STRING, true, 2)), set(string("q", "a")))));

        // A ScriptActionType implementation is rejected as an unknown action type, and its class
        // name fills the message.
        assertEquals(List.of("FAILURE", "BAD_INPUT_MESSAGE "
                                 + MESSAGES.findMessage("unknownActionType", ScriptActionType.class.getName())),
                     run(runs(new ScriptActionType(), List.of())));
    }

    @Test
    void servesSoap12RequestWithUsernameTokenWhenStarted() throws Exception
    {
        // The target answers "hello " followed by the raw query string, so the assertion can see
        // how the parameter value was encoded into the URL.
        HttpServer target = TestSupport.server(exchange -> {
            byte[] reply = ("hello " + exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        // Port 0 lets the system choose a free port. The socket is closed before the service
        // starts, so the service can bind that port.
        try (ServerSocket free = new ServerSocket(0))
        {
            // The test reads the same property again below to build the service URL.
            System.setProperty("actions.service.port", String.valueOf(free.getLocalPort()));
        }
        try
        {
            // The port property must be set before this call, because the request below goes to
            // that port.
            ServiceStarter.main(new String[0]);
            // The envelope uses the SOAP 1.2 namespace and carries a mustUnderstand security
            // header in the WSSE namespace taken from LocalSecurityPolicyHandler. Its body holds
            // one URL action with mandatory token q and a string assignment of "a b".
            String request = "<soap:Envelope xmlns:soap='http://www.w3.org/2003/05/soap-envelope'><soap:Header>"
                + "<wsse:Security soap:mustUnderstand='true' xmlns:wsse='" + LocalSecurityPolicyHandler.WSSE_NAMESPACE
                + "'><wsse:UsernameToken><wsse:Username>alice</wsse:Username></wsse:UsernameToken></wsse:Security>"
                + "</soap:Header><soap:Body><ws:executeAction xmlns:ws='http://oracle.bi.action.invoke.ws/'"
                + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'><actionRuns><action><actionName>a</actionName>"
                + "<implementation xsi:type='ws:URLActionType' executeOnClient='false'><url>http://127.0.0.1:"
                + target.getAddress().getPort() + "/x?q=@{q}</url><request>GET</request></implementation>"
                + "<parameters><parameter><name>q</name><type>string</type><mandatory>true</mandatory><order>1</order>"
                + "</parameter></parameters></action><assignments><assign xsi:type='ws:stringAssign' name='q'>"
                + "<value>a b</value></assign></assignments></actionRuns></ws:executeAction></soap:Body></soap:Envelope>";
            // The application/soap+xml content type matches the SOAP 1.2 envelope being sent.
            HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:" + System.getProperty("actions.service.port")
                                                  + "/ActionExecutionService"))
                    .header("Content-Type", "application/soap+xml; charset=utf-8")
                    .POST(HttpRequest.BodyPublishers.ofString(request)).build(),
                HttpResponse.BodyHandlers.ofString());
            String body = response.body();
            // The body is passed as the failure message, so a fault shows its text.
            assertEquals(200, response.statusCode(), body);
            // "a b" reaching the target as q=a+b shows the space was form-encoded as a plus. The
            // summary must also report SUCCESS.
            assertTrue(body.contains("<status>SUCCESS</status>") && body.contains("hello q=a+b"), body);
        }
        finally
        {
            // Only the target server is stopped here; nothing in this test stops the service that
            // ServiceStarter started.
            target.stop(0);
        }
    }
}
