/*
 * Runs a web-service action by compiling its XSLT scriptlet, running it once for each assignment
 * set to produce SOAP text, building a SOAP message from that text and sending it to the
 * configured endpoint. Control passes from invoke to invokeAsScriptlet, which compiles the
 * scriptlet once and reuses it for every run. Each run goes through runScriptletAction, then
 * getSOAPMessageFromScriptlet, then sendSOAPMessage. sendSOAPMessage applies the settings from
 * addSecurityHeaders and any proxy settings, may call the service under a propagated Subject, and
 * reads the reply through handleSOAPResponse and getSOAPFaultText. I/O, scriptlet and
 * WebServiceInvocationException failures in one run become a failed ActionResult, so later
 * assignment sets still run. A compile failure gives back a summary holding a single failed
 * result.
 */
package oracle.bi.action.invoke.wsdl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.AccessControlException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.Detail;
import javax.xml.soap.DetailEntry;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPBinding;
import javax.xml.ws.soap.SOAPFaultException;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.config.types.AccountType;
import oracle.bi.action.config.types.PolicyType;
import oracle.bi.action.config.types.ServiceAuthType;
import oracle.bi.action.invoke.ActionParameter;
import oracle.bi.action.invoke.ActionParameterMap;
import oracle.bi.action.invoke.ActionParameterType;
import oracle.bi.action.invoke.ActionResultsSummaryImpl;
import oracle.bi.action.invoke.BadActionDefinitionException;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.invoke.InvocationException;
import oracle.bi.action.invoke.LocalisedInvalidParameterTypeException;
import oracle.bi.action.invoke.ParameterMismatchException;
import oracle.bi.action.invoke.scriptlet.compiler.ExecutionEnvironment;
import oracle.bi.action.invoke.scriptlet.compiler.ScriptletCompileResult;
import oracle.bi.action.invoke.scriptlet.compiler.ScriptletCompiler;
import oracle.bi.action.invoke.scriptlet.compiler.ScriptletCompilerException;
import oracle.bi.action.invoke.scriptlet.compiler.ScriptletCompilerFactory;
import oracle.bi.action.invoke.ws.ActionExecutionService;
import oracle.bi.action.invoke.ws.InvocationHandler;
import oracle.bi.action.location.LocationHolder;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.resources.Messages;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.security.AccountResolver;
import oracle.bi.action.security.AuthenticatedProxy;
import oracle.bi.action.security.PropagatedIdentity;
import oracle.bi.action.security.PropagatedIdentityException;
import oracle.bi.action.util.ProxyUtils;
import oracle.bi.action.util.RegistryPath;
import oracle.bi.action.util.StringUtil;
import oracle.bi.action.ws.types.ActionResult;
import oracle.bi.action.ws.types.ActionResultsStatus;
import oracle.bi.action.ws.types.ActionResultsSummary;
import oracle.bi.action.ws.types.ActionRunsType;
import oracle.bi.action.ws.types.ActionTargetResult;
import oracle.bi.action.ws.types.ActionType;
import oracle.bi.action.ws.types.AssignType;
import oracle.bi.action.ws.types.AssignmentsType;
import oracle.bi.action.ws.types.InvocationStatus;
import oracle.bi.action.ws.types.JobStatus;
import oracle.bi.action.ws.types.SOAPVersionType;
import oracle.bi.action.ws.types.UID;
import oracle.bi.action.ws.types.WebServiceActionType;
import oracle.j2ee.ws.saaj.util.XMLWriter;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.PasswordCredential;
import oracle.webservices.ClientFactory;
import oracle.webservices.ImplType;
import oracle.webservices.WsMetaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An <code>InvocationHandler</code> that invokes web services with payload supplied by scriptlet to the documented
 * target endpoint.
 * 
 */
public final class WebServiceInvocationHandler extends InvocationHandler
{
    /**
     * Passes the locale used for every localised message and the identity used when a service
     * policy asks for identity propagation to the superclass; the handler keeps no state of its
     * own, so one instance can serve successive invoke calls.
     */
    public WebServiceInvocationHandler( Locale actionLocale,PropagatedIdentity propagatedIdentity )
    {
        super(actionLocale,propagatedIdentity);
    }
    
    /**
     * Framework entry point: only actions whose implementation object is a WebServiceActionType
     * are accepted, and any other implementation type raises IllegalArgumentException carrying its
     * class name, so other action kinds need a different handler.
     */
    @Override
    public ActionResultsSummary invoke( ActionRunsType actionRuns, UID actionId )
            throws BadActionDefinitionException, InvocationException, ConfigException
    {
        final ActionType action = actionRuns.getAction();
        final Object impl = action.getImplementation();

        // validate the action definition is one we support...
        if ( !( impl instanceof WebServiceActionType ) )
        {
            throw new IllegalArgumentException( impl.getClass().getName() );
        }

        // The action's runs and request id are passed through unchanged; the cast is safe because
        // of the instanceof check just above.
        return invoke( (WebServiceActionType) impl, actionRuns, actionId );
    }

    /**
     * Checks that a scriptlet with DOM content exists before any compile work, then delegates; a
     * missing scriptlet or null content is raised as WebServiceInvocationException with key
     * "WebServiceInvocationExceptionNoScriptlet".
     */
    public ActionResultsSummary invoke( WebServiceActionType wsAction, ActionRunsType actionRuns, UID actionRequestId )
            throws InvocationException, BadActionDefinitionException, ConfigException
    {
        if ( wsAction.getScriptlet() == null || wsAction.getScriptlet().getAny() == null )
        {
            throw new WebServiceInvocationException( getActionLocale(), "WebServiceInvocationExceptionNoScriptlet", wsAction );
        }
        return invokeAsScriptlet( wsAction, actionRuns, actionRequestId );
    }

