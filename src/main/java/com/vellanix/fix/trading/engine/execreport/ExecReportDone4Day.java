/*
 * Builds the done-for-day execution report that closes a BLOrder for the session. OrdStatus and
 * ExecType are done for day. CumQty and AvgPx carry the current executed figures, and no new
 * execution is reported. Header routing is set first from the order's stored comp ids; then the
 * fixed fields and the order data are added.
 */
package com.vellanix.fix.trading.engine.execreport;

import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.IOrder;

import quickfix.Message;
import quickfix.field.AvgPx;
import quickfix.field.BeginString;
import quickfix.field.ClOrdID;
import quickfix.field.CommType;
import quickfix.field.CumQty;
import quickfix.field.Currency;
import quickfix.field.ExecID;
import quickfix.field.ExecTransType;
import quickfix.field.ExecType;
import quickfix.field.LastQty;
import quickfix.field.LeavesQty;
import quickfix.field.MiscFeeAmt;
import quickfix.field.MsgType;
import quickfix.field.NoMiscFees;
import quickfix.field.OrdStatus;
import quickfix.field.OrdType;
import quickfix.field.OrderID;
import quickfix.field.OrderQty;
import quickfix.field.Price;
import quickfix.field.SecurityExchange;
import quickfix.field.SenderCompID;
import quickfix.field.Side;
import quickfix.field.Symbol;
import quickfix.field.TargetCompID;
import quickfix.field.TargetSubID;
import quickfix.field.Text;
import quickfix.field.TimeInForce;

public class ExecReportDone4Day extends AbstractExecReport {
	@Override
	public Message execReport(IOrder order, String execId) {
		Message msg = new Message();
		// The cast is unconditional. Any other IOrder type throws ClassCastException. A null order
		// passes the cast but throws NullPointerException at the first getter.
		BLOrder blOrder = (BLOrder) order;
		// Routing is reversed: getFixCompId is the sender, the order's sender comp id is the
		// target, and the trader id is the target sub id.
		msg.getHeader().setString(BeginString.FIELD,
				blOrder.getBeginString());
		msg.getHeader().setString(SenderCompID.FIELD,
				blOrder.getFixCompId());
		msg.getHeader().setString(TargetCompID.FIELD,
				blOrder.getFixSenderCompId());
		msg.getHeader().setString(TargetSubID.FIELD,
				blOrder.getTraderId());
		/**
		 * set report execid (ExecID)
		 */
		msg.setString(ExecID.FIELD, execId);
		msg.setChar(CommType.FIELD, CommType.PER_UNIT);
		msg.setString(Currency.FIELD, "VND");
		msg.setInt(NoMiscFees.FIELD, 0);
		msg.setDouble(MiscFeeAmt.FIELD, 0);
		msg.setString(SecurityExchange.FIELD, "VN");
		msg.getHeader().setString(MsgType.FIELD, MsgType.EXECUTION_REPORT);
		// LastQty and LeavesQty are fixed at 0, while CumQty and AvgPx keep what was executed.
		// For example, a 1000 order with 400 done reports CumQty 400 and LeavesQty 0.
		msg.setDouble(AvgPx.FIELD, blOrder.getAvgPx());
		msg.setString(ClOrdID.FIELD, blOrder.getFoRefId());
		// The current executed quantity is used here. The cancelled report uses getOrigExecQtty
		// instead.
		msg.setDouble(CumQty.FIELD, blOrder.getExecQtty());
		msg.setChar(ExecTransType.FIELD, ExecTransType.NEW);
		msg.setDouble(LastQty.FIELD, 0);
		msg.setString(OrderID.FIELD, blOrder.getBlOrderId());
		// OrderQty is the order's current quantity, so OrderQty minus CumQty shows what was left
		// unfilled even though LeavesQty reports 0.
		msg.setDouble(OrderQty.FIELD, blOrder.getQuantity());
		msg.setChar(OrdStatus.FIELD, OrdStatus.DONE_FOR_DAY);
		msg.setChar(OrdType.FIELD, blOrder.getFixOrdType());
		msg.setChar(TimeInForce.FIELD, blOrder.getFixTimeInForc());
		msg.setChar(Side.FIELD, blOrder.getFixSide());
		msg.setString(Symbol.FIELD, blOrder.getSymbol());
		msg.setString(Text.FIELD, blOrder.getFeedbackMsg());
		msg.setChar(ExecType.FIELD, ExecType.DONE_FOR_DAY);
		msg.setDouble(LeavesQty.FIELD, 0);
		msg.setDouble(Price.FIELD, blOrder.getPrice());
		return msg;
	}
}
