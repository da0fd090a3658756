/*
 * Sends an amend request for an order to ORS and maps the reply onto a Result. sendOrder gets a
 * request id, fills a JSON template through buildAmendOrderString and jsonText, calls the
 * FrontGate port built from the configured WSDL location, and parses the reply. On ERRORCODE "0"
 * it also writes the returned ORDERID onto the passed order.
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

public class AmendOrderSending {
	public Result amendOrder(BLOrder order) {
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

		String requestid = DAOCommon.getBlRequestId();
		// An empty id from the database becomes "BLP" plus the millisecond clock; a non-empty
		// database id is used without that prefix.
		if (requestid.isEmpty()) {
			requestid = "BLP" + System.currentTimeMillis();
		}
		String request = buildAmendOrderString(order, requestid);
		SLF4JLoggerProxy.info(this, "Begin Send amend message to ORS: " + request);
		try {
			URL url = new URL(InitData.prop.getWsdlLocation());
			FrontGateServiceService service = new FrontGateServiceService(url);

			// Proxy instance
			IFrontGateService port = service.getFrontGateServicePort();
			result = port.sendMessage(request);
			SLF4JLoggerProxy.info(this, "End RESPONE FROM ORS:" + result);

			JSONObject objJSON = new JSONObject(result);
			String errorCode = objJSON.getString("ERRORCODE");
			// Only the exact string "0" is success; other codes are copied to the Result. A reply
			// lacking ERRORCODE or ORDERID makes getString throw, which ends in a system error.
			if (errorCode.equals("0")) {
				String orderidStr = objJSON.getString("ORDERID");
				order.setHftOrderId(orderidStr);
				ret.setMessage(orderidStr);
			} else {
				ret.setError(true);
				ret.setErrorCode(errorCode);
			}
		} 
		catch (Exception e) {
			SLF4JLoggerProxy.error(this,
					"Error connect webservice, " + e);
			ret.setError(true);
			ret.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
		}

		return ret;
	}

	/**
	 * Builds the JSON amend request sent to ORS.
	 */
	private String buildAmendOrderString(BLOrder order, String requestid) {

		String message = CommonConstants.MSG_AMEND_ORDER;

		message = message.replaceAll("MSGTYPE_VALUE",
				"tx0200");
		message = message.replaceAll("REQUESTID_VALUE", jsonText(requestid));
		message = message.replaceAll("ORDERID_VALUE", jsonText(order.getHftRefOrderId()));
		message = message.replaceAll("USERID_VALUE", CommonConstants.BL_USER_ID);
		message = message.replaceAll("ACCTNO_VALUE", jsonText(order.getAfAcctno()));
		message = message.replaceAll("SYMBOL_VALUE", jsonText(order.getSymbol()));
		message = message.replaceAll("SUBTYPECD_VALUE", "LO");
		// The int cast truncates, so a price of 25300.7 is sent as 25300.
		message = message.replaceAll("PRICE_VALUE", String.valueOf((int)order.getPrice()));
		// The amend quantity is sent here, not the order's original quantity.
		message = message.replaceAll("QTTY_VALUE", String.valueOf((int)order.getAmendQtty()));

		return message;
	}

	private static String jsonText(String value) {
		String quoted = JSONObject.quote(value);
		// quote escapes the value and adds outer double quotes, substring drops them, and
		// quoteReplacement escapes backslashes and dollar signs, so a"b becomes a\\"b, which
		// replaceAll writes into the message as a\"b.
		return Matcher.quoteReplacement(quoted.substring(1, quoted.length() - 1));
	}
}