    /**
     * Execute this action using scriptlet transform
     * @param wsAction
     * @param actionRuns
     * @param actionRequestId
     * @return
     * @throws InvocationException
     * @throws ParameterMismatchException
     * @throws ConfigException
     * @throws LocalisedInvalidParameterTypeException
     */
    private ActionResultsSummary invokeAsScriptlet( WebServiceActionType wsAction, ActionRunsType actionRuns,
                                                    UID actionRequestId )
            throws InvocationException, ParameterMismatchException, ConfigException, LocalisedInvalidParameterTypeException
    {
        // The scriptlet locale is simply the action locale, so compiler messages and run results
        // are localised the same way.
        final Locale scriptletLocale = getActionLocale();
        final Element scriptlet = (Element) wsAction.getScriptlet().getAny();
        final StringWriter sw = new StringWriter();
        // The scriptlet DOM element is serialised back to text because the compiler works on text,
        // and the id handed to the compiler and used in every failure message is computed from
        // this same text.
        final XMLWriter writer = new XMLWriter( new PrintWriter( sw ), true );
        writer.writeElement( scriptlet );
        final String scriptletText = sw.toString();
        final UUID scriptletId = ScriptletCompilerFactory.generateUUID( scriptletText );

        try
        {
            // An XSLT-type factory is created for each invocation; its classpath and optional
            // cache directory are set from ActionExecutionService before the compiler is requested
            // from it, so the compiler sees that configuration.
            final ScriptletCompilerFactory factory = ScriptletCompilerFactory
                    .newInstance( ScriptletCompilerFactory.ScriptletType.SCRIPTLET_XSLT, scriptletLocale );
            final String[] classPath = new String[] { ActionExecutionService.getScriptletClassPath() };
            factory.setClasspath( classPath );
            final String scriptletCachePath = ActionExecutionService.getScriptletCacheLocation();
            // With no configured cache location the factory is left with whatever cache setting it
            // has by default.
            if ( scriptletCachePath != null )
            {
                factory.setCachePath( new File( scriptletCachePath ) );
            }

            // The framework's shared logger is handed to the compiler so compile diagnostics end
            // up in the action framework log.
            final ScriptletCompiler compiler = factory.getCompiler( scriptletLocale, ActionFrameworkLogger.getInstance().getLogger() );
            // check and compile the scriptlet if needed
            final ScriptletCompileResult compileResult = compiler.compileScriptlet( scriptletId, scriptletText );
            // A result other than COMPILE_OK is not thrown: a one-result FAILURE summary carrying
            // compiler output and scriptlet text is returned, and no run is attempted.
            if ( compileResult != ScriptletCompileResult.COMPILE_OK ) { return reportScriptletCompileFailure( actionRequestId,
                                                                                                              scriptletId,
                                                                                                              compiler,
                                                                                                              scriptletText ); }

            // The compiled implementation is fetched once and shared by every run below; runs
            // differ only in the beans built from their assignment set.
            final Object compiledScriptlet = compiler.getScriptletImplementation();

            // now that we have the compiled scriptlet loaded, we can init the return stuff and iterate through the assignlists
            final ActionResultsSummaryImpl runResults = new ActionResultsSummaryImpl( actionRequestId );

            // Zero assignment sets still mean one run, with null assignments, so
            // getSOAPMessageFromScriptlet executes the scriptlet with an empty bean map and no
            // parameter map.
            if ( actionRuns.getAssignments().size() == 0 ) // deal with case where user did not specify any params at all...
            {
                // still need to run once
                final ActionResult result = runScriptletAction( wsAction, scriptletId, factory, compiledScriptlet, null, actionRuns.getAction(), scriptletLocale );
                runResults.addResult( result );
            }
            else
            {
                // One run per assignment set, in list order; each run gets its own run id and
                // result, and failures caught inside runScriptletAction are recorded rather than
                // ending the loop, e.g. three sets where the second fails give three results, the
                // second marked SERVICE_EXECUTION_FAILURE.
                for ( final AssignmentsType assigns : actionRuns.getAssignments() )
                {
                    final ActionResult result = runScriptletAction( wsAction, scriptletId, factory, compiledScriptlet, assigns, actionRuns.getAction(), scriptletLocale );
                    runResults.addResult( result );
                }
            }

            // If the summary ends up holding no results its status is forced to FAILURE; otherwise
            // the status is left as ActionResultsSummaryImpl set it.
            if ( runResults.getResults().size() == 0 )
            {
                runResults.setStatus( ActionResultsStatus.FAILURE );
            }

            return runResults;
        }
        catch ( final ScriptletCompilerException excCompiler )
        {
            // runScriptletAction catches its own I/O and scriptlet errors, so these two handlers
            // cover only factory creation, compiler setup and compilation, and both are reported
            // with the "scriptletCompileFailure" key and the scriptlet id.
            throw new WebServiceInvocationException( scriptletLocale, "scriptletCompileFailure", excCompiler, scriptletId.toString() );
        }
        catch ( final IOException excIO )
        {
            throw new WebServiceInvocationException( scriptletLocale, "scriptletCompileFailure", excIO, scriptletId.toString() );
        }
    }

