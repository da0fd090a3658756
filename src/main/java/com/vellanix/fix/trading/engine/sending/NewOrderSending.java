/*
 * Sends a new-order request to ORS and maps the reply onto a Result. sendOrder builds the request
 * id and fills a JSON template through buildPlaceOrderString and jsonText. It then calls the
 * FrontGate port created from the configured WSDL location and parses the reply. ERRORCODE "0"
 * writes the returned ORDERID onto the order and into the message. The class is a Spring service
 * bean.
 */
package com.vellanix.fix.trading.engine.sending;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.initialization.InitData;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.newfo.bpsj.ws.FrontGateServiceService;
import com.vellanix.newfo.bpsj.ws.IFrontGateService;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;

import org.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class NewOrderSending {

	public Result placeOrder(BLOrder order) {
		try {
			return sendOrder(order);

		} catch (MalformedURLException e) {
			SLF4JLoggerProxy.error(this,
					"Error connect webservice, " + e);
			return new Result(true, CommonConstants.ERR_SYSTEM_ERROR);
		}

	}

	public Result sendOrder(BLOrder order) throws MalformedURLException {
		String result = "";
		Result ret = new Result(false, "0");

		// Any exception here, such as a failed call, an unparseable reply or a missing ERRORCODE,
		// becomes code "-1".
		try {
			String requestid = DAOCommon.getBlRequestId();
			if (requestid.isEmpty()) {
				requestid = String.valueOf(System.currentTimeMillis());
			}
			// The prefix is added in both cases, so a database id of 123 is sent as BLP123 and an
			// empty one as BLP plus the millisecond clock.
			requestid = "BLP" + requestid;
			String request = buildPlaceOrderString(order, requestid);
			SLF4JLoggerProxy.info(this, "Begin Send message to ORS: " + request);

			URL url = new URL(InitData.prop.getWsdlLocation());
			FrontGateServiceService service = new FrontGateServiceService(url);

			// Proxy instance
			IFrontGateService port = service.getFrontGateServicePort();
			result = port.sendMessage(request);
			SLF4JLoggerProxy.info(this, "End RESPONE FROM ORS:" + result);

			JSONObject objJSON = new JSONObject(result);
			String errorCode = objJSON.getString("ERRORCODE");
			// Only the exact string "0" means accepted; other codes are passed through unchanged
			// to the caller.
			if (errorCode.equals("0")) {
				String orderidStr = objJSON.getString("ORDERID");
				order.setHftOrderId(orderidStr);
				ret.setMessage(orderidStr);
			} else {
				ret.setError(true);
				ret.setErrorCode(errorCode);
			}
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this,
					"Error connect webservice, " + e);
			ret.setError(true);
			ret.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
		}

		return ret;
	}

	/**
	 * Builds the JSON new-order request sent to ORS.
	 */
	private String buildPlaceOrderString(BLOrder order, String requestid) {

		String message = CommonConstants.MSG_PLACE_ORDER;

		// ExecType "NB" selects message type tx0001, and anything else, null included, selects
		// tx0000; the class code is DLO either way.
		if (order.getExecType() != null && order.getExecType().equals("NB")) {
			message = message.replaceAll("MSGTYPE_VALUE", "tx0001");
			message = message.replaceAll("CLASSCD_VALUE", "DLO");
		} else {
			message = message.replaceAll("MSGTYPE_VALUE", "tx0000");
			message = message.replaceAll("CLASSCD_VALUE", "DLO");
		}
		message = message.replaceAll("REQUESTID_VALUE", jsonText(requestid));

		message = message.replaceAll("USERID_VALUE", CommonConstants.BL_USER_ID);
		
		// A null symbol or account becomes an empty string rather than being passed to jsonText.
		if(order.getSymbol() != null) {
			message = message.replaceAll("SYMBOL_VALUE", jsonText(order.getSymbol()));
		}
		else
			message = message.replaceAll("SYMBOL_VALUE", "");
		
		
		// Quantity and price are cast to int, which truncates, so a quantity of 150.9 goes out as
		// 150.
		message = message.replaceAll("QTTY_VALUE", String.valueOf((int)order.getQuantity()));	
		
		if(order.getAfAcctno() != null) {
			message = message.replaceAll("ACCTNO_VALUE", jsonText(order.getAfAcctno()));
		}
		else
			message = message.replaceAll("ACCTNO_VALUE", "");
		
		message = message.replaceAll("PRICE_VALUE", String.valueOf((int)order.getPrice()));

		// SUBTYPECD_VALUE must be replaced before TYPECD_VALUE, which it contains
		if(order.getPriceType() != null) {
			message = message.replaceAll("SUBTYPECD_VALUE", jsonText(order.getPriceType()));
			message = message.replaceAll("TYPECD_VALUE", jsonText(order.getPriceType()));
		}
		else {
			message = message.replaceAll("SUBTYPECD_VALUE", "LO");
			message = message.replaceAll("TYPECD_VALUE", "LO");
			
		} 
		return message;
	}

	/**
	 * Escapes the value for JSON and drops the quotes JSONObject.quote adds. It then escapes
	 * backslashes and dollar signs so replaceAll inserts the JSON-escaped text literally.
	 */
	private static String jsonText(String value) {
		String quoted = JSONObject.quote(value);
		return Matcher.quoteReplacement(quoted.substring(1, quoted.length() - 1));
	}
}
