package oracle.bi.action.invoke.url;

import java.net.URL;
import java.util.Locale;

import oracle.bi.action.invoke.InvocationException;
import oracle.bi.action.ws.types.UrlType;

/**
 * Every constructor puts the failing URL first in the message parameters, so message texts can
 * refer to it at a fixed position, with any extra parameters after it.
 */
public class URLInvocationException extends InvocationException {
    /**
     * The key of the message to use if none is provided
     * for the exception.
     */
    public static final String URL_READ_ERROR_KEY = "urlReadError";

    /**
     * Constructor
     *
     * @param messageLocale The locale for which to render the error message.
     * @param messageKey    The key of the message which
     *                      contains the text of this error.
     * @param url           The URL that is the source of the error.
     * @param cause         The throwable that caused this exception.
     */
    public URLInvocationException(final Locale messageLocale,
                                   final String messageKey,
                                   final UrlType url,
                                   final Throwable cause) {
        // The URL is read straight away, so url must not be null.
        super(messageLocale, messageKey, cause, new String[] { url.getValue() });
    }

    /**
     * Constructor that takes additional message parameters
     *
     * @param messageLocale The locale for which to render the error message.
     * @param messageKey    The key of the message which
     *                      contains the text of this error.
     * @param url           The URL that is the source of the error.
     * @param cause         The throwable that caused this exception.
     * @param params        Additional parameters for the error message
     */
    public URLInvocationException(final Locale messageLocale,
                                   final String messageKey,
                                   final UrlType url,
                                   final Throwable cause,
                                   final String...params) {
        // A call with a cause and no extra parameters resolves to the non-varargs constructor
        // above; both give the same one-element parameter array.
        super(messageLocale, messageKey, cause, 
            combineStrings(url.getValue(), params));
    }

    /**
     * Constructor that takes additional message parameters
     *
     * @param messageLocale The locale for which to render the error message.
     * @param messageKey    The key of the message which
     *                      contains the text of this error.
     * @param url           The URL that is the source of the error.
     * @param params        Additional parameters for the error message
     */
    public URLInvocationException(final Locale messageLocale,
                                   final String messageKey,
                                   final UrlType url,
                                   final String...params) {
        super(messageLocale, messageKey, 
            combineStrings(url.getValue(), params));
    }

    /**
     * Constructor that takes actual URL rather than UrlType
     *
     * @param messageLocale The locale for which to render the error message.
     * @param messageKey    The key of the message which
     *                      contains the text of this error.
     * @param url           The URL that is the source of the error.
     * @param cause         The throwable that caused this exception.
     * @param params        Additional parameters for the error message
     */
    public URLInvocationException(final Locale messageLocale,
                                   final String messageKey,
                                   final URL url,
                                   final Throwable cause,
                                   final String...params) {
        // toExternalForm gives the full URL text, so this matches what the UrlType constructors
        // pass as the first parameter.
        super(messageLocale, messageKey, cause, 
            combineStrings(url.toExternalForm(), params));
    }

    /** {@inheritDoc} */
    public String getDefaultMessageKey() {
        return URL_READ_ERROR_KEY;
    }

    private static String[] combineStrings(final String urlString,
                                           final String... args) {
        String[] ret = new String[ 1 + args.length ];
        ret[0] = urlString;
        for (int i = 0; i< args.length; i++){
            ret[i+1] = args[i];
        }

        return ret;
    }    
}