    /**
     * Runs the action specified to create, validate and send the SOAP payload to the action target endpoint.
     * @param wsAction
     * @param scriptletId
     * @param factory
     * @param compiledScriptlet
     * @param assigns
     * @param action
     * @return
     * @throws ParameterMismatchException
     * @throws ConfigException
     * @throws LocalisedInvalidParameterTypeException
     * @throws InvocationException
     */
    private ActionResult runScriptletAction( WebServiceActionType wsAction, final UUID scriptletId,
                                             final ScriptletCompilerFactory factory, final Object compiledScriptlet,
                                             AssignmentsType assigns, ActionType action, Locale actionLocale )
            throws ParameterMismatchException, ConfigException, LocalisedInvalidParameterTypeException, InvocationException
    {
        // A new id is created for each run, separate from the request id given to invoke, so each
        // ActionResult in the summary can be told apart.
        final UID actionRunId = ActionExecutionService.createActionId();
        ActionResult result;

        try
        {
            System.out.println( "Now extracting SOAP message for " + action.getActionName() + " to target " + wsAction.getEndpoint().getValue() );
            // The message must be fully built before sending; an exception here skips the send, so
            // no request reaches the endpoint for this assignment set.
            final SOAPMessage message = getSOAPMessageFromScriptlet( wsAction,
                                                                     compiledScriptlet,
                                                                     assigns,
                                                                     factory,
                                                                     action,
                                                                     actionLocale );
            System.out.println( "Now sending SOAP message for " + action.getActionName() );
            result = sendSOAPMessage( wsAction, actionRunId, message, actionLocale );
        }
        catch ( final IOException excIO )
        {
            // I/O and scriptlet errors from executing the scriptlet are logged and turned into a
            // failed result instead of being thrown; ConfigException, ParameterMismatchException
            // and the other declared exceptions still reach the caller.
            result = handleScriptletRunFailure( excIO, actionRunId, scriptletId );
        }
        catch ( final ScriptletCompilerException excScriptlet )
        {
            result = handleScriptletRunFailure( excScriptlet, actionRunId, scriptletId );
        }
        catch ( final WebServiceInvocationException excWSRun )
        {
            // A WebServiceInvocationException from building or sending the message becomes a
            // SERVICE_EXECUTION_FAILURE result whose text is the localised message, followed by
            // the cause's message when there is a cause, e.g. the message of a SOAP fault wrapped
            // by sendSOAPMessage.
            final Messages bundle = MessagesFactory.getActionFrameworkBundle( actionLocale );
            String failureMessage = excWSRun.getLocalizedMessage( bundle );
            if ( excWSRun.getCause() != null )
            {
                // The platform line separator is used here, unlike the fixed "\n" used in the SOAP
                // fault summary.
                failureMessage += System.getProperty( "line.separator" ) + excWSRun.getCause().getMessage();
            }

            result = new ActionResult();
            result.setActionId( actionRunId );
            result.setMessage( failureMessage );
            result.setStatus( InvocationStatus.SERVICE_EXECUTION_FAILURE );

            return result;
        }

        return result;
    }

    /**
     * Logs the exception under the "invokeAsScriptlet" method name and builds a failed result with
     * the localised "scriptletExecutionFailure" text naming the scriptlet id; the id set on the
     * result is whatever the caller passes, which from runScriptletAction is the run id.
     */
    private ActionResult handleScriptletRunFailure( final Exception exc, UID actionRequestId, UUID scriptletId )
    {
        ActionFrameworkLogger.getInstance().logSystemException( exc,
                                                                this.getClass(),
                                                                "invokeAsScriptlet",
                                                                "scriptletExecutionFailure",
                                                                new String[] { scriptletId.toString() } );
        final Messages bundle = MessagesFactory.getActionFrameworkBundle( getActionLocale() );
        final String failureMessage = bundle.findMessage( "scriptletExecutionFailure", new String[] { scriptletId.toString() } );

        final ActionResult result = new ActionResult();
        result.setActionId( actionRequestId );
        result.setMessage( failureMessage );
        result.setStatus( InvocationStatus.SERVICE_EXECUTION_FAILURE );

        return result;
    }

    /**
     * Turns one assignment set into scriptlet input, runs the compiled scriptlet to get SOAP
     * message text, and passes that text with the full parameter map and the DOCUMENT parameters
     * to TargetSOAPMessage, which produces the final SOAPMessage.
     */
    private SOAPMessage getSOAPMessageFromScriptlet( WebServiceActionType wsAction, final Object compiledScriptlet,
                                                     AssignmentsType assigns, final ScriptletCompilerFactory factory,
                                                     ActionType action, Locale actionLocale )
            throws IOException, WebServiceInvocationException, ScriptletCompilerException, ParameterMismatchException, ConfigException, LocalisedInvalidParameterTypeException
    {
        // Beans map each non-DOCUMENT parameter name to a string value or null; DOCUMENT
        // parameters are collected separately because they are handed to TargetSOAPMessage rather
        // than to the scriptlet.
        final Map<String, Object> beans = new HashMap<String, Object>();
        final ArrayList<ActionParameter> documentParams = new ArrayList<ActionParameter>();
        ActionParameterMap mapParams = null;
        // With null assignments the bean map stays empty, mapParams stays null and documentParams
        // stays empty, and both are still passed on below.
        if ( assigns != null )
        {
            final HashMap<String, AssignType> mapAssigns = createParamAssignsMap( assigns );
            // Assignments are keyed by name first, then matched against the action's declared
            // parameters, which is where ParameterMismatchException and type errors can arise.
            mapParams = getParamsMap( mapAssigns, action, actionLocale );
            for ( final ActionParameter param : mapParams.getParameters() )
            {
                // DOCUMENT parameters never become beans, and only those with a value set are
                // forwarded; an unset DOCUMENT parameter is dropped entirely.
                if ( param.getParameterTargetType() == ActionParameterType.DOCUMENT )
                {
                    if ( param.isValueSet() )
                        documentParams.add( param );
                }
                else
                {
                    Object value = param.getValue();
                    // Date and time parameters with a value are formatted for the action locale;
                    // every other non-null value is converted with toString, so an integer 42
                    // becomes the bean "42", while an unset date or time falls into the generic
                    // branch.
                    if ( param.isValueSet() && param.getParameterTargetType().isDateOrTime() )
                    {
                        // convert dates and times to string for scriptlet use
                        value = param.getValueAsString( actionLocale );
                    }
                    else if ( value != null )
                    {
                        // all else as straight string as well
                        value = value.toString();
                    }

                    // A null value is still stored under its name, so the scriptlet can see the
                    // parameter exists; a name that repeats keeps the last value put.
                    beans.put( param.getName(), value );
                }
            }
        }

        // The execution environment is built from the bean map, and its output is the SOAP message
        // text that TargetSOAPMessage parses.
        final ExecutionEnvironment engine = factory.getExecutionEnvironment( actionLocale, beans );
        final String sampleSOAPMessage = engine.executeScriptlet( compiledScriptlet,
                                                                  ActionFrameworkLogger.getInstance().getLogger() );

        SOAPMessage message;
        try
        {
            // TargetSOAPMessage converts the generated text into a SOAPMessage for this action;
            // its failures surface as WebServiceInvocationException.
            final TargetSOAPMessage targetMessage = new TargetSOAPMessage( wsAction, actionLocale, sampleSOAPMessage,
                                                                           mapParams, documentParams );
            message = targetMessage.getMessage();
        }
        catch ( final WebServiceInvocationException excWebSvc )
        {
            // The endpoint is resolved for the log entry, which also records the service name and
            // the full generated text at INFO level to help explain why the message could not be
            // built.
            final String endpoint = LocationHolder.getRealURL( wsAction.getEndpoint() );

            ActionFrameworkLogger.getInstance().logActionFrameworkException( excWebSvc, Level.INFO,
                                                                             "WebServiceInvocationException",
                                                                             new String[] { wsAction.getService(),
                                                                                           endpoint,
                                                                                           sampleSOAPMessage } );

            // The same exception is rethrown, so runScriptletAction still turns it into a failed
            // result for this run.
            throw excWebSvc;
        }

        return message;
    }

