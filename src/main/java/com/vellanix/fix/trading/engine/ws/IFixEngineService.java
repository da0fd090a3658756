/*
 * Declares the SOAP contract, with bare parameter style, that FixEngineService implements: a
 * raw-message call and a call built from parallel field, value and type arrays.
 */
package com.vellanix.fix.trading.engine.ws;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(targetNamespace="http://ws.engine.trading.fix.vellanix.com/",name="IFixEngineService")
@SOAPBinding(parameterStyle=SOAPBinding.ParameterStyle.BARE)
public interface IFixEngineService {
	public String sendMessage(String inputString);
	public String executeRequest(String requestCode,String[] fields, String[] values, String[] types);
}
