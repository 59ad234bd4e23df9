package oracle.bi.action.security;

import java.io.Serializable;
import java.security.Principal;
import java.util.Collections;
import java.util.Locale;

import javax.security.auth.Subject;

/**
 * The identity of the caller of the current service request, as named in the request.
 */
public class PropagatedIdentity
{
    private final String _userName;

    /**
     * @param userName the caller's user name, or null when the request named no caller
     */
    public PropagatedIdentity(String userName)
    {
        _userName = userName;
    }


    /**
     * @return the caller's user name, or null when the request named no caller
     */
    public String getPropagatedUserName()
    {
        return _userName;
    }


    /**
     * @return a Subject holding one principal with the caller's user name
     * @throws PropagatedIdentityException when the request named no caller
     */
    public Subject getPropagatedSubject()
        throws PropagatedIdentityException
    {
        if (_userName == null)
        {
            throw new PropagatedIdentityException(Locale.getDefault());
        }
        return new Subject(
            false, Collections.singleton(new UserPrincipal(_userName)),
            Collections.emptySet(), Collections.emptySet());
    }


    /**
     * A principal known only by its user name.
     */
    private static final class UserPrincipal implements Principal, Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String _name;

        UserPrincipal(String name)
        {
            _name = name;
        }

        @Override
        public String getName()
        {
            return _name;
        }

        @Override
        public boolean equals(Object other)
        {
            return other instanceof UserPrincipal && _name.equals(((UserPrincipal)other)._name);
        }

        @Override
        public int hashCode()
        {
            return _name.hashCode();
        }

        @Override
        public String toString()
        {
            return "UserPrincipal[" + _name + "]";
        }
    }
}