    /**
     * Scriptlet compiling has failed, return appropriate results
     * @param actionRequestId
     * @param uuid
     * @param compiler
     * @param scriptletText
     * @return
     */
    private ActionResultsSummary reportScriptletCompileFailure( UID actionRequestId, final UUID uuid,
                                                                final ScriptletCompiler compiler, final String scriptletText )
    {
        // The result text is the localised compile-failure line with the id, a line separator,
        // "compilerOutputMessages:" and the compiler output, another separator, then
        // "scriptletText:" and the scriptlet text.
        final String compilerOutputMessages = compiler.getOutput();
        final StringBuilder sbResultMessage = new StringBuilder();
        final Messages bundle = MessagesFactory.getActionFrameworkBundle( getActionLocale() );

        sbResultMessage.append( bundle.findMessage( "scriptletCompileFailure", new String[] { uuid.toString() } ) );
        sbResultMessage.append( System.getProperty( "line.separator" ) );
        sbResultMessage.append( "compilerOutputMessages:" );
        sbResultMessage.append( compilerOutputMessages );
        sbResultMessage.append( System.getProperty( "line.separator" ) );
        sbResultMessage.append( "scriptletText:" );
        sbResultMessage.append( scriptletText );

        final ActionResult result = new ActionResult();
        // The request id is used because compile failure happens before any run id exists.
        result.setActionId( actionRequestId );
        result.setMessage( sbResultMessage.toString() );
        result.setStatus( InvocationStatus.SERVICE_EXECUTION_FAILURE );

        // A plain ActionResultsSummary is built here with its status set explicitly to FAILURE,
        // unlike the ActionResultsSummaryImpl used for normal runs.
        final ActionResultsSummary results = new ActionResultsSummary();
        results.getResults().add( result );
        results.setStatus( ActionResultsStatus.FAILURE );
        return results;
    }

