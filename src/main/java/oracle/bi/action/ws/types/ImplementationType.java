/*
 * Abstract base for action implementations. It holds an optional registry path, an optional
 * scriptlet and the required executeOnClient attribute, and the concrete kinds named in XmlSeeAlso
 * extend it with their own elements.
 */
package oracle.bi.action.ws.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "implementationType", propOrder = { "registryPath", "scriptlet" })
@XmlSeeAlso( { UnknownActionType.class, OldJavaActionType.class, IBotProcessAction.class, ScriptActionType.class, JavaActionType.class, URLActionType.class, WebServiceActionType.class })
public abstract class ImplementationType
  {
    protected String registryPath;
    protected ScriptletType scriptlet;
    // This is a primitive boolean, so it is never absent. A new instance holds false, and the
    // attribute is always marshalled with a value, unlike the nullable Boolean flags elsewhere.
    @XmlAttribute(name = "executeOnClient", required = true)
    protected boolean executeOnClient;

    public String getRegistryPath() {
        return registryPath;
    }

    public void setRegistryPath(String value) {
        this.registryPath = value;
    }

    public ScriptletType getScriptlet() {
        return scriptlet;
    }

    public void setScriptlet(ScriptletType value) {
        this.scriptlet = value;
    }

    public boolean isExecuteOnClient() {
        return executeOnClient;
    }

    public void setExecuteOnClient(boolean value) {
        this.executeOnClient = value;
    }

  }
