/*
 * Passes engine requests to the injected EngineWSProcess and returns its reply. sendMessage logs
 * the raw request string, hands it to the process and logs the result. executeRequest builds that
 * raw request from parallel field, value and type arrays plus a request code, encodes them as
 * JSON, and converts the reply to XML under a "message" root.
 */
package com.vellanix.fix.trading.engine.ws;

import com.vellanix.fix.trading.engine.ws.process.EngineWSProcess;
import com.vellanix.newfo.common.utility.JSONUtil;
import com.vellanix.newfo.common.utility.XMLUtil;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class FixEngineService implements IFixEngineService{
	@Autowired
	private EngineWSProcess engineWSProcess;

	@Override
	public String sendMessage(String inputString) {
		SLF4JLoggerProxy.info(this, "Message Request: " + inputString);

		String result = engineWSProcess.process(inputString);

		SLF4JLoggerProxy.info(this, "Message  Result: " + result);
		return result;
	}

	@Override
	public String executeRequest(String requestCode, String[] fields,
			String[] values, String[] types) {
		String result = null;
		
		try{
			List<String> fieldList = new ArrayList<String>(Arrays.asList(fields));
			List<String> valueList = new ArrayList<String>(Arrays.asList(values));
			List<String> typeList = new ArrayList<String>(Arrays.asList(types));
			// An entry whose field or value is "" or null is dropped from all three lists, so they
			// stay aligned; a blank type is written as a string.
			for (int i = fieldList.size() - 1; i >= 0; i--) {
				if (Arrays.asList("",null).contains(fieldList.get(i)) || Arrays.asList("",null).contains(valueList.get(i))) {
					fieldList.remove(i);
					valueList.remove(i);
					typeList.remove(i);
				}
			}
			// The request code is appended only after filtering, so it is always sent as MSGTYPE,
			// even if it is empty.
			fieldList.add("MSGTYPE");
			valueList.add(requestCode);
			typeList.add("string");
			
			result = this.sendMessage(JSONUtil.convertToJson(fieldList.toArray(new String[0]),valueList.toArray(new String[0]),typeList.toArray(new String[0])));
			// If this conversion throws, result still holds the unconverted reply, and that reply
			// is returned.
			result = XMLUtil.convertToXML(result, "message");
		} catch (Exception e) {
			// Null arrays, or values or types shorter than fields, throw before sendMessage and
			// return null.
			SLF4JLoggerProxy.error(this, e);
		}
		
		return result;
	}

	
}