    /**
     * Sends the SOAP message created to the intended recipient
     * @param wsAction
     * @param actionRunId
     * @param message
     * @param actionLocale
     * @return
     * @throws InvocationException
     * @throws MalformedURLException
     * @throws ConfigException
     * @throws PropagatedIdentityException
     */
    private ActionResult sendSOAPMessage( WebServiceActionType wsAction, UID actionRunId, SOAPMessage message, Locale actionLocale )
            throws InvocationException, MalformedURLException, ConfigException, PropagatedIdentityException
    {
        // The reply stays null unless a dispatch call returns one; a null reply is handled as
        // success at the end.
        SOAPMessage reply = null;
        // The result carries the run id from the start so every outcome below, success or fault,
        // is tied to this run.
        ActionResult result = new ActionResult();
        result.setActionId( actionRunId );
        // Endpoint and WSDL locations are resolved through LocationHolder, so values such as
        // registry references become real URLs before use.
        final String endpoint = LocationHolder.getRealURL( wsAction.getEndpoint() );
        final String wsdl = LocationHolder.getRealURL( wsAction.getWsdl() );
        // validates the WSDL location
        new URL( wsdl );
        // Service and port QNames share the action's namespace; both must match what the JRF
        // client runtime expects for the dispatch port created below.
        final QName serviceQname = new QName( wsAction.getNameSpace(), wsAction.getService() );
        final QName portQName = new QName( wsAction.getNameSpace(), wsAction.getPort() );

        // create a JRF specific WsMetaFactory instance
        // used to create a JRF specific ClientFactory instance
        final WsMetaFactory jrfWsMetaFactory = WsMetaFactory.newInstance( ImplType.JRF );
        // The JRF client factory creates the Service instance used for dispatch.
        final ClientFactory jrfClientFactory = jrfWsMetaFactory.createClientFactory();

        // create a JRF specific Service instance
        final Service dispatchService = jrfClientFactory.create( serviceQname );
        // SOAP 1.1 over HTTP is the default binding; only an explicit SOAP_1_2 version on the
        // action selects the 1.2 binding.
        String binding = SOAPBinding.SOAP11HTTP_BINDING;
        if ( wsAction.getSOAPVersion() == SOAPVersionType.SOAP_1_2 )
            binding = SOAPBinding.SOAP12HTTP_BINDING;
        // The port is added programmatically with the resolved endpoint, so the dispatch always
        // targets the action's endpoint address.
        dispatchService.addPort( portQName, binding, endpoint );

        // and finally, a Dispatch instance
        final Dispatch<SOAPMessage> dispatch =
                dispatchService.createDispatch( portQName, SOAPMessage.class, Service.Mode.MESSAGE );
        // This request context map is filled by addSecurityHeaders and the proxy block below; all
        // of it must be set before invoke, since the context is read when the call is made.
        final Map<String, Object> dispatchRequestContext = dispatch.getRequestContext();

        // Returns true only when the matched access policy asks for identity propagation, which
        // decides below whether the call runs inside Subject.doAs.
        final boolean doPropagateIdentity = addSecurityHeaders( wsAction, dispatch );

        // Take the standard service dispatch properties, and set OWSM proxy properties for ProxyHost/ProxyUserName/ProxyPassword
        final Proxy proxy = ProxyUtils.getProxy( new URL( endpoint ) );
        // When ProxyUtils returns NO_PROXY the context's proxy settings are left as they were;
        // otherwise the proxy is used as an AuthenticatedProxy to get host, port and optional
        // credentials.
        if ( proxy != Proxy.NO_PROXY )
        {
            final AuthenticatedProxy authProxy = (AuthenticatedProxy) proxy; // proxy conditionally a authenticated proxy supporting username/pwd
            ActionFrameworkLogger.getInstance().logMessage( Level.FINE, getClass(), "sendSOAPMessage", "Setting proxy config to " + proxy.toString() );
            dispatchRequestContext.put( "oracle.webservices.proxyHost", authProxy.getHost() );
            // The port is stored as a string, e.g. 8080 becomes "8080".
            dispatchRequestContext.put( "oracle.webservices.proxyPort", Integer.toString( authProxy.getPort() ) );
            // don't set these in the dispatch request context unless they're specified
            if ( authProxy.getUserId() != null )
            {
                // Username and password are put together, and only when a user id exists, so a
                // proxy without credentials leaves those context keys unset.
                dispatchRequestContext.put( "oracle.webservices.proxyUsername", authProxy.getUserId() );
                dispatchRequestContext.put( "oracle.webservices.proxyPassword", authProxy.getPassword() );
            }
        }
        else
        {
            // Logs the proxy host already present in the context, which may be null, to show the
            // dispatch keeps its existing proxy setting.
            ActionFrameworkLogger.getInstance().logMessage( Level.FINE, getClass(), "sendSOAPMessage",
                                                            "Not setting proxy config leaving as " + dispatchRequestContext.get( "oracle.webservices.proxyHost" ) );

        }

        // Any exception from the call is logged and wrapped as WebServiceInvocationException,
        // except PropagatedIdentityException, which is rethrown as is after its locale is set.
        try
        {
            /**
             * to propagate identity, we need to use Subject.doAs to actually run the web service
             */
            if ( doPropagateIdentity )
            {
                // The subject may be null; it is logged either way and still passed to
                // Subject.doAs below.
                final Subject propagatedSubject = getPropagatedIdentitySubject();

                // local class to execute dispatch within the propagatedSubject security context
                class PrivilegedDispatchAction implements PrivilegedExceptionAction<SOAPMessage>
                {
                    /**
                     * The dispatch and message are held so the call can run from inside doAs
                     * without changing the outer variables.
                     */
                    private Dispatch<SOAPMessage> _dispatch;
                    private SOAPMessage _message;

                    PrivilegedDispatchAction( final Dispatch<SOAPMessage> dispatch, final SOAPMessage message )
                    {
                        _dispatch = dispatch;
                        _message = message;
                    }

                    @Override
                    public SOAPMessage run()
                            throws SOAPException
                    {
                        // Exceptions from the dispatch propagate out of run; Subject.doAs passes
                        // runtime exceptions through directly and wraps checked ones in
                        // PrivilegedActionException, which the Throwable handler below catches.
                        return _dispatch.invoke( _message );
                    }
                }

                final PrivilegedDispatchAction action = new PrivilegedDispatchAction( dispatch, message );
                if ( propagatedSubject != null )
                {
                    ActionFrameworkLogger.getInstance().logMessage( Level.FINE, getClass(), "sendSOAPMessage",
                                                                    "Running webservice dispatch to endpoint " + endpoint + " as subject " + propagatedSubject.toString() );
                }
                else
                {
                    ActionFrameworkLogger.getInstance().logMessage( Level.FINE, getClass(), "sendSOAPMessage",
                                                                    "Running webservice dispatch to endpoint " + endpoint + " with subject set null" );
                }

                // The dispatch call runs with the propagated Subject as the current subject, so
                // the security layer can take the caller identity from it.
                reply = Subject.doAs( propagatedSubject, action );
            }
            else
            {
                ActionFrameworkLogger.getInstance().logMessage( Level.FINE, getClass(), "sendSOAPMessage",
                                                                "Running webservice dispatch as standard subject" );
                // Without propagation the call runs under the current thread's security context,
                // using the username and password placed in the context by addSecurityHeaders.
                reply = dispatch.invoke( message );
            }
        }
        catch ( final SOAPFaultException excSOAPFault )
        {
            // A SOAPFaultException thrown by the client runtime is logged with the raw WSDL and
            // endpoint values and wrapped; faults that come back inside a reply are handled
            // instead by handleSOAPResponse.
            excSOAPFault.printStackTrace();
            ActionFrameworkLogger.getInstance().logSystemException( excSOAPFault, Level.SEVERE,
                                                                    WebServiceInvocationHandler.class,
                                                                    "sendSOAPMessage",
                                                                    "webserviceInvocationError",
                                                                    new String[] { wsAction.getWsdl().getValue(),
                                                                                  wsAction.getEndpoint().getValue() } );

            throw new WebServiceInvocationException( getActionLocale(),
                                                     "webserviceInvocationError",
                                                     wsAction,
                                                     excSOAPFault );
        }
        catch ( final PropagatedIdentityException excPropagateIdentity )
        {
            // The identity error is logged at SEVERE and kept as the same object; only its message
            // locale is changed to the action locale before rethrowing.
            ActionFrameworkLogger.getInstance().logActionFrameworkException( excPropagateIdentity, Level.SEVERE );

            // already in the correct form, but make sure it is in the correct locale
            // for the target, and no additional parameters needed
            excPropagateIdentity.setMessageLocale( getActionLocale() );
            throw excPropagateIdentity;
        }
        catch ( final Throwable tSOAPCallError )
        {
            // Catches everything else, including errors and wrapped doAs exceptions, and reports
            // it with the same "webserviceInvocationError" key as SOAP faults.
            ActionFrameworkLogger.getInstance().logThrowable( tSOAPCallError, Level.SEVERE,
                                                              WebServiceInvocationHandler.class,
                                                              "sendSOAPMessage",
                                                              "webserviceInvocationError",
                                                              new String[] { wsAction.getWsdl().getValue(),
                                                                            wsAction.getEndpoint().getValue() } );
            throw new WebServiceInvocationException( getActionLocale(),
                                                     "webserviceInvocationError",
                                                     wsAction,
                                                     tSOAPCallError );
        }

        final Messages messageBundle = MessagesFactory.getActionFrameworkBundle( actionLocale );
        // A reply is examined for faults; a null reply is recorded as SUCCESS with the success
        // text naming the endpoint and no return result.
        if ( reply != null )
        {
            result = handleSOAPResponse( wsAction, reply, result, endpoint, messageBundle );
        }
        else
        {
            final String replyText = messageBundle.findMessage( "wsInvocationSOAPReplySuccess", new String[] { endpoint } );
            result.setMessage( replyText );
            result.setStatus( InvocationStatus.SUCCESS );
        }

        return result;
    }

