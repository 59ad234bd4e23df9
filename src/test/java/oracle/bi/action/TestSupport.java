/*
 * Static builders for the JAXB request objects that the tests pass to ActionExecutionService, plus
 * XML parsing and a loopback HTTP server. A test usually declares parameters with param and builds
 * values with string or integer, both of which go through named. It gathers one run's values with
 * set, then wraps the implementation, parameters and sets with runs. url, element and scriptlet
 * fill the URL and XSLT fields, and server gives URL actions a live endpoint.
 */
package oracle.bi.action;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import oracle.bi.action.ws.types.ActionRunsType;
import oracle.bi.action.ws.types.ActionType;
import oracle.bi.action.ws.types.AssignType;
import oracle.bi.action.ws.types.AssignmentsType;
import oracle.bi.action.ws.types.ImplementationType;
import oracle.bi.action.ws.types.IntAssign;
import oracle.bi.action.ws.types.ParameterType;
import oracle.bi.action.ws.types.ParameterTypeType;
import oracle.bi.action.ws.types.ParametersType;
import oracle.bi.action.ws.types.ScriptletType;
import oracle.bi.action.ws.types.StringAssign;
import oracle.bi.action.ws.types.UrlType;

import org.w3c.dom.Element;

/**
 * Builds action requests and local servers for the tests.
 */
public final class TestSupport
{
    private TestSupport()
    {
    }

    public static ParameterType param(String name, ParameterTypeType type, boolean mandatory, int order)
    {
        ParameterType param = new ParameterType();
        param.setName(name);
        param.setType(type);
        param.setMandatory(mandatory);
        param.setOrder(order);
        return param;
    }

    /**
     * Generic so that callers get back the same concrete AssignType subclass they passed in, ready
     * for its typed setValue.
     */
    public static <T extends AssignType> T named(String name, T assign)
    {
        assign.setName(name);
        return assign;
    }

    public static StringAssign string(String name, String value)
    {
        StringAssign assign = named(name, new StringAssign());
        assign.setValue(value);
        return assign;
    }

    public static IntAssign integer(String name, Integer value)
    {
        IntAssign assign = named(name, new IntAssign());
        assign.setValue(value);
        return assign;
    }

    public static AssignmentsType set(AssignType... assigns)
    {
        AssignmentsType set = new AssignmentsType();
        // List.of rejects null elements, so passing a null assignment here throws
        // NullPointerException.
        set.getAssign().addAll(List.of(assigns));
        return set;
    }

    /** An action of the given implementation and parameters, run once for each assignment set. */
    public static ActionRunsType runs(ImplementationType implementation, List<ParameterType> params,
                                      AssignmentsType... sets)
    {
        ActionType action = new ActionType();
        // Every action built here has the same fixed name.
        action.setActionName("test");
        action.setImplementation(implementation);
        ParametersType parameters = new ParametersType();
        parameters.getParameter().addAll(params);
        action.setParameters(parameters);
        ActionRunsType runs = new ActionRunsType();
        runs.setAction(action);
        runs.getAssignments().addAll(List.of(sets));
        return runs;
    }

    public static UrlType url(String value)
    {
        UrlType url = new UrlType();
        url.setValue(value);
        return url;
    }

    public static Element element(String xml) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness keeps prefixes and local names, so getLocalName on the parsed nodes
        // returns a value and XSLT namespace declarations resolve.
        factory.setNamespaceAware(true);
        // The string is encoded to UTF-8 bytes, which is also what the parser assumes when the XML
        // declares no encoding.
        return factory.newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    public static ScriptletType scriptlet(String xml) throws Exception
    {
        ScriptletType scriptlet = new ScriptletType();
        // The parsed root element becomes the scriptlet's any content, so the stylesheet is
        // carried as a DOM element rather than as text.
        scriptlet.setAny(element(xml));
        return scriptlet;
    }

    /** A server on a free loopback port, with one handler for every path; stop it when done. */
    public static HttpServer server(HttpHandler handler) throws IOException
    {
        // Port 0 lets the system pick a free port, which callers read back from getAddress; a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        // With no executor set, requests are handled on a thread that the server creates in start,
        // not on the test thread.
        server.start();
        return server;
    }
}
