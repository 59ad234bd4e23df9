package oracle.bi.action.java;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The EJB application servers (and their applications) configured in the ejb-targets element of a
 * Java actions registry.
 */
public final class EJBTargetsConfig
{
    private final Map<String, EJBAppServerRef> m_servers = new HashMap<String, EJBAppServerRef>();

    private EJBTargetsConfig()
    {
    }

    /**
     * Reads an ejb-targets element.
     * @param elTargets the ejb-targets element.
     * @return the configured targets.
     */
    public static EJBTargetsConfig loadFromXML(Element elTargets)
    {
        EJBTargetsConfig config = new EJBTargetsConfig();
        for (Element elServer : getChildren(elTargets, "appserver"))
        {
            EJBAppServerRef server = new EJBAppServerRef(getChildText(elServer, "name"),
                    getChildText(elServer, "jndi-context-factory"), getChildText(elServer, "jndi-user"),
                    getChildText(elServer, "jndi-password"));
            for (Element elApp : getChildren(elServer, "ejb-app"))
            {
                server.addApp(new EJBAppRef(getChildText(elApp, "name"), server));
            }
            config.m_servers.put(server.getName(), server);
        }
        return config;
    }

    /**
     * @param name server name.
     * @return the server of that name, null when there is none.
     */
    public EJBAppServerRef getServer(String name)
    {
        return m_servers.get(name);
    }

    /**
     * The child elements of parent with that local name (or node name, less any prefix, when the DOM
     * is not namespace aware).
     */
    private static List<Element> getChildren(Element parent, String name)
    {
        List<Element> children = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                String nodeName = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
                if (name.equals(nodeName.substring(nodeName.indexOf(':') + 1)))
                {
                    children.add((Element) node);
                }
            }
        }
        return children;
    }

    /**
     * The trimmed text of the first child element of that name, null when it is missing or empty.
     */
    private static String getChildText(Element parent, String name)
    {
        List<Element> children = getChildren(parent, name);
        if (children.isEmpty())
        {
            return null;
        }
        String text = children.get(0).getTextContent().trim();
        return text.isEmpty() ? null : text;
    }
}
