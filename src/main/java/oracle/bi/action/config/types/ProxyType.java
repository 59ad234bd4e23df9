/*
 * Holds the proxy element's four child values exactly as read, with no defaults or checks;
 * ActionFrameworkConfigReader.getProxy returns this object, or null when the element is absent.
 */
package oracle.bi.action.config.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The HTTP proxy for outgoing calls: host, port (null when absent), and an optional user id and
 * password.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "proxyType", propOrder = { "host", "port", "userid", "password" })
public class ProxyType
  {
    @XmlElement(required = true)
    protected String host;
    // This is an Integer rather than an int, so a missing port stays null instead of 0; no range
    // check is made, so a value such as 70000 passes through.
    protected Integer port;
    protected String userid;
    protected String password;

    public String getHost() {
        return host;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String value) {
        this.userid = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

  }
