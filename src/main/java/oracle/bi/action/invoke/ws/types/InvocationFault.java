/*
 * JAX-WS fault declared by executeAction. The exception message becomes the fault string, and the
 * InvocationError returned by getFaultInfo is marshalled as the detail element.
 */
package oracle.bi.action.invoke.ws.types;

import javax.xml.ws.WebFault;

/**
 * Fault thrown by executeAction. The fault info travels as the InvocationError detail element.
 */
@WebFault(name = "InvocationError", targetNamespace = "http://oracle.bi.action.invoke.ws/")
public class InvocationFault extends Exception
  {
    private static final long serialVersionUID = 1L;

    private InvocationError faultInfo;

    public InvocationFault(String message, InvocationError faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * Keeps the underlying failure as the cause alongside the fault detail.
     */
    public InvocationFault(String message, InvocationError faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public InvocationError getFaultInfo() {
        return faultInfo;
    }

  }
