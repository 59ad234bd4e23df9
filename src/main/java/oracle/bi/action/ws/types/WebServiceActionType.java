/*
 * Describes a web service action target. It holds the service, namespace, endpoint and WSDL
 * locations, port and operation, an optional SOAP action and version, and per-parameter hints,
 * written in that fixed element order after the inherited fields. Six elements are marked
 * required, but nothing in the setters enforces that. Parameter hints are kept only as a live list
 * built on first access.
 */
package oracle.bi.action.ws.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebServiceActionType", propOrder = { "service", "nameSpace", "endpoint", "wsdl", "port", "operation", "soapAction", "soapVersion", "parameterInfo" })
public class WebServiceActionType extends ImplementationType
  {
    @XmlElement(required = true)
    protected String service;
    @XmlElement(required = true)
    protected String nameSpace;
    @XmlElement(required = true)
    protected UrlType endpoint;
    @XmlElement(required = true)
    protected UrlType wsdl;
    @XmlElement(required = true)
    protected String port;
    @XmlElement(required = true)
    protected String operation;
    // The XML element name differs from the field name. Renaming the field leaves the wire format
    // unchanged, while changing the name here changes it.
    @XmlElement(name = "SOAPAction")
    protected String soapAction;
    @XmlElement(name = "SOAPVersion")
    @XmlSchemaType(name = "string")
    protected SOAPVersionType soapVersion;
    // Each element is named parameter-info. Each item is a concrete subclass of the abstract
    // WsParameterHint, such as WsElementInfo or WsAttribInfo, and is identified by xsi:type in the
    // XML.
    @XmlElement(name = "parameter-info")
    protected List<WsParameterHint> parameterInfo;

    public String getService() {
        return service;
    }

    public void setService(String value) {
        this.service = value;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String value) {
        this.nameSpace = value;
    }

    public UrlType getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(UrlType value) {
        this.endpoint = value;
    }

    public UrlType getWsdl() {
        return wsdl;
    }

    public void setWsdl(UrlType value) {
        this.wsdl = value;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String value) {
        this.port = value;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String value) {
        this.operation = value;
    }

    public String getSOAPAction() {
        return soapAction;
    }

    public void setSOAPAction(String value) {
        this.soapAction = value;
    }

    public SOAPVersionType getSOAPVersion() {
        return soapVersion;
    }

    public void setSOAPVersion(SOAPVersionType value) {
        this.soapVersion = value;
    }

    public List<WsParameterHint> getParameterInfo() {
        // No setter exists, so hints are added to the list returned here. A null field becomes an
        // empty ArrayList on the first call.
        if (parameterInfo == null) {
            parameterInfo = new ArrayList<WsParameterHint>();
        }
        return this.parameterInfo;
    }

  }
