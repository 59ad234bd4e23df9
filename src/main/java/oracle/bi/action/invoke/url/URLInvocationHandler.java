package oracle.bi.action.invoke.url;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import oracle.bi.action.invoke.ActionParameter;
import oracle.bi.action.invoke.ActionParameterMap;
import oracle.bi.action.invoke.ActionParameterType;
import oracle.bi.action.invoke.ActionResultsSummaryImpl;
import oracle.bi.action.invoke.BadActionDefinitionException;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.invoke.InvocationException;
import oracle.bi.action.invoke.ParameterMismatchException;
import oracle.bi.action.invoke.RegistryInfo;
import oracle.bi.action.invoke.scriptlet.compiler.ExecutionEnvironment;
import oracle.bi.action.invoke.scriptlet.compiler.ScriptletCompileResult;
import oracle.bi.action.invoke.scriptlet.compiler.ScriptletCompiler;
import oracle.bi.action.invoke.scriptlet.compiler.ScriptletCompilerException;
import oracle.bi.action.invoke.scriptlet.compiler.ScriptletCompilerFactory;
import oracle.bi.action.invoke.ws.ActionExecutionService;
import oracle.bi.action.invoke.ws.InvocationHandler;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.resources.Messages;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.security.PropagatedIdentity;
import oracle.bi.action.util.ProxyUtils;
import oracle.bi.action.ws.types.ActionResult;
import oracle.bi.action.ws.types.ActionResultsSummary;
import oracle.bi.action.ws.types.ActionRunsType;
import oracle.bi.action.ws.types.AssignmentsType;
import oracle.bi.action.ws.types.InvocationStatus;
import oracle.bi.action.ws.types.UID;
import oracle.bi.action.ws.types.URLActionType;
import oracle.bi.action.ws.types.UrlRequestType;
import oracle.bi.action.ws.types.UrlType;
import oracle.j2ee.ws.saaj.util.XMLWriter;

import org.w3c.dom.Element;

/**
 * Service to call a URL action.  This stands in for the proxy of the
 * WS service and calls the URL without invoking a Web Service
 *
 */
public final class URLInvocationHandler extends InvocationHandler {
    /** UTF-8 encoding */
    public static final String ENC_UTF_8 = "UTF-8";


    /**
     * Construct an instance.
     *
     * @param actionLocale The target locale for all text returned by the
     *                     service.
     * @param propagatedIdentity The user who has been propagated from this
     *                           request.
     */
    public URLInvocationHandler(final Locale actionLocale,
            final PropagatedIdentity propagatedIdentity) {
        super(actionLocale, propagatedIdentity);
    }


    /** {@inheritDoc} */
    @Override
    public ActionResultsSummary invoke(final ActionRunsType actionRuns,
            final UID actionRequestId)
            throws BadActionDefinitionException, InvocationException {

        // The implementation must be a URLActionType; anything else raises ClassCastException
        // here.
        URLActionType invokeURLAction = (URLActionType)(actionRuns.getAction().getImplementation());

        return invokeURLActionType(invokeURLAction, actionRuns, actionRequestId);
    }
    
