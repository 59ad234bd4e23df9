/*
 * Tests web service actions run through ActionExecutionService against one local HTTP server that
 * records every request and answers with a SOAP reply. The server is started once for the class
 * and stores the headers and body of each call in seen, which is cleared before each test. It
 * answers in SOAP 1.2 when the request content type contains soap+xml, and sends a fault with
 * status 500 for the path /fault. Helpers build a WebServiceActionType whose XSLT scriptlet turns
 * parameters a and b into the envelope. The tests check the sent requests, the results and the
 * bundle messages for both versions, faults, attachments, access policies, identity propagation
 * and scriptlet errors.
 */
package oracle.bi.action.invoke.wsdl;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static oracle.bi.action.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.sun.xml.ws.util.ByteArrayDataSource;

import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.security.AccessController;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.activation.DataHandler;
import javax.security.auth.Subject;

import oracle.bi.action.invoke.ws.ActionExecutionService;
import oracle.bi.action.invoke.ws.types.InvocationFault;
import oracle.bi.action.resources.Messages;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.ws.types.*;
import oracle.webservices.container.ServiceStarter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class WebServiceInvocationHandlerTest
{
    /**
     * S11 and S12 are the SOAP 1.1 and 1.2 envelope namespaces. PLAIN is a registry path under
     * which requests go out with no Authorization header, as sendsEachSetInBothVersions checks.
     */
    static final String S11 = "http://schemas.xmlsoap.org/soap/envelope/", S12 = "http://www.w3.org/2003/05/soap-envelope",
        PLAIN = "/WebServices/Plain/x";
    static final Messages BUNDLE = MessagesFactory.getActionFrameworkBundle(Locale.ENGLISH);
    /**
     * This is a copy-on-write list because the server's handler threads add entries while the test
     * thread reads them.
     */
    static final List<Map<String, String>> seen = new CopyOnWriteArrayList<>();
    static HttpServer target;

    @BeforeAll
    static void start() throws Exception
    {
        target = server(ex -> {
            Map<String, String> req = new HashMap<>();
            for (String h : List.of("SOAPAction", "Content-Type", "Authorization", "Cookie"))
                req.put(h, ex.getRequestHeaders().getFirst(h));
            // The body is decoded as ISO-8859-1 so that every byte maps to one char, which lets
            // contains-checks work on multipart bodies with binary parts.
            req.put("body", new String(ex.getRequestBody().readAllBytes(), ISO_8859_1));
            seen.add(req);
            // The request's content type decides the reply version: SOAP 1.2 requests carry
            // soap+xml, SOAP 1.1 requests carry text/xml.
            boolean v12 = req.get("Content-Type").contains("soap+xml");
            boolean fault = "/fault".equals(ex.getRequestURI().getPath());
            // On /fault the body is a fault in the shape of the request's version: Code, Reason
            // and Detail for 1.2, or faultcode, faultstring and detail for 1.1. Both carry the
            // reason "broken" and the detail "no luck".
            String body = !fault ? "<r:done xmlns:r='urn:r'>ok</r:done>" : v12
                ? "<s:Fault><s:Code><s:Value>s:Receiver</s:Value></s:Code><s:Reason><s:Text xml:lang='en'>broken</s:Text>"
                  + "</s:Reason><s:Detail><d:why xmlns:d='urn:d'>no luck</d:why></s:Detail></s:Fault>"
                : "<s:Fault><faultcode>s:Server</faultcode><faultstring>broken</faultstring>"
                  + "<detail><d:why xmlns:d='urn:d'>no luck</d:why></detail></s:Fault>";
            byte[] out = ("<s:Envelope xmlns:s='" + (v12 ? S12 : S11) + "'><s:Body>" + body + "</s:Body></s:Envelope>")
                .getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", v12 ? "application/soap+xml" : "text/xml");
            // Fault replies go back with status 500, and all others with 200.
            ex.sendResponseHeaders(fault ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
    }

    @AfterAll
    static void stop()
    {
        target.stop(0);
    }

    @BeforeEach
    void clear()
    {
        seen.clear();
    }

    /**
     * Builds a loopback URL on the port the target server chose, so endpoint("/svc") ends in that
     * port and /svc.
     */
    static String endpoint(String path)
    {
        return "http://127.0.0.1:" + target.getAddress().getPort() + path;
    }

    /** Writes an envelope of the version with parameters a and b, or a non-SOAP element when a is "bad". */
    static String xsl(String ns)
    {
        // The values of a and b are written into m:a and m:b of operation m:op in namespace urn:t,
        // which the tests then look for in the sent bodies. When a is "bad" the output is <bad/>,
        // which scriptletFailures uses.
        return "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:param name='a'/>"
            + "<xsl:param name='b'/><xsl:template match='/'><xsl:choose><xsl:when test=\"$a='bad'\"><bad/></xsl:when>"
            + "<xsl:otherwise><s:Envelope xmlns:s='" + ns + "'><s:Body><m:op xmlns:m='urn:t'>"
            + "<m:a><xsl:value-of select='$a'/></m:a><m:b><xsl:value-of select='$b'/></m:b></m:op></s:Body></s:Envelope>"
            + "</xsl:otherwise></xsl:choose></xsl:template></xsl:stylesheet>";
    }

    /**
     * Points every address of the action at the target: the endpoint, plus a ?wsdl URL on the same
     * path. It uses fixed names (service Svc, port Port, operation op, SOAP action urn:t/op), and
     * a null xsl leaves the scriptlet null.
     */
    static WebServiceActionType ws(String path, String registryPath, SOAPVersionType version, String xsl)
        throws Exception
    {
        WebServiceActionType action = new WebServiceActionType();
        action.setService("Svc");
        action.setNameSpace("urn:t");
        action.setPort("Port");
        action.setOperation("op");
        action.setEndpoint(url(endpoint(path)));
        action.setWsdl(url(endpoint(path) + "?wsdl"));
        action.setSOAPAction("urn:t/op");
        action.setSOAPVersion(version);
        action.setRegistryPath(registryPath);
        action.setScriptlet(xsl == null ? null : scriptlet(xsl));
        return action;
    }

    static WebServiceActionType ws(String path, String registryPath) throws Exception
    {
        // The short form uses SOAP 1.1 together with the matching 1.1 stylesheet.
        return ws(path, registryPath, SOAPVersionType.SOAP_1_1, xsl(S11));
    }

    static AssignmentsType ab(String a, int b)
    {
        // Builds one assignment set with a as a string and b as an int.
        return set(string("a", a), integer("b", b));
    }

    static ActionResultsSummary run(WebServiceActionType action, AssignmentsType... sets) throws InvocationFault
    {
        // Declares a (string, order 1) and b (int, order 2) as mandatory, then runs the action
        // once per assignment set.
        List<ParameterType> params = List.of(param("a", ParameterTypeType.STRING, true, 1),
                                             param("b", ParameterTypeType.INT, true, 2));
        return new ActionExecutionService().executeAction(runs(action, params, sets));
    }

    static ActionResult only(ActionResultsSummary summary)
    {
        // Fails unless there is exactly one result, then returns it.
        assertEquals(1, summary.getResults().size());
        return summary.getResults().get(0);
    }

    @Test
    void sendsEachSetInBothVersions() throws Exception
    {
        for (SOAPVersionType version : SOAPVersionType.values())
        {
            // seen is cleared on each pass so that index i refers to the i-th set of the version
            // being tested.
            seen.clear();
            boolean v12 = version == SOAPVersionType.SOAP_1_2;
            // The two sets ("x y", 1) and ("z", 2) produce two requests.
            ActionResultsSummary summary = run(ws("/svc", PLAIN, version, xsl(v12 ? S12 : S11)), ab("x y", 1), ab("z", 2));
            assertEquals(ActionResultsStatus.SUCCESS, summary.getStatus());
            assertEquals(2, summary.getResults().size());
            for (int i = 0; i < 2; i++)
            {
                ActionResult result = summary.getResults().get(i);
                assertEquals(InvocationStatus.SUCCESS, result.getStatus());
                assertEquals(BUNDLE.findMessage("wsInvocationSOAPReplySuccess", endpoint("/svc")), result.getMessage());
                // The returned result holds the reply's Body element, with the done element from
                // the target inside it.
                Element body = (Element)result.getReturnResult().getAny();
                assertEquals("Body", body.getLocalName());
                assertEquals("ok", body.getElementsByTagNameNS("urn:r", "done").item(0).getTextContent());
                Map<String, String> req = seen.get(i);
                // The first request carries "x y" unchanged in m:a and 1 in m:b; the second
                // carries z and 2.
                assertTrue(req.get("body").contains("<m:a>" + (i == 0 ? "x y" : "z") + "</m:a><m:b>" + (i + 1) + "</m:b>"));
                // SOAP 1.2 carries the action as an action parameter of Content-Type, while SOAP
                // 1.1 sends it as a quoted SOAPAction header.
                assertTrue(v12 ? req.get("Content-Type").contains("action=\"urn:t/op\"")
                               : "\"urn:t/op\"".equals(req.get("SOAPAction")));
                assertNull(req.get("Authorization"));
            }
        }
    }

    @Test
    void faultReplyIsRemoteInvocationFailure() throws Exception
    {
        // The /fault path makes the target answer with a status 500 fault.
        ActionResult result = only(run(ws("/fault", PLAIN), ab("x", 1)));
        assertEquals(InvocationStatus.REMOTE_INVOCATION_FAILURE, result.getStatus());
        assertEquals(JobStatus.ERROR, result.getJobStatus());
        String message = result.getMessage();
        // The message joins the preamble with the endpoint, the fault code local part Server, the
        // fault string broken, the detail text, and text containing Envelope.
        for (String part : List.of(BUNDLE.findMessage("wsInvocationSOAPFaultPreamble", endpoint("/fault")),
                                   BUNDLE.findMessage("wsInvocationSOAPFaultCode") + "Server",
                                   BUNDLE.findMessage("wsInvocationSOAPFaultString") + "broken", "no luck", "Envelope"))
            assertTrue(message.contains(part), message);
    }

    @Test
    void documentParameterIsAttached() throws Exception
    {
        // A document assignment named d holding a few bytes with the application/pdf type.
        DocumentAssign doc = named("d", new DocumentAssign());
        doc.setValue(new DataHandler(new ByteArrayDataSource("PDF-BYTES".getBytes(UTF_8), "application/pdf")));
        // d is declared as a mandatory DOCUMENT parameter with order 3, even though the stylesheet
        // reads only a and b.
        ActionRunsType runs = runs(ws("/svc", PLAIN), List.of(param("a", ParameterTypeType.STRING, true, 1),
            param("b", ParameterTypeType.INT, true, 2), param("d", ParameterTypeType.DOCUMENT, true, 3)),
            set(string("a", "x"), integer("b", 1), doc));
        assertEquals(InvocationStatus.SUCCESS, only(new ActionExecutionService().executeAction(runs)).getStatus());
        Map<String, String> req = seen.get(0);
        // The document goes out as an attachment: the request is multipart/related, and one part
        // has Content-ID <d> and carries the bytes.
        assertTrue(req.get("Content-Type").startsWith("multipart/related"), req.get("Content-Type"));
        assertTrue(req.get("body").contains("Content-ID: <d>") && req.get("body").contains("PDF-BYTES"), req.get("body"));
    }

    @Test
    void serviceAccessPolicies() throws Exception
    {
        // A path under /WebServices/Secure selects a policy whose account yields the wsuser:wspass
        // credential, which is sent as basic authorization.
        assertEquals(InvocationStatus.SUCCESS, only(run(ws("/svc", "/WebServices/Secure/x"), ab("x", 1))).getStatus());
        assertEquals("Basic " + Base64.getEncoder().encodeToString("wsuser:wspass".getBytes(UTF_8)),
                     seen.get(0).get("Authorization"));

        // The NoAccount path matches a policy with no account, so this set fails with
        // accountNodeMissingError and nothing is sent.
        ActionResult result = only(run(ws("/svc", "/WebServices/Secure/NoAccount/x"), ab("x", 1)));
        assertEquals(InvocationStatus.SERVICE_EXECUTION_FAILURE, result.getStatus());
        assertEquals(BUNDLE.findMessage("accountNodeMissingError", "Missing"), result.getMessage());
        // without a caller named by the request there is no identity to propagate
        InvocationFault fault =
            assertThrows(InvocationFault.class, () -> run(ws("/svc", "/WebServices/Propagate/x"), ab("x", 1)));
        // Under the Propagate policy, a missing caller fails the whole executeAction call with an
        // InvocationFault rather than producing a result.
        assertEquals(InvocationStatus.SERVICE_EXECUTION_FAILURE, fault.getFaultInfo().getStatus());
        assertEquals(BUNDLE.findMessage("propagatedIdentityMissing"), fault.getFaultInfo().getMessage());
        // Only the Secure run reached the target; the NoAccount and Propagate runs sent nothing.
        assertEquals(1, seen.size());
    }

    @Test
    void propagatedIdentityRunsCallAsCallerThroughService() throws Exception
    {
        int port;
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        System.setProperty("actions.service.port", String.valueOf(port));
        ServiceStarter.main(new String[0]);
        // The envelope names a user in its username token and holds a SOAP 1.2 web service action
        // under the Propagate path. The stylesheet is embedded as XML content of scriptlet, and
        // only a is declared and assigned.
        String request = "<soap:Envelope xmlns:soap='" + S12 + "'><soap:Header><wsse:Security xmlns:wsse='"
            + "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd'><wsse:UsernameToken>"
            + "<wsse:Username>alice</wsse:Username></wsse:UsernameToken></wsse:Security></soap:Header><soap:Body>"
            + "<ws:executeAction xmlns:ws='http://oracle.bi.action.invoke.ws/' "
            + "xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'><actionRuns><action><actionName>p</actionName>"
            + "<implementation xsi:type='ws:WebServiceActionType' executeOnClient='false'>"
            + "<registryPath>/WebServices/Propagate/x</registryPath><scriptlet>" + xsl(S12) + "</scriptlet>"
            + "<service>Svc</service><nameSpace>urn:t</nameSpace><endpoint>" + endpoint("/svc") + "</endpoint><wsdl>"
            + endpoint("/svc?wsdl") + "</wsdl><port>Port</port><operation>op</operation><SOAPVersion>SOAP_1_2</SOAPVersion>"
            + "</implementation><parameters><parameter><name>a</name><type>string</type><mandatory>true</mandatory>"
            + "<order>1</order></parameter></parameters></action><assignments>"
            + "<assign xsi:type='ws:stringAssign' name='a'><value>x</value></assign></assignments></actionRuns>"
            + "</ws:executeAction></soap:Body></soap:Envelope>";
        // The default CookieHandler is replaced so that each outgoing request gets a Cookie naming
        // the first principal of the Subject on the calling thread. This shows which identity the
        // call runs as, and the old handler is restored in finally.
        CookieHandler cookies = CookieHandler.getDefault();
        CookieHandler.setDefault(new CookieHandler()
        {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers)
            {
                // Subject.getSubject with an AccessControlContext is deprecated for removal, hence
                // the suppression.
                @SuppressWarnings("removal")
                Subject subject = Subject.getSubject(AccessController.getContext());
                // With no Subject, no cookie is sent.
                return subject == null ? Map.of()
                    : Map.of("Cookie", List.of("caller=" + subject.getPrincipals().iterator().next().getName()));
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers)
            {
            }
        });
        try
        {
            HttpURLConnection connection =
                (HttpURLConnection)new URL("http://localhost:" + port + "/ActionExecutionService").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
            connection.getOutputStream().write(request.getBytes(UTF_8));
            // On a non-200 status the error stream is read so that the reply text still appears in
            // the assertion message.
            String reply = new String((connection.getResponseCode() == 200 ? connection.getInputStream()
                                       : connection.getErrorStream()).readAllBytes(), UTF_8);
            assertTrue(reply.contains("<status>SUCCESS</status>"), reply);
        }
        finally
        {
            CookieHandler.setDefault(cookies);
        }
        // The target received a cookie naming the user from the username token and no
        // Authorization header, so the call ran as that caller without basic credentials.
        assertEquals("caller=alice", seen.get(0).get("Cookie"));
        assertNull(seen.get(0).get("Authorization"));
    }

    @Test
    void scriptletFailures() throws Exception
    {
        // Appending " +" to b's select expression makes it invalid, so the stylesheet cannot
        // compile.
        String broken = xsl(S11).replace("select='$b'", "select='$b +'");
        ActionResultsSummary summary = run(ws("/svc", PLAIN, SOAPVersionType.SOAP_1_1, broken), ab("x", 1));
        assertEquals(ActionResultsStatus.FAILURE, summary.getStatus());
        String message = only(summary).getMessage();
        // The message holds compilerOutputMessages:, the bad expression "$b +", and then
        // scriptletText:; (?s) lets .* cross line breaks.
        assertTrue(message.matches("(?s).*compilerOutputMessages:.*\\$b \\+.*scriptletText:.*"), message);

        // An action with no scriptlet throws an InvocationFault naming the service, endpoint and
        // operation.
        InvocationFault fault = assertThrows(InvocationFault.class,
                                             () -> run(ws("/svc", PLAIN, SOAPVersionType.SOAP_1_1, null), ab("x", 1)));
        assertEquals(InvocationStatus.SERVICE_EXECUTION_FAILURE, fault.getFaultInfo().getStatus());
        assertEquals(BUNDLE.findMessage("WebServiceInvocationExceptionNoScriptlet", "Svc", endpoint("/svc"), "op"),
                     fault.getFaultInfo().getMessage());

        // With a="bad" the stylesheet outputs <bad/> instead of an envelope, so that set fails
        // with wsTargetMessageInvalid. The second set succeeds, which makes the summary
        // PARTIAL_FAILURE.
        summary = run(ws("/svc", PLAIN), ab("bad", 1), ab("x", 2));
        assertEquals(ActionResultsStatus.PARTIAL_FAILURE, summary.getStatus());
        assertEquals(InvocationStatus.SERVICE_EXECUTION_FAILURE, summary.getResults().get(0).getStatus());
        assertTrue(summary.getResults().get(0).getMessage()
                       .startsWith(BUNDLE.findMessage("wsTargetMessageInvalid", "Svc", "SOAP 1.1")));
        assertEquals(InvocationStatus.SUCCESS, summary.getResults().get(1).getStatus());
    }
}
