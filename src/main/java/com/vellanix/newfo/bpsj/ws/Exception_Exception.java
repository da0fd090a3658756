/*
 * Carries the order-routing service's SOAP fault as a checked Java exception, pairing the message
 * and optional cause with the fault detail.
 */
package com.vellanix.newfo.bpsj.ws;

import javax.xml.ws.WebFault;

/**
 * The fault that getData declares; its detail is the Exception complex type.
 */
@WebFault(name = "Exception", targetNamespace = "http://ws.bpsj.newfo.vellanix.com/")
public class Exception_Exception extends java.lang.Exception {
    private static final long serialVersionUID = 1L;

    /**
     * This is the fault detail exactly as passed to the constructor; getFaultInfo() returns it
     * unchanged, including null.
     */
    private com.vellanix.newfo.bpsj.ws.Exception faultInfo;

    public Exception_Exception(String message, com.vellanix.newfo.bpsj.ws.Exception faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public Exception_Exception(String message, com.vellanix.newfo.bpsj.ws.Exception faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public com.vellanix.newfo.bpsj.ws.Exception getFaultInfo() {
        return this.faultInfo;
    }
}
