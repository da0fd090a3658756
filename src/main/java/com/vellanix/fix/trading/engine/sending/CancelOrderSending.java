/*
 * Sends a cancel request for an order to ORS and maps the reply onto a Result. The request id
 * comes from the database, and buildCancelOrderString fills the JSON template. The request then
 * goes through one call to the FrontGate port. On ERRORCODE "0", the returned ORDERID is written
 * onto the passed order and into the Result message.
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

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CancelOrderSending {
	static final Logger logger = Logger.getLogger(CancelOrderSending.class);
	public Result cancelOrder(BLOrder order) {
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
		// Success with code "0" is the starting state; only a nonzero reply code or an exception
		// switches it to error.
		Result ret = new Result(false, "0");

		String requestid = DAOCommon.getBlRequestId();
		// Only an empty database id gets the "BLP" prefix with the millisecond clock; a non-empty
		// one is sent as returned.
		if (requestid.isEmpty()) {
			requestid = "BLP" + System.currentTimeMillis();
		}
		String request = buildCancelOrderString(order, requestid);
		SLF4JLoggerProxy.info(this, "Begin Send cancel message to ORS: " + request);
		try {
			URL url = new URL(InitData.prop.getWsdlLocation());
			// Service and port are rebuilt from the configured WSDL location on each call; a
			// malformed location is caught below and reported as a system error.
			FrontGateServiceService service = new FrontGateServiceService(url);

			// Proxy instance
			IFrontGateService port = service.getFrontGateServicePort();
			result = port.sendMessage(request);
			SLF4JLoggerProxy.info(this, "End RESPONE FROM ORS:" + result);

			JSONObject objJSON = new JSONObject(result);
			String errorCode = objJSON.getString("ERRORCODE");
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
	 * Builds the JSON cancel request sent to ORS.
	 */
	private String buildCancelOrderString(BLOrder order, String requestid) {

		String message = CommonConstants.MSG_CANCEL_ORDER;

		// Only message type, request id, referenced order id, user id and account are filled in
		// for a cancel.
		message = message.replaceAll("MSGTYPE_VALUE", "tx0100");
		message = message.replaceAll("REQUESTID_VALUE", jsonText(requestid));
		message = message.replaceAll("ORDERID_VALUE", jsonText(order.getHftRefOrderId()));
		message = message.replaceAll("USERID_VALUE", CommonConstants.BL_USER_ID);
		// A null account becomes an empty string, leaving an empty value where the placeholder
		// stood.
		if (order.getAfAcctno() != null) {
			message = message.replaceAll("ACCTNO_VALUE", jsonText(order.getAfAcctno()));
		}
		else
			message = message.replaceAll("ACCTNO_VALUE", "");

		return message;
	}

	private static String jsonText(String value) {
		String quoted = JSONObject.quote(value);
		return Matcher.quoteReplacement(quoted.substring(1, quoted.length() - 1));
	}
}
