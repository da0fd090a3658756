/*
 * Declares the four remote operations of the front gate web service as a JAX-WS endpoint
 * interface. Each operation wraps its request and response in the named JAXB classes, for example
 * GetData and GetDataResponse for getData. Parameters travel as elements arg0 to arg3 with no
 * namespace, and each reply is read as a string from an element named return. ObjectFactory is
 * listed so JAXB can find the wrapper types.
 */
package com.vellanix.newfo.bpsj.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://ws.bpsj.newfo.vellanix.com/", name = "IFrontGateService")
@XmlSeeAlso({com.vellanix.newfo.bpsj.ws.ObjectFactory.class})
public interface IFrontGateService {

    // getData sends one string in a GetData wrapper. It is the only operation here with a declared
    // fault, Exception_Exception, which the runtime throws when the service returns that SOAP
    // fault.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getData", targetNamespace = "http://ws.bpsj.newfo.vellanix.com/", className = "com.vellanix.newfo.bpsj.ws.GetData")
    @WebMethod
    @ResponseWrapper(localName = "getDataResponse", targetNamespace = "http://ws.bpsj.newfo.vellanix.com/", className = "com.vellanix.newfo.bpsj.ws.GetDataResponse")
    public java.lang.String getData(
        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0
    ) throws Exception_Exception;

    // executeRequest sends one string and three string lists, matching ExecuteRequest. Each list
    // is written as repeated elements, so an empty list sends none.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "executeRequest", targetNamespace = "http://ws.bpsj.newfo.vellanix.com/", className = "com.vellanix.newfo.bpsj.ws.ExecuteRequest")
    @WebMethod
    @ResponseWrapper(localName = "executeRequestResponse", targetNamespace = "http://ws.bpsj.newfo.vellanix.com/", className = "com.vellanix.newfo.bpsj.ws.ExecuteRequestResponse")
    public java.lang.String executeRequest(
        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        java.util.List<java.lang.String> arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        java.util.List<java.lang.String> arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        java.util.List<java.lang.String> arg3
    );

    // executeGetData has the same shape as executeRequest but uses the ExecuteGetData wrappers.
    // With no declared fault, a server fault surfaces as an unchecked web service exception.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "executeGetData", targetNamespace = "http://ws.bpsj.newfo.vellanix.com/", className = "com.vellanix.newfo.bpsj.ws.ExecuteGetData")
    @WebMethod
    @ResponseWrapper(localName = "executeGetDataResponse", targetNamespace = "http://ws.bpsj.newfo.vellanix.com/", className = "com.vellanix.newfo.bpsj.ws.ExecuteGetDataResponse")
    public java.lang.String executeGetData(
        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        java.util.List<java.lang.String> arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        java.util.List<java.lang.String> arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        java.util.List<java.lang.String> arg3
    );

    // sendMessage takes a single string, like getData, but declares no fault.
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "sendMessage", targetNamespace = "http://ws.bpsj.newfo.vellanix.com/", className = "com.vellanix.newfo.bpsj.ws.SendMessage")
    @WebMethod
    @ResponseWrapper(localName = "sendMessageResponse", targetNamespace = "http://ws.bpsj.newfo.vellanix.com/", className = "com.vellanix.newfo.bpsj.ws.SendMessageResponse")
    public java.lang.String sendMessage(
        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0
    );
}
