/*
 * Registry that JAXB reads to build the service's types. The no-argument methods create empty
 * beans. Each @XmlElementDecl method wraps a bean in a JAXBElement that carries its element name
 * in the service namespace. Request and response elements take the type name in lower camel case,
 * and the fault element is named Exception.
 */
package com.vellanix.newfo.bpsj.ws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factory for the request, response and fault elements of the order-routing service.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every element declaration below shares this namespace. It matches the targetNamespace of the
     * Exception_Exception fault, so request, response and fault elements all resolve in one
     * namespace.
     */
    private final static String NS = "http://ws.bpsj.newfo.vellanix.com/";

    public ObjectFactory() {
    }

    public GetData createGetData() { return new GetData(); }
    public GetDataResponse createGetDataResponse() { return new GetDataResponse(); }
    public ExecuteRequest createExecuteRequest() { return new ExecuteRequest(); }
    public ExecuteRequestResponse createExecuteRequestResponse() { return new ExecuteRequestResponse(); }
    public ExecuteGetData createExecuteGetData() { return new ExecuteGetData(); }
    public ExecuteGetDataResponse createExecuteGetDataResponse() { return new ExecuteGetDataResponse(); }
    public SendMessage createSendMessage() { return new SendMessage(); }
    public SendMessageResponse createSendMessageResponse() { return new SendMessageResponse(); }
    /**
     * Exception here is this package's fault detail type, not java.lang.Exception, because a type
     * in the same package shadows the implicit java.lang import.
     */
    public Exception createException() { return new Exception(); }

    @XmlElementDecl(namespace = NS, name = "getData")
    public JAXBElement<GetData> createGetData(GetData value) {
        // A null scope makes JAXBElement use its global scope, so getData is a top-level element
        // rather than one local to another type. The other wrappers below build their elements in
        // the same way.
        return new JAXBElement<GetData>(new QName(NS, "getData"), GetData.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "getDataResponse")
    public JAXBElement<GetDataResponse> createGetDataResponse(GetDataResponse value) {
        return new JAXBElement<GetDataResponse>(new QName(NS, "getDataResponse"), GetDataResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "executeRequest")
    public JAXBElement<ExecuteRequest> createExecuteRequest(ExecuteRequest value) {
        return new JAXBElement<ExecuteRequest>(new QName(NS, "executeRequest"), ExecuteRequest.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "executeRequestResponse")
    public JAXBElement<ExecuteRequestResponse> createExecuteRequestResponse(ExecuteRequestResponse value) {
        return new JAXBElement<ExecuteRequestResponse>(new QName(NS, "executeRequestResponse"), ExecuteRequestResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "executeGetData")
    public JAXBElement<ExecuteGetData> createExecuteGetData(ExecuteGetData value) {
        return new JAXBElement<ExecuteGetData>(new QName(NS, "executeGetData"), ExecuteGetData.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "executeGetDataResponse")
    public JAXBElement<ExecuteGetDataResponse> createExecuteGetDataResponse(ExecuteGetDataResponse value) {
        return new JAXBElement<ExecuteGetDataResponse>(new QName(NS, "executeGetDataResponse"), ExecuteGetDataResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "sendMessage")
    public JAXBElement<SendMessage> createSendMessage(SendMessage value) {
        return new JAXBElement<SendMessage>(new QName(NS, "sendMessage"), SendMessage.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "sendMessageResponse")
    public JAXBElement<SendMessageResponse> createSendMessageResponse(SendMessageResponse value) {
        return new JAXBElement<SendMessageResponse>(new QName(NS, "sendMessageResponse"), SendMessageResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "Exception")
    public JAXBElement<Exception> createException(Exception value) {
        return new JAXBElement<Exception>(new QName(NS, "Exception"), Exception.class, null, value);
    }
}
