package oracle.bi.action.security;

import java.util.ArrayList;
import java.util.List;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.config.types.AccountType;
import oracle.bi.action.config.types.ServiceAuthType;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.util.RegistryPath;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.PasswordCredential;

/**
 * Finds the service access policy, account and credentials that apply to an action.
 */
public final class AccountResolver
{
    /** Credential map holding the action framework's credentials. */
    public static final String CREDENTIAL_MAP = "oracle.bi.actions";

    private AccountResolver()
    {
    }

    /**
     * Finds the service access policy whose path covers the most leading segments of the action's
     * path. Paths are compared segment by segment, so "/WebServices/Orders" covers
     * "/WebServices/Orders/Create" but not "/WebServices/OrdersOld"; a policy path of "/" covers
     * every action. On a tie the first policy in the file wins.
     *
     * @param path the action's registry path, may be null
     * @return the best matching policy, or null when the path is null or no policy matches
     * @throws ConfigException if the configuration cannot be read
     */
    public static ServiceAuthType findBestMatchServiceAccessPolicy(RegistryPath path)
        throws ConfigException
    {
        if (path == null || path.toString() == null)
        {
            return null;
        }
        List<String> actionSegments = nonEmptySegments(path);
        ServiceAuthType bestMatch = null;
        int bestLength = -1;
        for (ServiceAuthType policy : ActionFrameworkConfigReader.getInstance().getServiceAccessPolicies())
        {
            if (policy.getPath() == null || policy.getPath().trim().length() == 0)
            {
                continue;
            }
            List<String> policySegments = nonEmptySegments(new RegistryPath(policy.getPath().trim()));
            if (policySegments.size() > bestLength
                && policySegments.size() <= actionSegments.size()
                && policySegments.equals(actionSegments.subList(0, policySegments.size())))
            {
                bestMatch = policy;
                bestLength = policySegments.size();
            }
        }
        return bestMatch;
    }

    /**
     * @param serviceAccessPolicy the policy, may be null
     * @return the account the policy names, or null when it names none or no such account exists
     * @throws ConfigException if the configuration cannot be read
     */
    public static AccountType getAccount(ServiceAuthType serviceAccessPolicy)
        throws ConfigException
    {
        if (serviceAccessPolicy == null)
        {
            return null;
        }
        return ActionFrameworkConfigReader.getInstance().getAccount(serviceAccessPolicy.getAccount());
    }

    /**
     * @param credentialKey the key of the credential in the map "oracle.bi.actions"
     * @return the credential, or null when the store has none under that key
     * @throws JpsException if the credential store cannot be read
     */
    public static PasswordCredential getCredentials(String credentialKey)
        throws JpsException
    {
        return CredentialStore.getCredential(CREDENTIAL_MAP, credentialKey);
    }

    private static List<String> nonEmptySegments(RegistryPath path)
    {
        List<String> segments = new ArrayList<String>();
        for (String segment : path.getSegments())
        {
            if (segment.length() > 0)
            {
                segments.add(segment);
            }
        }
        return segments;
    }
}