    /**
     * Finds the best-matching service access policy for the action's registry path; with none,
     * nothing is added to the request context and false is returned. Otherwise it works out a
     * username, optionally a password, attaches any policy element, and returns the policy's
     * propagate flag.
     */
    private boolean addSecurityHeaders( WebServiceActionType wsAction, Dispatch<SOAPMessage> dispatch )
            throws ConfigException, WebServiceInvocationException
    {
        final RegistryPath path = getRegistryPath( wsAction );
        final ServiceAuthType serviceAccessPolicy = AccountResolver.findBestMatchServiceAccessPolicy( path );
        boolean doPropagateIdentity = false;
        if ( serviceAccessPolicy != null )
        {
            String username = null;
            PasswordCredential credential = null;

            // With propagation the username comes from the propagated identity and no credential
            // is looked up, so no password is placed in the context.
            doPropagateIdentity = serviceAccessPolicy.isPropagateIdentity();
            if ( doPropagateIdentity )
            {
                username = getPropagatedIdentityUserName();
            }
            else
            {
                // get alias name and password from policy reference
                // get acccount from alias
                // get username and stored location from account credential store
                final AccountType account = AccountResolver.getAccount( serviceAccessPolicy );
                // A policy naming an account that cannot be resolved is logged at SEVERE, and the
                // localised message returned by logMessage becomes the exception text.
                if ( account == null )
                {
                    final String localisedMessage =
                            ActionFrameworkLogger
                                    .getInstance()
                                    .logMessage( Level.SEVERE,
                                                 WebServiceInvocationHandler.class, "sendSOAPMessage",
                                                 "accountNodeMissingError",
                                                 new String[] { serviceAccessPolicy.getAccount() } );

                    throw new WebServiceInvocationException( localisedMessage, null );
                }

                try
                {
                    final String credentialKey = account.getCredentialkey();
                    // The account's credential key selects the stored username and password; a
                    // null credential means the key has no entry in the credential map.
                    credential = AccountResolver.getCredentials( credentialKey );
                    if ( credential == null )
                    {
                        final String localisedMessage =
                                ActionFrameworkLogger
                                        .getInstance()
                                        .logMessage( Level.SEVERE,
                                                     WebServiceInvocationHandler.class, "sendSOAPMessage",
                                                     "credentialsNotFoundError",
                                                     new String[] { account.getCredentialkey(),
                                                                   AccountResolver.CREDENTIAL_MAP } );

                        throw new WebServiceInvocationException( localisedMessage, null );
                    }
                    username = credential.getName();
                }
                catch ( final JpsException excCredentialLookupError )
                {

                    // A credential store lookup error is logged with the key and map name, then
                    // wrapped under "webserviceRequestError" with the lookup exception as cause.
                    ActionFrameworkLogger.getInstance().logSystemException( excCredentialLookupError, Level.SEVERE,
                                                                            WebServiceInvocationHandler.class,
                                                                            "sendSOAPMessage",
                                                                            "credentialsLookupError",
                                                                            new String[] { account.getCredentialkey(),
                                                                                          AccountResolver.CREDENTIAL_MAP } );

                    throw new WebServiceInvocationException( getActionLocale(),
                                                             "webserviceRequestError",
                                                             wsAction,
                                                             excCredentialLookupError );
                }
                catch ( final AccessControlException excAccessControl )
                {
                    // Lack of permission to read the credential map is reported as its own error,
                    // naming the map, with no cause attached.
                    final String localisedMessage =
                            ActionFrameworkLogger
                                    .getInstance()
                                    .logMessage( Level.SEVERE,
                                                 WebServiceInvocationHandler.class, "sendSOAPMessage",
                                                 "credentialMapAccessError",
                                                 new String[] { AccountResolver.CREDENTIAL_MAP } );

                    throw new WebServiceInvocationException( localisedMessage, null );
                }
            }

            try
            {
                // look for a policy XML DOM node if there is a policy definition
                // and add this to the request header
                Element policyElement = getPolicyElement( serviceAccessPolicy );

                // With no policy element the client config key is left unset, so the dispatch runs
                // without an attached client security policy.
                if ( policyElement != null )
                {
                    // set up the security policies to use
                    dispatch.getRequestContext().put( "oracle.webservices.client.config", policyElement );
                }

                // The username is always put once a policy matched, whether it came from the
                // propagated identity or from the stored credential.
                dispatch.getRequestContext().put( "javax.xml.ws.security.auth.username", username );
                if ( credential != null )
                {
                    // The stored password characters are copied into a String because the request
                    // context takes it as a string value.
                    dispatch.getRequestContext().put( "javax.xml.ws.security.auth.password", new String( credential.getPassword() ) );
                }
            }
            catch ( final Exception excPolicyReadError )
            {
                // Any failure here, including a ConfigException from getPolicyElement for an
                // unknown policy or missing file, is logged with the policy name and path and
                // wrapped under "webserviceInvocationError".
                ActionFrameworkLogger.getInstance().logSystemException( excPolicyReadError, Level.SEVERE,
                                                                        WebServiceInvocationHandler.class,
                                                                        "sendSOAPMessage",
                                                                        "policyLookupError",
                                                                        new String[] { serviceAccessPolicy.getPolicy(),
                                                                                      serviceAccessPolicy.getPath() } );

                throw new WebServiceInvocationException( getActionLocale(),
                                                         "webserviceInvocationError",
                                                         wsAction,
                                                         excPolicyReadError );
            }
        }
        return doPropagateIdentity;
    }

