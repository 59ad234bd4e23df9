package oracle.bi.action.security;

import java.util.Locale;

import oracle.bi.action.invoke.InvocationException;

/**
 * Thrown when the caller's identity is needed but the request named no caller.
 */
public class PropagatedIdentityException extends InvocationException
{
    private static final long serialVersionUID = 1L;

    public PropagatedIdentityException(Locale messageLocale)
    {
        super(messageLocale, "propagatedIdentityMissing");
    }
}
