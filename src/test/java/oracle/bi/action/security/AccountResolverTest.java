/*
 * Checks AccountResolver against the configured service access policies. The best match for a
 * registry path is the policy whose path covers the longest run of whole leading segments. A
 * policy may supply an account, and that account's credential key gives a password credential.
 */
package oracle.bi.action.security;

import static oracle.bi.action.security.AccountResolver.*;
import static org.junit.jupiter.api.Assertions.*;

import oracle.bi.action.config.types.ServiceAuthType;
import oracle.bi.action.util.RegistryPath;
import oracle.security.jps.service.credstore.PasswordCredential;

import org.junit.jupiter.api.Test;

class AccountResolverTest
{
    private static String policyPath(String path) throws Exception
    {
        ServiceAuthType policy = findBestMatchServiceAccessPolicy(path == null ? null : new RegistryPath(path));
        return policy == null ? null : policy.getPath();
    }

    @Test
    void bestMatchPolicyIsLongestRunOfWholeSegments() throws Exception
    {
        assertEquals("/WebServices/Secure/NoAccount", policyPath("/WebServices/Secure/NoAccount/x"));
        assertEquals("/WebServices/Secure", policyPath("/WebServices/Secure/x"));
        assertEquals("/WebServices/Secure", policyPath("/WebServices/Secure"));
        // SecureX does not match /WebServices/Secure because matching works on whole segments, and
        // /WebServices alone has no policy.
        assertNull(policyPath("/WebServices/SecureX"));
        assertNull(policyPath("/WebServices"));
        assertNull(policyPath(null));
    }

    @Test
    void accountsAndCredentials() throws Exception
    {
        ServiceAuthType secure = findBestMatchServiceAccessPolicy(new RegistryPath("/WebServices/Secure/x"));
        assertEquals("secure-ws", getAccount(secure).getCredentialkey());
        // The NoAccount policy has no account, and a null policy also gives a null account.
        assertNull(getAccount(findBestMatchServiceAccessPolicy(new RegistryPath("/WebServices/Secure/NoAccount/x"))));
        assertNull(getAccount(null));
        PasswordCredential cred = getCredentials("secure-ws");
        assertEquals("wsuser", cred.getName());
        assertEquals("wspass", new String(cred.getPassword()));
        // An unknown credential key gives null rather than an exception.
        assertNull(getCredentials("no-such-key"));
    }
}
