/*
 * Builds the pending-cancel execution report. It sets the same fixed fields as the pending-replace
 * report: currency, exchange, per-unit commission and zero misc fees. Order data and routing are
 * filled in only for a BLOrder. The execution figures are the order's original ones, CumQty from
 * getOrigExecQtty and AvgPx from getOrigAvgPx, while LeavesQty stays the remaining quantity.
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

public class ExecReportCancelPending extends AbstractExecReport {
	@Override
	public Message execReport(IOrder order, String execId) {
		Message msg = new Message();
		/**
		 * set report execid (ExecID)
		 */
		msg.setString(ExecID.FIELD, execId);
		msg.getHeader().setString(MsgType.FIELD, MsgType.EXECUTION_REPORT);
		/**
		 * set OrdStatus=PendingCancel (current = 6)
		 */
		msg.setChar(ExecTransType.FIELD, ExecTransType.NEW);
		// OrdStatus and ExecType are both pending cancel. The BLOrder's own status is not read.
		msg.setChar(OrdStatus.FIELD, OrdStatus.PENDING_CANCEL);
		msg.setChar(ExecType.FIELD, ExecType.PENDING_CANCEL);
		msg.setChar(CommType.FIELD, CommType.PER_UNIT);
		msg.setString(Currency.FIELD, "VND");
		msg.setInt(NoMiscFees.FIELD, 0);
		msg.setDouble(MiscFeeAmt.FIELD, 0);
		msg.setString(SecurityExchange.FIELD, "VN");
		// Only a BLOrder gets ids, quantities and routing. Any other IOrder type, or null, yields
		// just the fixed fields set above.
		if (order instanceof BLOrder) {
			BLOrder blOrder = (BLOrder) order;
			msg.setString(ClOrdID.FIELD, blOrder.getFoRefId());
			// The original executed quantity is used here. The amend-pending report takes
			// getExecQtty for the same field.
			msg.setDouble(CumQty.FIELD, blOrder.getOrigExecQtty());
			msg.setString(OrderID.FIELD, blOrder.getBlOrderId());
			msg.setDouble(OrderQty.FIELD, blOrder.getQuantity());
			msg.setString(OrigClOrdID.FIELD, blOrder.getRefFoRefId());
			msg.setChar(Side.FIELD, blOrder.getFixSide());
			msg.setString(Symbol.FIELD, blOrder.getSymbol());
			msg.setChar(OrdType.FIELD, blOrder.getFixOrdType());
			msg.setChar(TimeInForce.FIELD, blOrder.getFixTimeInForc());
			// LeavesQty keeps the remaining quantity. The cancelled report fixes it at 0.
			msg.setDouble(LeavesQty.FIELD, blOrder.getRemainQtty());
			msg.setString(Text.FIELD, blOrder.getFeedbackMsg());
			msg.setDouble(Price.FIELD, blOrder.getPrice());
			msg.setDouble(AvgPx.FIELD, blOrder.getOrigAvgPx());
			msg.getHeader().setString(BeginString.FIELD,
					blOrder.getBeginString());
			// Replies go back the reverse way: the order's sender comp id is the target, its
			// trader id the target sub id, and getFixCompId the sender.
			msg.getHeader().setString(TargetCompID.FIELD,
					blOrder.getFixSenderCompId());
			msg.getHeader().setString(TargetSubID.FIELD,
					blOrder.getTraderId());
			msg.getHeader().setString(SenderCompID.FIELD,
					blOrder.getFixCompId());
		}

		return msg;
	}
}
