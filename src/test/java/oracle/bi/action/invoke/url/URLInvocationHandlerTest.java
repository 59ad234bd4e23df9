/*
 * Tests URL actions against one local HTTP server that is shared by all tests, started once and
 * stopped at the end. The server records each request in seen as the method plus either the raw
 * query or the body, and replies with "got " and that line; for /missing it returns a 404 with no
 * body. run turns a summary into a list of status strings so a whole outcome can be checked in one
 * assertion. GET fills @{name} tokens in the query string, while POST sends name=value pairs or
 * the output of an XSLT scriptlet that receives the parameters.
 */
package oracle.bi.action.invoke.url;

import static oracle.bi.action.TestSupport.integer;
import static oracle.bi.action.TestSupport.param;
import static oracle.bi.action.TestSupport.runs;
import static oracle.bi.action.TestSupport.set;
import static oracle.bi.action.TestSupport.string;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

import oracle.bi.action.TestSupport;
import oracle.bi.action.invoke.ws.ActionExecutionService;
import oracle.bi.action.resources.Messages;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.ws.types.ActionResult;
import oracle.bi.action.ws.types.ActionResultsSummary;
import oracle.bi.action.ws.types.AssignmentsType;
import oracle.bi.action.ws.types.DecimalAssign;
import oracle.bi.action.ws.types.ParameterType;
import oracle.bi.action.ws.types.ParameterTypeType;
import oracle.bi.action.ws.types.URLActionType;
import oracle.bi.action.ws.types.UrlRequestType;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class URLInvocationHandlerTest
{
    private static final Messages MESSAGES = MessagesFactory.getActionFrameworkBundle(Locale.ENGLISH);
    /**
     * Every successful message ends with this separator after the server's reply.
     */
    private static final String NL = System.lineSeparator();
    /**
     * Two mandatory parameters, q (string, order 1) and n (int, order 2), used by most runs here.
     */
    private static final List<ParameterType> PARAMS =
        List.of(param("q", ParameterTypeType.STRING, true, 1), param("n", ParameterTypeType.INT, true, 2));
    /** What the server received: method and raw query (GET) or body (POST); it replies "got " + that. */
    private static final List<String> seen = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void start() throws Exception
    {
        server = TestSupport.server(exchange -> {
            // The body is read for every request, GET included, before choosing what to record.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String method = exchange.getRequestMethod();
            // getRawQuery keeps the percent-encoding, so tests see exactly what was sent.
            seen.add(method + " " + (method.equals("GET") ? exchange.getRequestURI().getRawQuery() : body));
            // The reply echoes the line that was just recorded.
            byte[] reply = ("got " + seen.get(seen.size() - 1)).getBytes(StandardCharsets.UTF_8);
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            // For /missing, -1 as the length means the 404 has no body.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : reply.length);
            exchange.getResponseBody().write(missing ? new byte[0] : reply);
            exchange.close();
        });
        // The port is picked when the server starts, so the base URL is built from the live
        // address.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop()
    {
        server.stop(0);
    }

    private static URLActionType action(UrlRequestType request, String url, String scriptlet) throws Exception
    {
        URLActionType action = new URLActionType();
        action.setRequest(request);
        action.setUrl(TestSupport.url(url));
        // A null scriptlet leaves the action without one, so POST sends plain pairs.
        action.setScriptlet(scriptlet == null ? null : TestSupport.scriptlet(scriptlet));
        return action;
    }

    /** The summary status, then "STATUS message" for each result. */
    private static List<String> run(URLActionType action, AssignmentsType... sets) throws Exception
    {
        return run(action, PARAMS, sets);
    }

    private static List<String> run(URLActionType action, List<ParameterType> params, AssignmentsType... sets)
        throws Exception
    {
        ActionResultsSummary summary = new ActionExecutionService().executeAction(runs(action, params, sets));
        // The first line is the summary status, and each result adds one line after it.
        List<String> lines = new ArrayList<>(List.of(summary.getStatus().toString()));
        for (ActionResult result : summary.getResults())
        {
            lines.add(result.getStatus() + " " + result.getMessage());
        }
        return lines;
    }

    @Test
    void getFillsEncodedQueryTokensPerSetAndFailsOnPathTokenOr404() throws Exception
    {
        // Values are form-encoded into the query: a space becomes +, & becomes %26, é becomes its
        // UTF-8 bytes %C3%A9, and / becomes %2F. Each assignment set makes its own request.
        assertEquals(List.of("SUCCESS", "SUCCESS got GET q=a+b%26c&n=1" + NL, "SUCCESS got GET q=%C3%A9%2Fx&n=2" + NL),
                     run(action(UrlRequestType.GET, base + "/echo?q=@{q}&n=@{n}", null),
                         set(string("q", "a b&c"), integer("n", 1)), set(string("q", "é/x"), integer("n", 2))));

        AssignmentsType values = set(string("q", "a"), integer("n", 1));
        // A token in the path fails the run, and the message names the raw URL and the offending
        // token.
        String pathToken = base + "/@{q}/echo?n=@{n}";
        assertEquals(List.of("FAILURE", "SERVICE_EXECUTION_FAILURE "
                                 + MESSAGES.findMessage("urlTokensInPathError", pathToken, "@{q}")),
                     run(action(UrlRequestType.GET, pathToken, null), values));

        // A 404 fails the run, and the message starts with urlResponseError for the URL with its
        // tokens filled and an empty second argument.
        List<String> missing = run(action(UrlRequestType.GET, base + "/missing?q=@{q}", null), values);
        assertEquals("FAILURE", missing.get(0));
        assertTrue(missing.get(1).startsWith("SERVICE_EXECUTION_FAILURE "
                                             + MESSAGES.findMessage("urlResponseError", base + "/missing?q=a", "")),
                   missing.get(1));
    }

    @Test
    void postSendsPairsOrScriptletOutputAndRefusesImport() throws Exception
    {
        AssignmentsType values = set(string("q", "a b"), integer("n", 3));
        // Without a scriptlet, the body is each name=value pair followed by &, including after the
        // last one, with the values form-encoded.
        assertEquals(List.of("SUCCESS", "SUCCESS got POST q=a+b&n=3&" + NL),
                     run(action(UrlRequestType.POST, base + "/post", null), values));

        // %s marks where each case inserts an extra top-level element.
        String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>%s"
            + "<xsl:output method='text'/><xsl:param name='q'/><xsl:param name='n'/>"
            + "<xsl:template match='/'>text=<xsl:value-of select='$q'/>;<xsl:value-of select='$n'/></xsl:template>"
            + "</xsl:stylesheet>";
        // The scriptlet receives q and n as XSLT parameters, and its text output is sent as the
        // body without form encoding.
        assertEquals(List.of("SUCCESS", "SUCCESS got POST text=a b;3" + NL),
                     run(action(UrlRequestType.POST, base + "/post", String.format(xsl, "")), values));
        // output in the encoding the scriptlet names
        assertEquals(List.of("SUCCESS", "SUCCESS got POST text=é;3" + NL),
                     run(action(UrlRequestType.POST, base + "/post", String.format(xsl, "<xsl:output encoding='ISO-8859-1'/>")),
                         set(string("q", "é"), integer("n", 3))));

        // Taking the request count before the run shows that the refused import sent no request.
        int requests = seen.size();
        List<String> imported =
            run(action(UrlRequestType.POST, base + "/post", String.format(xsl, "<xsl:import href='x.xsl'/>")), values);
        assertEquals("FAILURE", imported.get(0));
        assertTrue(imported.get(1).startsWith("SERVICE_EXECUTION_FAILURE ")
                   && imported.get(1).contains(MESSAGES.findMessage("importNotSupported")), imported.get(1));
        assertEquals(requests, seen.size());
    }

    @Test
    void postScriptletComputesWithDecimalParameter() throws Exception
    {
        // The decimal is named n so that it matches the single declared DECIMAL parameter.
        DecimalAssign score = TestSupport.named("n", new DecimalAssign());
        score.setValue(new BigDecimal("2.25"));
        String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:output method='text'/><xsl:param name='n'/>"
            + "<xsl:template match='/'>double=<xsl:value-of select='$n * 2'/></xsl:template></xsl:stylesheet>";
        // 2.25 * 2 in XPath gives 4.5, which the server echoes back.
        assertEquals(List.of("SUCCESS", "SUCCESS got POST double=4.5" + NL),
                     run(action(UrlRequestType.POST, base + "/post", xsl),
                         List.of(param("n", ParameterTypeType.DECIMAL, true, 1)), set(score)));
    }
}
