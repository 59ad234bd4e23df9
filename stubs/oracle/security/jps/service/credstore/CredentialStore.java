// Stand-in for the credential store of the platform security services
// (oracle.security.jps.service.credstore.CredentialStore, reached through the security service
// locator), which is not available here. It reads the credentials from a plain text file.
package oracle.security.jps.service.credstore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.security.jps.JpsException;

/**
 * Credential store read from the file named by the system property actions.credstore.file. When
 * the property is not set the store is empty.
 *
 * <p>The file is UTF-8 text with one credential per line:
 * <pre>
 * map key user password
 * </pre>
 * The fields are separated by spaces or tabs; the password is the rest of the line after the user
 * name (it may contain spaces but has no leading or trailing white space). Blank lines and lines
 * starting with # are ignored. For example:
 * <pre>
 * oracle.bi.actions orders-ws scott tiger
 * </pre>
 * The file is read again on every lookup.
 */
public final class CredentialStore
{
    /** System property naming the credential store file. */
    public static final String FILE_PROPERTY = "actions.credstore.file";

    private CredentialStore()
    {
    }

    /**
     * Looks up a credential.
     *
     * @param map the credential map, such as "oracle.bi.actions"
     * @param key the key of the credential within the map
     * @return the credential, or null when the store has none under that map and key
     * @throws JpsException if the file cannot be read or has a line without all four fields
     */
    public static PasswordCredential getCredential(String map, String key)
        throws JpsException
    {
        String fileName = System.getProperty(FILE_PROPERTY);
        if (fileName == null || fileName.trim().length() == 0 || map == null || key == null)
        {
            return null;
        }
        File file = new File(fileName);
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
        {
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null)
            {
                lineNumber++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#"))
                {
                    continue;
                }
                String[] fields = line.split("\\s+", 4);
                if (fields.length < 4)
                {
                    throw new JpsException("Credential store file " + file.getPath() + ", line "
                        + lineNumber + ": expected map, key, user and password");
                }
                if (fields[0].equals(map) && fields[1].equals(key))
                {
                    return new PasswordCredential(fields[2], fields[3].toCharArray());
                }
            }
        }
        catch (IOException excRead)
        {
            throw new JpsException("Cannot read credential store file " + file.getPath(), excRead);
        }
        return null;
    }
}
