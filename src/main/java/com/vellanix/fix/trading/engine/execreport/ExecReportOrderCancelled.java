/*
 * Builds the execution report confirming that a BLOrder is cancelled. OrdStatus and ExecType are
 * canceled, and LeavesQty, LastPx and LastQty are zero. CumQty and AvgPx keep the order's original
 * execution figures. OrigClOrdID links the report to the order's referenced client id.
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
import quickfix.field.LastPx;
import quickfix.field.LastQty;
import quickfix.field.LeavesQty;
import quickfix.field.MiscFeeAmt;
import quickfix.field.MsgType;
import quickfix.field.NoMiscFees;
import quickfix.field.OrdStatus;
import quickfix.field.OrdType;
import quickfix.field.OrderID;
import quickfix.field.OrderQty;
import quickfix.field.OrigClOrdID;
import quickfix.field.Price;
import quickfix.field.SecurityExchange;
import quickfix.field.SenderCompID;
import quickfix.field.Side;
import quickfix.field.Symbol;
import quickfix.field.TargetCompID;
import quickfix.field.TargetSubID;
import quickfix.field.Text;
import quickfix.field.TimeInForce;

public class ExecReportOrderCancelled extends AbstractExecReport {
	@Override
	public Message execReport(IOrder order, String execId) {
		Message msg = new Message();
		// The cast is unconditional. Any other IOrder type throws ClassCastException, and null
		// throws NullPointerException at the first getter.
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
		msg.getHeader().setString(MsgType.FIELD, MsgType.EXECUTION_REPORT);
		// AvgPx and CumQty use the original figures, getOrigAvgPx and getOrigExecQtty. The
		// replaced and done-for-day reports use the current ones.
		msg.setDouble(AvgPx.FIELD, blOrder.getOrigAvgPx());
		msg.setString(ClOrdID.FIELD, blOrder.getFoRefId());
		msg.setDouble(CumQty.FIELD, blOrder.getOrigExecQtty());
		msg.setChar(ExecTransType.FIELD, ExecTransType.NEW);
		// This report carries no new execution, so the last price and last quantity are zero.
		msg.setDouble(LastPx.FIELD, 0);
		msg.setDouble(LastQty.FIELD, 0);
		
		msg.setString(OrderID.FIELD, blOrder.getBlOrderId());
		msg.setDouble(OrderQty.FIELD, blOrder.getQuantity());
		msg.setChar(OrdStatus.FIELD, OrdStatus.CANCELED);
		msg.setChar(OrdType.FIELD, blOrder.getFixOrdType());
		// ClOrdID is getFoRefId and OrigClOrdID is getRefFoRefId, which ties this report to the
		// referenced client order id.
		msg.setString(OrigClOrdID.FIELD, blOrder.getRefFoRefId());
		msg.setChar(Side.FIELD, blOrder.getFixSide());
		msg.setString(Symbol.FIELD, blOrder.getSymbol());
		msg.setChar(ExecType.FIELD, ExecType.CANCELED);
		// Nothing remains open after a cancel. For example, 1000 ordered with 300 executed reports
		// CumQty 300 and LeavesQty 0.
		msg.setDouble(LeavesQty.FIELD, 0);
		msg.setString(Text.FIELD, blOrder.getFeedbackMsg());
		msg.setChar(TimeInForce.FIELD, blOrder.getFixTimeInForc());
		msg.setDouble(Price.FIELD, blOrder.getPrice());
		msg.setChar(CommType.FIELD, CommType.PER_UNIT);
		msg.setString(Currency.FIELD, "VND");
		msg.setInt(NoMiscFees.FIELD, 0);
		msg.setDouble(MiscFeeAmt.FIELD, 0);
		msg.setString(SecurityExchange.FIELD, "VN");
		return msg;
	}
}