    /**
     * Invokes a URL action as described by the action type implementation
     *
     * @param urlAction The implementation of the URL service to run
     * @param actionRuns The list of action assignments to run with their
     *                   parameters
     * @param actionRequestId The ID of the action request
     * @return The result object for all assignments that were run
     */
    private ActionResultsSummary invokeURLActionType(
            final URLActionType urlAction,
            final ActionRunsType actionRuns,
            final UID actionRequestId)
            throws BadActionDefinitionException {

        ActionResultsSummaryImpl results = 
            new ActionResultsSummaryImpl(actionRequestId);
        
        // The request type is fixed for the action, so it is read once for all assignments.
        boolean isPOST = urlAction.getRequest().equals(UrlRequestType.POST);

        List<AssignmentsType> assignments = actionRuns.getAssignments();
        // Each assignment is run on its own and yields exactly one result, in assignment order. An
        // encoding failure becomes a failure result and the loop goes on. A
        // BadActionDefinitionException ends the whole call, and no summary is returned.
        for(final AssignmentsType assigns : assignments) {
            // The ID is created outside the try so the failure result can carry it.
            UID actionRunId = ActionExecutionService.createActionId();
            try {
                ActionResult result = invokeURL(assigns, 
                                                actionRunId, 
                                                actionRuns,
                                                urlAction,
                                                isPOST);
                results.addResult(result);
            } catch (UnsupportedEncodingException excBadEncoding) {
                ActionResult result = new ActionResult();
                result.setActionId(actionRunId);
                result.setStatus( InvocationStatus.SERVICE_EXECUTION_FAILURE );
                result.setMessage(excBadEncoding.getMessage());
                results.addResult(result);
            }
        }
        return results;
    }
    
  
    /**
     * Invokes a URL with the specified parameters
     *
     * @param assigns The list of action assignments to run with their
     *                parameters
     * @param actionRunId The ID of the URL to run
     * @param actionRuns The action runs holding the action definition
     * @param urlAction The URL action object
     * @param isPOST True if a POST request, false for GET
     * @return The result object for the assignment that was run
     */
    private ActionResult invokeURL(final AssignmentsType assigns,
                                   final UID actionRunId,
                                   final ActionRunsType actionRuns,
                                   final URLActionType urlAction,
                                   final boolean isPOST)
            throws BadActionDefinitionException, ParameterMismatchException
            , UnsupportedEncodingException {
        ActionParameterMap mapParams = 
            getParamsMap(assigns, actionRuns.getAction(), getActionLocale());

        ActionResult result;
        try {
            // Any request type other than GET or POST throws here. That exception is not caught
            // below, so it ends the whole invocation instead of giving a per-run failure.
            if (urlAction.getRequest().equals(UrlRequestType.GET)) {
                result = getURL(urlAction,
                                mapParams,
                                actionRunId);             
                                
            } else if (isPOST) {
                result = postData(urlAction,
                                  mapParams,
                                  actionRunId);
            } else {
                throw new BadActionDefinitionException(getActionLocale(),
                        "unsupportedURLRequestType",
                        new String[] {urlAction.getRequest().toString()});
            }
        } catch(URLInvocationException excURL) {
            result = new ActionResult();
            result.setActionId(actionRunId);
            result.setStatus( InvocationStatus.SERVICE_EXECUTION_FAILURE );
            result.setMessage(excURL.getLocalizedMessage());
        }
        return result;
    }
    

    /**
     * Invokes a URL that implies use of the HTTP GET verb
     * and returns the result
     *
     * @param urlAction The implementation of the URL service to run
     * @param mapParams The execution parameters for the URL run
     * @param actionRunId The ID of the URL to run
     * @return The result object for the assignment that was run
     */
    private ActionResult getURL(final URLActionType urlAction,
                                final ActionParameterMap mapParams,
                                final UID actionRunId)
            throws URLInvocationException    
            , BadActionDefinitionException, UnsupportedEncodingException { 
                
        // Stays null until a connection is opened, so finally disconnects only a real connection.
        HttpURLConnection conn = null;          
        
        // Built before the try. A token in the URL path raises URLInvocationException, which the
        // caller turns into a failure result. A malformed URL raises BadActionDefinitionException,
        // which ends the invocation.
        URL urlToCall = 
            createURLAsGET( urlAction.getUrl(), mapParams, getActionLocale());        

        ActionResult result;
        try {
            // The success text is used only when the response body is empty and the status is
            // SUCCESS.
            Messages messages = 
                    MessagesFactory.getActionFrameworkBundle(getActionLocale());
            String message = messages.findMessage("urlInvokeSuccess",
                    new String[] {urlToCall.toExternalForm()});
            
            // The cast assumes an HttpURLConnection. Any other kind raises ClassCastException, and
            // none of the catches below handles it.
            conn = (HttpURLConnection) ProxyUtils.openURLConnection(urlToCall);
            result = getResult( conn, message, actionRunId);
        } catch (ConfigException excCfg) {
            throw new URLInvocationException(getActionLocale(),
                                             URLInvocationException.URL_READ_ERROR_KEY ,
                                             urlToCall,
                                             excCfg,
                                             excCfg.getMessage());
        } catch (IOException excIO) {
            throw new URLInvocationException(getActionLocale(),
                                             URLInvocationException.URL_READ_ERROR_KEY ,
                                             urlToCall,
                                             excIO,
                                             excIO.getMessage());
        } finally {
            // Disconnect runs on success and on failure so the connection is always released.
            if (conn != null) { 
                conn.disconnect();
            }
        }
        return result;
    }