    /**
     * Fills in and returns the same result object: a body fault gives REMOTE_INVOCATION_FAILURE
     * with job status ERROR and a fault summary; a normal body gives SUCCESS with the body
     * attached as return result; an error reading the body gives REMOTE_INVOCATION_FAILURE with a
     * read-error message.
     */
    private ActionResult handleSOAPResponse( WebServiceActionType wsAction, SOAPMessage reply, ActionResult result, String endpoint, Messages messageBundle )
    {
        final Logger logger = ActionFrameworkLogger.getInstance().getLogger();

        // The whole reply is serialised only when FINER logging is on; a serialisation failure
        // here is logged at FINE and does not change the result.
        if ( logger.isLoggable( Level.FINER ) )
        {
            // parse the response from enwrapped message object
            final ByteArrayOutputStream osReply = new ByteArrayOutputStream();
            try
            {
                // The bytes are later turned into a String with the platform default charset.
                reply.writeTo( osReply );
                ActionFrameworkLogger.getInstance().logMessage( Level.FINER, WebServiceInvocationHandler.class,
                                                                "sendSOAPMessage",
                                                                "wsInvocationSOAPReplyText",
                                                                new String[] { endpoint,
                                                                              wsAction.getOperation(),
                                                                              new String( osReply.toByteArray() ) } );
            }
            catch ( final Exception excWriteMessage )
            {
                ActionFrameworkLogger.getInstance().logSystemException( excWriteMessage, Level.FINE,
                                                                        WebServiceInvocationHandler.class,
                                                                        "sendSOAPMessage",
                                                                        "Error creating SOAP call",
                                                                        new String[] {} );
            }
        }
        try
        {
            final SOAPBody body = reply.getSOAPBody();
            // A reply whose body holds a Fault element counts as remote failure even though the
            // HTTP call itself succeeded.
            if ( body.hasFault() )
            {
                final String faultSummaryText = getSOAPFaultText( wsAction, reply, body, messageBundle );

                result.setMessage( faultSummaryText );
                result.setJobStatus( JobStatus.ERROR );
                result.setStatus( InvocationStatus.REMOTE_INVOCATION_FAILURE );
            }
            else
            {
                final ByteArrayOutputStream os = new ByteArrayOutputStream();
                reply.writeTo( os );
                // The success text names the resolved endpoint, the same text used for a null
                // reply.
                final String replyText = messageBundle.findMessage( "wsInvocationSOAPReplySuccess", new String[] { endpoint } );

                result.setMessage( replyText );
                final ActionTargetResult targetResult = new ActionTargetResult();
                // The SOAP body node itself, not a copy made here, is attached as the target
                // result for callers to read.
                targetResult.setAny( reply.getSOAPBody() );
                result.setReturnResult( targetResult );

                result.setStatus( InvocationStatus.SUCCESS );
            }
        }
        catch ( final Exception excSOAPBodyRead )
        {
            // The read-error message names the action's raw endpoint value rather than the
            // resolved URL.
            final String resultMessage = messageBundle.findMessage( "wsInvocationSOAPReplyReadError", new String[] { wsAction.getEndpoint().getValue() } );
            ActionFrameworkLogger.getInstance().logSystemException( excSOAPBodyRead, WebServiceInvocationHandler.class,
                                                                    "sendSOAPMessage", resultMessage,
                                                                    new String[] {} );

            result.setMessage( resultMessage );
            result.setStatus( InvocationStatus.REMOTE_INVOCATION_FAILURE );
        }
        return result;
    }

