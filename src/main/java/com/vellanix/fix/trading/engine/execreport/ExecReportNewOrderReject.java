/*
 * Builds the execution report for a rejected new order. It has the same layout as the new-order
 * acknowledgement, but OrdStatus and ExecType are rejected. Zeroed execution figures and the fixed
 * fields are set for every input. Ids, quantities and routing come from a FixOrderMsg or a
 * BLOrder; any other type, or null, gets none of them.
 */
package com.vellanix.fix.trading.engine.execreport;

import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;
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

public class ExecReportNewOrderReject extends AbstractExecReport {
	@Override
	public Message execReport(IOrder order, String execId) {
		Message msg = new Message();
		/**
		 * set report execid (ExecID)
		 */
		msg.setString(ExecID.FIELD, execId);
		msg.getHeader().setString(MsgType.FIELD, MsgType.EXECUTION_REPORT);
		// AvgPx and CumQty are fixed at zero for both branches, and no execution figures are read
		// from the order.
		msg.setDouble(AvgPx.FIELD, 0);
		msg.setDouble(CumQty.FIELD, 0);
		/**
		 * set OrdStatus=Reject (current = 8)
		 */
		msg.setChar(ExecTransType.FIELD, ExecTransType.NEW);
		msg.setChar(OrdStatus.FIELD, OrdStatus.REJECTED);
		msg.setChar(ExecType.FIELD, ExecType.REJECTED);
		msg.setChar(CommType.FIELD, CommType.PER_UNIT);
		msg.setString(Currency.FIELD, "VND");
		msg.setInt(NoMiscFees.FIELD, 0);
		msg.setDouble(MiscFeeAmt.FIELD, 0);
		msg.setString(SecurityExchange.FIELD, "VN");

		if (order instanceof FixOrderMsg) {

			FixOrderMsg fix = (FixOrderMsg) order;
			msg.setString(ClOrdID.FIELD, fix.getClOrdID());
			// This branch reads no order id from the FixOrderMsg, so OrderID is the literal NONE.
			msg.setString(OrderID.FIELD, "NONE");
			msg.setDouble(OrderQty.FIELD, fix.getOrderQty());
			msg.setDouble(Price.FIELD, fix.getPrice());
			msg.setChar(Side.FIELD, fix.getSide());
			msg.setString(Symbol.FIELD, fix.getSymbol());
			msg.setChar(OrdType.FIELD, fix.getOrdType());
			msg.setChar(TimeInForce.FIELD, fix.getTimeInForc());
			// LeavesQty repeats OrderQty. For example, a FixOrderMsg for 500 reports OrderQty 500,
			// LeavesQty 500 and CumQty 0.
			msg.setDouble(LeavesQty.FIELD, fix.getOrderQty());
			msg.setString(Text.FIELD, fix.getFeedbackMsg());

			msg.getHeader().setString(BeginString.FIELD,
					fix.getBeginString());
			// The message's own header is mirrored: its sender comp id becomes the target, its
			// sender sub id the target sub id, and its target comp id the sender.
			msg.getHeader().setString(TargetCompID.FIELD,
					fix.getSenderCompID());
			msg.getHeader().setString(TargetSubID.FIELD,
					fix.getSenderSubID());
			msg.getHeader().setString(SenderCompID.FIELD,
					fix.getTargetCompID());
		} else if (order instanceof BLOrder) {
			BLOrder blOrder = (BLOrder) order;
			msg.setString(ClOrdID.FIELD, blOrder.getFoRefId());
			msg.setString(OrderID.FIELD, blOrder.getBlOrderId());
			// OrderQty comes from getOrgQuantity but LeavesQty from getQuantity, so the two can
			// differ. For example, 1000 and 800 report OrderQty 1000 and LeavesQty 800.
			msg.setDouble(OrderQty.FIELD, blOrder.getOrgQuantity());
			msg.setDouble(Price.FIELD, blOrder.getPrice());
			msg.setChar(Side.FIELD, blOrder.getFixSide());
			msg.setString(Symbol.FIELD, blOrder.getSymbol());
			msg.setChar(OrdType.FIELD, blOrder.getFixOrdType());
			msg.setChar(TimeInForce.FIELD, blOrder.getFixTimeInForc());
			msg.setDouble(LeavesQty.FIELD, blOrder.getQuantity());
			msg.setString(Text.FIELD, blOrder.getFeedbackMsg());
			msg.getHeader().setString(BeginString.FIELD,
					blOrder.getBeginString());
			// The BLOrder is routed from its stored ids: its sender comp id is the target, its
			// trader id the target sub id, and getFixCompId the sender.
			msg.getHeader().setString(TargetCompID.FIELD,
					blOrder.getFixSenderCompId());
			msg.getHeader().setString(TargetSubID.FIELD,
					blOrder.getTraderId());
			msg.getHeader().setString(SenderCompID.FIELD,
					blOrder.getFixCompId());
		}

		// Neither branch runs for a null order or another IOrder type. The message then carries
		// only the zeroed and fixed fields and has no routing header.
		return msg;
	}
}
