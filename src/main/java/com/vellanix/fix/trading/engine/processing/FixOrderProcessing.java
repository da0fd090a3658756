/*
 * Turns an inbound FIX message into a FixOrderMsg, stores it, and passes it to the
 * AbstractPlaceOrder handler cached under its MsgType. When that handler returns a reply Message,
 * OrderResponse stores it and sends it. getOrderFromFix reads fields from a map that FIXUtils keys
 * by field name, and the message type decides which body fields it reads. Every exception,
 * including a missing required field, is caught and logged, and the message then ends with no
 * reply.
 */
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
import quickfix.field.Account;
import quickfix.field.BeginString;
import quickfix.field.ClOrdID;
import quickfix.field.HandlInst;
import quickfix.field.MsgType;
import quickfix.field.OrdType;
import quickfix.field.OrderQty;
import quickfix.field.OrigClOrdID;
import quickfix.field.Price;
import quickfix.field.SecurityExchange;
import quickfix.field.SenderCompID;
import quickfix.field.SenderSubID;
import quickfix.field.Side;
import quickfix.field.Symbol;
import quickfix.field.TargetCompID;
import quickfix.field.TargetSubID;
import quickfix.field.Text;
import quickfix.field.TimeInForce;
import quickfix.field.TransactTime;

@Service
public class FixOrderProcessing {
	@Autowired
	private OrderResponse orderResponse;

	public void process(Message message) {
		AbstractPlaceOrder abstractOrder = null;
		Message msgResponse = null;
		try {
			SLF4JLoggerProxy.info(this, " receive message " + message);
			SLF4JLoggerProxy.info(this, " convert message to object ");
			FixOrderMsg order = getOrderFromFix(message);
			SLF4JLoggerProxy.info(this, " convert message to object result " + order.toString());
			SLF4JLoggerProxy.info(this, " store order to db id= " + order.getAutoid());
			// The order is stored before any handler runs, so it is recorded even if handling
			// later fails.
			DAOCommon.persistentFix(order);
			// If the cache yields null for this type, the toString call on the next line throws
			// NullPointerException, which the catch below logs.
			abstractOrder = FixEngineCache.getPlaceOrder(order.getMsgType());
			SLF4JLoggerProxy.info(this, "abstractOrder.ToString="+abstractOrder.toString());
			msgResponse = abstractOrder.doProcess(order);
			// A null reply sends nothing back to the counterparty; only the ClOrdID is logged.
			if (msgResponse != null)
				orderResponse.sendMessage(msgResponse);
			else
				SLF4JLoggerProxy.info(this, "Order " + order.getClOrdID() + "response null");
		} catch (Exception e) {
			// Every exception stops here, so callers of process never see a failure.
			SLF4JLoggerProxy.error(this, e);
		}
	}

	/**
	 * Copies FIX fields into the order, each looked up under its dictionary name.
	 */
	private FixOrderMsg getOrderFromFix(Message message) throws Exception {
		FixOrderMsg order = new FixOrderMsg();
		// Fields absent from the message come back as null, because each lookup goes by the name
		// FIXUtils gives the tag.
		Map<String, String> map = FIXUtils.getMessageMap(message);
		order.setClOrdID(map.get(FIXUtils.getFieldName(ClOrdID.FIELD)));
		order.setTransactionTime(map.get(FIXUtils.getFieldName(TransactTime.FIELD)));
		order.setSenderCompID(map.get(FIXUtils.getFieldName(SenderCompID.FIELD)));
		order.setSenderSubID(map.get(FIXUtils.getFieldName(SenderSubID.FIELD)));
		order.setTargetCompID(map.get(FIXUtils.getFieldName(TargetCompID.FIELD)));
		order.setTargetSubID(map.get(FIXUtils.getFieldName(TargetSubID.FIELD)));
		order.setBeginString(map.get(FIXUtils.getFieldName(BeginString.FIELD)));
		// MsgType must be present, since the branch below calls equals on it and a null value
		// throws NullPointerException.
		order.setMsgType(map.get(FIXUtils.getFieldName(MsgType.FIELD)));
		order.setSecurityExchange(map.get(FIXUtils.getFieldName(SecurityExchange.FIELD)));
		order.setText(map.get(FIXUtils.getFieldName(Text.FIELD)));
		// A new order, a replace request and a cancel request each read their own fields; other
		// types keep only the header fields.
		if (order.getMsgType().equals(MsgType.ORDER_SINGLE)) {
			order.setAccount(map.get(FIXUtils.getFieldName(Account.FIELD)));
			// Side, OrdType and TimeInForce are required here: a missing one throws, and only the first
			// character is kept.
			order.setSide(map.get(FIXUtils.getFieldName(Side.FIELD)).toCharArray()[0]);
			order.setSymbol(map.get(FIXUtils.getFieldName(Symbol.FIELD)));
			// A quantity or price that is present but not numeric throws NumberFormatException.
			String strOrderQty = map.get(FIXUtils.getFieldName(OrderQty.FIELD));
			// For a new order, a missing quantity or price becomes 0.
			order.setOrderQty(Double.valueOf(strOrderQty == null ? "0" : strOrderQty));
			String strPrice = map.get(FIXUtils.getFieldName(Price.FIELD));
			order.setPrice(Double.valueOf(strPrice == null ? "0" : strPrice));
			order.setOrdType(map.get(FIXUtils.getFieldName(OrdType.FIELD)).toCharArray()[0]);
			order.setTimeInForc(map.get(FIXUtils.getFieldName(TimeInForce.FIELD)).toCharArray()[0]);
			// HandlInst is kept as a string; NewPlaceOrder compares it to "1" when it decides
			// whether to build a success report.
			order.setHandlInst(map.get(FIXUtils.getFieldName(HandlInst.FIELD)));
			// TargetStrategy is read under that literal key rather than through a tag lookup, so
			// it is set only if the map holds that exact name.
			order.setTargetStrategy(map.get("TargetStrategy"));

		} else if (order.getMsgType().equals(MsgType.ORDER_CANCEL_REPLACE_REQUEST)) {
			// A replace request reads only OrigClOrdID, quantity and price, so side, symbol and
			// order type stay unset.
			order.setOrigClordid(map.get(FIXUtils.getFieldName(OrigClOrdID.FIELD)));
			// For a replace request, quantity and price must be present; a null value makes
			// Double.valueOf throw.
			order.setOrderQty(Double.valueOf(map.get(FIXUtils.getFieldName(OrderQty.FIELD))));
			order.setPrice(Double.valueOf(map.get(FIXUtils.getFieldName(Price.FIELD))));
		} else if (order.getMsgType().equals(MsgType.ORDER_CANCEL_REQUEST)) {
			order.setOrigClordid(map.get(FIXUtils.getFieldName(OrigClOrdID.FIELD)));
		}
		// The autoid is drawn only after every field has been read, so a message that throws above
		// gets no id. process logs and stores the order under this id.
		order.setAutoid(String.valueOf(new DAOCommon().getFixMessageID()));
		return order;
	}

}