    /**
     * Returns the root element of the action's security policy file, or null when the access
     * policy names no policy or the named policy has no file; an unknown policy name or a missing
     * file raises ConfigException.
     */
    private Element getPolicyElement( ServiceAuthType serviceAccessPolicy )
            throws ConfigException, SAXException, IOException, ParserConfigurationException
    {
        final String policyName = serviceAccessPolicy.getPolicy();
        // StringUtil.isEmpty is called with its true flag for both the policy name and the file
        // reference, so whatever it counts as empty means no policy element.
        if ( StringUtil.isEmpty( policyName, true ) ) { return null; }
        final PolicyType policy = ActionFrameworkConfigReader.getInstance().getPolicyReference( policyName );

        if ( policy == null ) { throw new ConfigException( "wsSecurityNoSuchPolicyError", new String[] { policyName } ); }

        final String policyFileRef = policy.getPolicyfile();
        if ( StringUtil.isEmpty( policyFileRef, true ) ) { return null; }
        final String policyFilePath = ActionFrameworkConfigReader.getActionsConfigPath();
        // The policy file reference is resolved relative to the actions configuration directory,
        // e.g. a reference "policy.xml" with config path "/cfg" gives "/cfg/policy.xml".
        final File policyFile = new File( policyFilePath, policyFileRef );
        if ( !policyFile.exists() )
        {
            /*
             * Policy file could not be found
             */
            throw new ConfigException( "wsSecurityPolicyFileReadError",
                                       new FileNotFoundException( policyFilePath ),
                                       new String[] { policyName } );
        }
        // A non-validating, namespace-aware parser is used; namespace awareness keeps namespace
        // information on the returned element, and comments and element-content whitespace are
        // dropped from the tree.
        final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setValidating( false );
        builderFactory.setNamespaceAware( true );
        builderFactory.setIgnoringElementContentWhitespace( true );
        builderFactory.setIgnoringComments( true );
        // do not resolve external entities from the policy file
        builderFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        builderFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        builderFactory.setExpandEntityReferences( false );

        // The reader is closed in finally whether parsing succeeds or throws; FileReader reads
        // with the platform default charset.
        FileReader reader = null;
        try
        {
            reader = new FileReader( policyFile );
            final InputSource is = new InputSource( reader );
            final Document doc = builderFactory.newDocumentBuilder().parse( is );
            // Only the document's root element is returned; it is placed into the dispatch request
            // context as client configuration.
            return doc.getDocumentElement();
        }
        finally
        {
            if ( reader != null )
            {
                reader.close();
            }
        }
    }

    /**
     * Processes a returned SOAP body that contains a Fault element and extracts text from it
     * @param wsAction
     * @param reply
     * @param body
     * @param messageBundle
     * @return String containing the well formatted summary of the fault
     * @throws IOException
     * @throws SOAPException
     */
    private String getSOAPFaultText( WebServiceActionType wsAction, SOAPMessage reply, final SOAPBody body,
                                     final Messages messageBundle )
            throws IOException, SOAPException
    {
        // Layout: a preamble line, then a code line with the fault code's local name only, prefix
        // dropped. Next comes a fault string line, and an actor line only when an actor is set.
        // Then either the details-unavailable text, or a details heading followed by the fault
        // value, when there is one, and one line per detail entry. Last come a blank line and the
        // full serialized reply. Lines end with "\n" on every platform.
        final SOAPFault fault = body.getFault();
        // The summary is built from the fault code's local name, fault string and optional actor,
        // each line using the localised label as prefix.
        final StringBuilder faultSummary = new StringBuilder();
        final Name code = fault.getFaultCodeAsName();
        final String actor = fault.getFaultActor();

        final String faultPreamble = messageBundle.findMessage( "wsInvocationSOAPFaultPreamble", new String[] { wsAction.getEndpoint().getValue() } );
        faultSummary.append( faultPreamble );
        faultSummary.append( "\n" );
        final String faultCodePremable = messageBundle.findMessage( "wsInvocationSOAPFaultCode", new String[] {} );
        faultSummary.append( faultCodePremable );
        faultSummary.append( code.getLocalName() );
        faultSummary.append( "\n" );
        final String faultStringPremable = messageBundle.findMessage( "wsInvocationSOAPFaultString", new String[] {} );
        faultSummary.append( faultStringPremable );
        faultSummary.append( fault.getFaultString() );
        faultSummary.append( "\n" );
        // The actor line appears only when the fault sets an actor; a null actor adds nothing.
        if ( actor != null )
        {
            final String faultActorPremable = messageBundle.findMessage( "wsInvocationSOAPFaultActor", new String[] {} );
            faultSummary.append( faultActorPremable );
            faultSummary.append( actor );
            faultSummary.append( "\n" );
        }

        // getValue gives the fault element's own direct text, which may be null; it and the Detail
        // decide which branch below builds the details part.
        final String faultText = fault.getValue();
        final Detail faultDetail = fault.getDetail();

        // With neither text nor detail, the details-unavailable text is appended with no trailing
        // newline, and the blank line before the serialised reply follows straight after.
        if ( faultDetail == null && faultText == null )
        {
            final String faultDetailsUnavailable = messageBundle.findMessage( "wsInvocationSOAPFaultDetailsUnavailable", new String[] {} );
            faultSummary.append( faultDetailsUnavailable );
        }
        else
        {
            final String faultDetailsPremable = messageBundle.findMessage( "wsInvocationSOAPFaultDetails", new String[] {} );
            faultSummary.append( faultDetailsPremable );
            faultSummary.append( "\n" );

            if ( faultText != null )
            {
                faultSummary.append( faultText );
                faultSummary.append( "\n" );
            }

            if ( faultDetail != null )
            {
                // Each detail entry adds one line holding that entry's value, in the order the
                // entries are returned.
                final Iterator<DetailEntry> entries = faultDetail.getDetailEntries();
                while ( entries.hasNext() )
                {
                    final DetailEntry entry = entries.next();
                    faultSummary.append( entry.getValue() );
                    faultSummary.append( "\n" );
                }
            }
        }

        // The full serialised reply is appended after a blank line so the raw fault XML is kept in
        // the result message; the bytes are decoded with the platform default charset.
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        reply.writeTo( os );
        final String faultReply = new String( os.toByteArray() );
        faultSummary.append( "\n" + faultReply );

        return faultSummary.toString();
    }
}