    /**
     * Invokes a URL that implies use of the HTTP POST verb
     * and returns the result
     *
     * @param urlAction The implementation of the URL service to run
     * @param mapParams The execution parameters for the URL run
     * @param actionRunId The ID of the URL to run
     * @return The result object for the assignment that was run
     */
    private ActionResult postData(final URLActionType urlAction,
                                  final ActionParameterMap mapParams,
                                  final UID actionRunId)
            throws URLInvocationException, BadActionDefinitionException {
        
        HttpURLConnection conn = null;
        OutputStream out = null;   
      
        String urlValue = urlAction.getUrl().getValue();
        // No parameter substitution is done for POST; the parameters go in the body, so any
        // @{name} token in the URL is sent as written.
        URL urlToCall = createURL(urlValue);

        ActionResult result;
        try {
            Messages messages = 
                    MessagesFactory.getActionFrameworkBundle(getActionLocale());
            String message = messages.findMessage("urlInvokeSuccess",
                    new String[] {urlToCall.toExternalForm()});
       
            conn = (HttpURLConnection) ProxyUtils.openURLConnection(urlToCall);
            conn.setDoOutput(true);     //enable output 
            conn.setDoInput(true);      //enable input
            // These settings must be made before getOutputStream or getResult connects;
            // HttpURLConnection rejects them once connected.
            conn.setRequestMethod("POST");        
            
            String data = null;
            
            // A scriptlet takes precedence over plain parameters. With no scriptlet and no
            // parameters, data stays null and the request goes out with no body.
            if ( (urlAction.getScriptlet() != null) &&
                 (urlAction.getScriptlet().getAny() != null) ) {
                //produce the post data in a scriptlet
                data = getDataFromScriptlet(urlAction, mapParams);
            }
            else if ( mapParams != null ) {
                //none given, just use parameters as name=value pairs
                data = getDataAsNameValuePair(mapParams);
            }
       
            if (data != null) {                
                //write the data
                out = conn.getOutputStream();
                // The body is always encoded as UTF-8.
                PrintWriter writer =new PrintWriter(
                               new OutputStreamWriter(out, ENC_UTF_8));
                writer.write(data);
                // The flush is required because the writer buffers. Only the underlying stream is
                // closed later, so unflushed text would be lost.
                writer.flush();
            }
            
            result = getResult( conn, message, actionRunId);
      } catch (ConfigException excCfg) {
            // Failures while connecting or writing are reported with the write-error key. Failures
            // reading the response arrive from getResult as URLInvocationException and are not
            // rewrapped here.
            throw new URLInvocationException(getActionLocale(),
                                             "urlWriteError",
                                             urlToCall,
                                             excCfg,
                                             excCfg.getMessage());
      } catch (IOException excIO) {
            throw new URLInvocationException(getActionLocale(),
                                             "urlWriteError",
                                             urlToCall,
                                             excIO,
                                             excIO.getMessage());
      } finally {
            // A close failure is only logged at FINER, so it never replaces the result or
            // exception already produced.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException excIOClose) {
                  ActionFrameworkLogger.getInstance().logSystemException(
                          excIOClose,
                          Level.FINER,
                          getClass(),
                          "writeParamsToOutput",
                          "urlCloseError",
                          new String[] {urlValue}); 
                }
            }
            if (conn != null) { 
                conn.disconnect(); 
            }
        }
        
        return result;
    }
    

    /**
     * Return the parameters as a simple list of name value pairs.
     *
     * @param mapParams  The parameters to write
     * @return The data to be posted
     */
    private String getDataAsNameValuePair(
                        final ActionParameterMap mapParams)
              throws UnsupportedEncodingException {
                  
        // Pairs are form-encoded and each one ends in "&". For example, a="x y", b=null, c=1 gives
        // "a=x+y&c=1&".
        StringBuffer buff = new StringBuffer();
        for (final ActionParameter param : mapParams.getParameters() ) {
            // A parameter with a null value is left out entirely, name included.
            if ( param.getValue()  == null ) continue; //skip null parameters
            buff.append(URLEncoder.encode(param.getName(), ENC_UTF_8));
            buff.append("=");

            if ( param.getValue() != null ) {
                buff.append(URLEncoder.encode(
                        param.getValueAsString(getActionLocale()), ENC_UTF_8));
            }
            buff.append("&");
        }
        return buff.toString();
   }
   
   
    /**
     * Write the scriptlet that formats the parameters for posting.
     *
     * @param urlAction  The action to call
     * @param mapParams  The parameters to write
     * @return The data to be posted
     */
    private String getDataFromScriptlet(
                        final URLActionType urlAction,
                        final ActionParameterMap mapParams)
                    throws URLInvocationException
                            , BadActionDefinitionException {
        // The scriptlet element is serialized to text. That text is what gets compiled, and it is
        // also the input for the scriptlet ID used in error messages.
        Element scriptlet = (Element)urlAction.getScriptlet().getAny();
        
        StringWriter sw = new StringWriter();
        XMLWriter writer = new XMLWriter(new PrintWriter(sw), true);
        
        writer.writeElement( scriptlet );
        
        String scriptletText = sw.toString();
        
        UUID scriptletId = ScriptletCompilerFactory.generateUUID(scriptletText);
        
        try {
            ScriptletCompilerFactory factory = 
                ScriptletCompilerFactory.newInstance(ScriptletCompilerFactory.ScriptletType.SCRIPTLET_XSLT,
                                                     getActionLocale());
            String[] classpath = { 
                ActionExecutionService.getScriptletClassPath() };
            factory.setClasspath(classpath);
            
            String scriptletCachePath = 
                ActionExecutionService.getScriptletCacheLocation();
                
            // The cache location is optional; without it the factory gets no cache path.
            if ( scriptletCachePath != null) {
                factory.setCachePath( new File(scriptletCachePath) );
            }
            
            ScriptletCompiler compiler = factory.getCompiler(getActionLocale(), 
                ActionFrameworkLogger.getInstance().getLogger());
            
            ScriptletCompileResult compileResult = 
                compiler.compileScriptlet(scriptletId, scriptletText);
            
            // Any result other than COMPILE_OK fails the run, with the compiler output as the
            // message parameter.
            if ( compileResult != ScriptletCompileResult.COMPILE_OK ) {
                String compilerOutputMessages = compiler.getOutput();
                throw new URLInvocationException(getActionLocale(),
                        "urlScriptletCompileFailure", urlAction.getUrl(), 
                        compilerOutputMessages);
            }
            
            Object compiledScriptlet = compiler.getScriptletImplementation();
            
            Map<String,Object> beans = new HashMap<String,Object>();

            if ( mapParams != null ) {
                for(final ActionParameter param : mapParams.getParameters() ) {
                    // A DOCUMENT parameter fails the whole run before the scriptlet executes, even
                    // if the other parameters are fine.
                    if ( param.getParameterTargetType() == ActionParameterType.DOCUMENT ) {
                        throw new URLInvocationException(getActionLocale(),
                        "passingResultsToURL", 
                        urlAction.getUrl(),
                        scriptletId.toString());                    
                    }
                    Object value = param.getValue();
                    // Date and time values reach the scriptlet as strings formatted for the action
                    // locale. All other values are passed as their raw objects.
                    if ( param.getParameterTargetType().isDateOrTime() )
                        value = param.getValueAsString(getActionLocale());
                    // A later parameter with the same name replaces an earlier one. Null values
                    // are stored as null.
                    beans.put( param.getName(), value);
                }
            }
            
            ExecutionEnvironment engine = factory.getExecutionEnvironment(getActionLocale(), beans);
            
          // The returned text becomes the POST body. If it is null, no body is written.
          return engine.executeScriptlet(compiledScriptlet,
            ActionFrameworkLogger.getInstance().getLogger());
          
        } catch (IOException excIO) {
            throw new URLInvocationException(getActionLocale(),
                        "urlScriptletCompileFailure", urlAction.getUrl(), 
                        excIO, scriptletId.toString());
        } catch (ScriptletCompilerException excComp) {
            throw new URLInvocationException(getActionLocale(),
                        "urlScriptletCompileFailure", urlAction.getUrl(), 
                        excComp, scriptletId.toString());
        }
    }
    

    /**
     * Insert the parameters into the URL for a HTTP GET
     *
     * @param baseURL     The base URL specified in the action definition
     * @param mapParams   The parameters to insert
     * @param actionLocale The action locale with which to format parameters into URL
     * @return formatted url for use by Java's URL object
     * @throws UnsupportedEncodingException If the parameter needs to
     *                                      be escaped but cannot be
     */
    private URL createURLAsGET(final UrlType baseURL,
                               final ActionParameterMap mapParams,
                               final Locale actionLocale)
            throws UnsupportedEncodingException     
                , BadActionDefinitionException
                , URLInvocationException {
        String modifiedURL = baseURL.getValue();
        //replace the parameters in the url
        //note: parameter tokens are only allowed in the query string,
        //      a token in the path is an error
        int queryStringStartPosition = modifiedURL.indexOf('?',0);
        for(final ActionParameter param : mapParams.getParameters()) {
            // Parameters without a name cannot form a token and are skipped.
            if (param.getName() == null){
                continue;
            }
            String paramVar = "@{" + param.getName() + "}";
            int firstOccurance = modifiedURL.indexOf(paramVar);
            // The position test uses only the first occurrence, but the replacement below covers
            // every occurrence.
            if (firstOccurance > 0){
                // A token at or after the '?' is allowed. The braces are escaped because
                // replaceAll treats the token as a regular expression, where '{' starts a
                // quantifier.
                if (firstOccurance >= queryStringStartPosition && queryStringStartPosition != -1){
                  paramVar = "@\\{" + param.getName() + "\\}";
                } else {
                  throw new URLInvocationException(getActionLocale(),
                      "urlTokensInPathError",
                      baseURL,
                      paramVar
                      );
                }
                String paramValue = "";
                // A null value replaces the token with nothing; for example, "q=@{x}" becomes
                // "q=".
                if ( param.getValue() != null ) {
                    paramValue = URLEncoder.encode(
                            param.getValueAsString(actionLocale), ENC_UTF_8);
                }
                // URLEncoder escapes '$' and '\', so the encoded value is used literally as the
                // replacement text.
                modifiedURL = modifiedURL.replaceAll(paramVar, paramValue);
            } else {
              //log parameter is unused in URL
              ActionFrameworkLogger.getInstance().logMessage(
                  Level.FINE,
                  URLInvocationHandler.class,
                  "createURLAsGET",
                  "unusedParameterInURL",
                  new String[] {paramVar, baseURL.getValue()});
            }
        }
      // Registry resolution is applied after substitution, to the finished URL.
      return createURL(modifiedURL);
    }
    
    
    /**
     * Creates a Java URL object for the given string
     *
     * @param  url                The URL
     * @return a Java URL object  for the given string
     */
    private URL createURL(final String url)
                              throws BadActionDefinitionException {
        try {
            // The text goes through RegistryInfo before parsing. On error, the text as given is
            // reported, not the resolved one.
            String urlValue = RegistryInfo.getRealURL(url);
            return new URL(urlValue);
        } catch (MalformedURLException excBadURL) {
            throw new BadActionDefinitionException(
                getActionLocale(),
                "badurlerror", 
                excBadURL, 
                new String[] { url });
        }
    }
    
    /**
     * Build the action result from the HTTP response of the connection.
     *
     * @param conn The connection to read the response from
     * @param defaultSuccessMessage The message to use on success if the
     *                              response has no content
     * @param actionRunId The ID of the URL run
     * @return The result object for the assignment that was run
     */
    private ActionResult getResult(HttpURLConnection conn,
                                   String defaultSuccessMessage,
                                   UID actionRunId) throws URLInvocationException {
        
        ActionResult result  = new ActionResult();
        result.setActionId(actionRunId);
                
        int responseCode = 0;
        try {
            responseCode = conn.getResponseCode();
            result.setActionReturnCode(responseCode);
            // The reason phrase is the message by default. The response body below replaces it
            // when the body is not empty.
            result.setMessage(conn.getResponseMessage());
        } catch(IOException excIO) {
            throw new URLInvocationException(getActionLocale(),
                "urlResponseError",
                conn.getURL(),
                excIO,
                excIO.getMessage());
        }
        
        result.setStatus( getResultStatusFromHTTPCode(responseCode) );
        
        try {
            // For error status codes, HttpURLConnection.getInputStream usually throws. In that
            // case the run ends as URLInvocationException rather than with the status set above.
            String resultInHTTPResponse = readHTTPResponseMessage(conn);
            // A non-empty body wins. The default success text is used only when the body is empty
            // and the status is SUCCESS; otherwise the reason phrase stays.
            if (resultInHTTPResponse.length() > 0) {
                result.setMessage(resultInHTTPResponse);            
            }
            else if (defaultSuccessMessage != null && 
                     result.getStatus().equals(InvocationStatus.SUCCESS)) {
                result.setMessage(defaultSuccessMessage);
            }
                
            return result;
        } catch(IOException excIO) {
            throw new URLInvocationException(getActionLocale(),
                "urlResponseError",
                conn.getURL(),
                excIO,
                excIO.getMessage());
        }

    }
   
    
    /**
     * Read result from HTTP response.
     *
     * @param conn  The url connection for reading
     * @return The result
     * @exception IOException                If unable to read from response
     */
    private String readHTTPResponseMessage(final HttpURLConnection conn)
              throws IOException {             
        BufferedReader reader = null;
    
        StringBuilder sbResult = new StringBuilder();

        try {
            // The body is decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            String lineSep = System.getProperty("line.separator");
            // Line endings are normalized to the local separator, and every line, the last
            // included, gets one. For example, "ok\r\n" read on a "\n" host gives "ok\n". An empty
            // body gives "".
            while ((line = reader.readLine()) != null) {
                sbResult.append(line);
                sbResult.append(lineSep);
            }
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException excIO) {          
                  ActionFrameworkLogger.getInstance().logMessage(
                  Level.FINE,
                  URLInvocationHandler.class,
                  "readHTTPResponseMessage",
                  "Error closing buffered reader on HTTP response: "+ excIO.getMessage());                
            }           
        }       
        
        return sbResult.toString();
    }
 
     /**
     * Return the status based on the HTTP response code
     *
     * @param responseCode The HTTP response code
     * @return A suitable status
     */   
    private InvocationStatus getResultStatusFromHTTPCode(int responseCode) {
        // 2xx is success, 3xx unavailable, 404 invalid address, other 4xx bad input, and 5xx
        // remote failure. Everything else, including -1 for a response that is not valid HTTP, is
        // an unknown failure.
        if ( responseCode >= 200 && responseCode < 300 ) {
            return InvocationStatus.SUCCESS;
        }
        else if ( responseCode >= 300 && responseCode < 400 ) {
            return  InvocationStatus.REMOTE_SERVICE_UNAVAILABLE;
        }
        else if ( responseCode >= 400 && responseCode < 500 ) {
            //400, 401, 403, 405, 406, 407, 408, 410 - cases of bad input message
            if ( responseCode == HttpURLConnection.HTTP_NOT_FOUND ) {
                return  InvocationStatus.INVALID_ADDRESS;
            }
            else {    
                return InvocationStatus.BAD_INPUT_MESSAGE;
            }
        }
        else if ( responseCode >= 500 && responseCode < 600) {
            return InvocationStatus.REMOTE_INVOCATION_FAILURE;
        }
        else
            return InvocationStatus.UNKNOWN_FAILURE;
    }   
   
}
