package com.vellanix.fix.trading.engine.processing;

import com.vellanix.fix.trading.engine.cache.FixEngineCache;
import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;
import com.vellanix.fix.trading.engine.order.receive.AbstractPlaceOrder;
import com.vellanix.fix.trading.engine.util.FIXUtils;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import quickfix.Message;

@Service
public class FixOrderProcessing {
	@Autowired
	private OrderResponse orderResponse;

	/**
	 * Any exception is logged and swallowed; in that case no response is sent for the message.
	 */
	public void process(Message message) {
		AbstractPlaceOrder abstractOrder = null;
		Message msgResponse = null;
		try {
			SLF4JLoggerProxy.info(this, " receive message " + message);
			SLF4JLoggerProxy.info(this, " convert message to object ");
			FixOrderMsg order = getOrderFromFix(message);
			SLF4JLoggerProxy.info(this, " convert message to object result " + order.toString());
			SLF4JLoggerProxy.info(this, " store order to db id= " + order.getAutoid().toString());
			// The order is stored before it is dispatched; its autoid is set in getOrderFromFix.
			DAOCommon.persistentFix(order);
			// The handler is chosen by FIX tag 35 (MsgType).
			abstractOrder = FixEngineCache.getPlaceOrder(order.getMsgType());
			SLF4JLoggerProxy.info(this, "abstractOrder.ToString="+abstractOrder.toString());
			msgResponse = abstractOrder.doProcess(order);
			if (msgResponse != null)
				orderResponse.sendMessage(msgResponse);
			else
				SLF4JLoggerProxy.info(this, "Order " + order.getClOrdID() + "response null");
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
		}
	}

	/**
	 * Copies FIX tags by number into the order, e.g. 11 ClOrdID, 49/56 sender and target CompID,
	 * 35 MsgType.
	 */
	private FixOrderMsg getOrderFromFix(Message message) throws Exception {
		FixOrderMsg order = new FixOrderMsg();
		DAOCommon dao = new DAOCommon();
		long msgID = 0;
		Map<String, String> map = FIXUtils.getMessageMap(message);
		order.setClOrdID(map.get(FIXUtils.getFieldName(11)));
		order.setTransactionTime(map.get(FIXUtils.getFieldName(60)));
		order.setSenderCompID(map.get(FIXUtils.getFieldName(49)));
		order.setSenderSubID(map.get(FIXUtils.getFieldName(50)));
		order.setTargetCompID(map.get(FIXUtils.getFieldName(56)));
		order.setTargetSubID(map.get(FIXUtils.getFieldName(57)));
		order.setBeginString(map.get(FIXUtils.getFieldName(8)));
		order.setMsgType(map.get(FIXUtils.getFieldName(35)));
		order.setSecurityExchange(map.get(FIXUtils.getFieldName(207)));
		order.setText(map.get(FIXUtils.getFieldName(58)));
		// "D" is NewOrderSingle, "G" is a replace request and "F" is a cancel request; other types
		// keep only the header fields.
		if (order.getMsgType().equals("D")) {
			order.setAccount(map.get(FIXUtils.getFieldName(1)));
			// Tags 54, 40 and 59 are required here: a missing one throws, and only the first
			// character is kept.
			order.setSide(map.get(FIXUtils.getFieldName(54)).toCharArray()[0]);
			order.setSymbol(map.get(FIXUtils.getFieldName(55)));
			String strOrderQty = map.get(FIXUtils.getFieldName(38));
			// For "D", a missing quantity or price becomes 0.
			order.setOrderQty(Double.valueOf(strOrderQty == null ? "0" : strOrderQty));
			String strPrice = map.get(FIXUtils.getFieldName(44));
			order.setPrice(Double.valueOf(strPrice == null ? "0" : strPrice));
			order.setOrdType(map.get(FIXUtils.getFieldName(40)).toCharArray()[0]);
			order.setTimeInForc(map.get(FIXUtils.getFieldName(59)).toCharArray()[0]);
			order.setHandlInst(map.get(FIXUtils.getFieldName(21)));
			order.setTargetStrategy(map.get("TargetStrategy"));

		} else if (order.getMsgType().equals("G")) {
			order.setOrigClordid(map.get(FIXUtils.getFieldName(41)));
			// For "G", quantity and price must be present; a null value makes Double.valueOf
			// throw.
			order.setOrderQty(Double.valueOf(map.get(FIXUtils.getFieldName(38))));
			order.setPrice(Double.valueOf(map.get(FIXUtils.getFieldName(44))));
		} else if (order.getMsgType().equals("F")) {
			order.setOrigClordid(map.get(FIXUtils.getFieldName(41)));
		}
		// The message id is taken only after parsing succeeds.
		msgID = dao.getFixMessageID();
		order.setAutoid(String.valueOf(msgID));
		return order;
	}

}
