/*
 * JAX-WS client service from which callers obtain an IFrontGateService proxy for the front gate
 * web service. A static block fixes a default WSDL location at class load. The constructors
 * without a URL use that default, and the others let callers supply their own WSDL and optionally
 * a service name and features.
 */
package com.vellanix.newfo.bpsj.ws;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "FrontGateServiceService", wsdlLocation = "http://192.168.30.217:8181/cxf/FOService?wsdl", targetNamespace = "http://ws.bpsj.newfo.vellanix.com/")
public class FrontGateServiceService extends Service {

    /**
     * Null if the built-in URL string cannot be parsed. That failure is only logged, so the no-URL
     * constructors would then pass a null location to Service.
     */
    public final static URL WSDL_LOCATION;
    /**
     * Qualified service name in the WSDL, used by every constructor that does not take its own
     * serviceName.
     */
    public final static QName SERVICE = new QName("http://ws.bpsj.newfo.vellanix.com/", "FrontGateServiceService");
    /**
     * Port name that both getFrontGateServicePort methods pass to getPort.
     */
    public final static QName FrontGateServicePort = new QName("http://ws.bpsj.newfo.vellanix.com/", "FrontGateServicePort");

    static {
        URL url = null;
        try {
            // Parsed once, when the class is loaded.
            url = new URL("http://192.168.30.217:8181/cxf/FOService?wsdl");
        } catch (MalformedURLException e) {
            Logger.getLogger(FrontGateServiceService.class.getName())
                .log(Level.INFO, "Can not initialize the default wsdl from {0}", "http://192.168.30.217:8181/cxf/FOService?wsdl");
        }
        // Assigned after the try so the final field is set exactly once on both the success and
        // the failure path.
        WSDL_LOCATION = url;
    }

    /**
     * Uses the default WSDL_LOCATION and SERVICE.
     */
    public FrontGateServiceService() {
        super(WSDL_LOCATION, SERVICE);
    }

    public FrontGateServiceService(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    /**
     * Points the client at another WSDL while keeping the same service name.
     */
    public FrontGateServiceService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public FrontGateServiceService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    /**
     * With a different service name, the WSDL must still define FrontGateServicePort under it for
     * getFrontGateServicePort to resolve.
     */
    public FrontGateServiceService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public FrontGateServiceService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns IFrontGateService
     */
    @WebEndpoint(name = "FrontGateServicePort")
    public IFrontGateService getFrontGateServicePort() {
        // Returns a typed proxy whose method calls are sent as SOAP requests to the endpoint the
        // WSDL gives for this port.
        return super.getPort(FrontGateServicePort, IFrontGateService.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IFrontGateService
     */
    @WebEndpoint(name = "FrontGateServicePort")
    public IFrontGateService getFrontGateServicePort(WebServiceFeature... features) {
        return super.getPort(FrontGateServicePort, IFrontGateService.class, features);
    }

}
