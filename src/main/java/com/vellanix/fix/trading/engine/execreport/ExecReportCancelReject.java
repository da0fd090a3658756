/*
 * Answers a cancel request with a FIX OrderCancelReject message, not an execution report. Fields
 * come from a FixOrderMsg or from a BLOrder, each branch with its own source for ids, status and
 * routing. Any other IOrder type gets only MsgType and ExecID.
 */
package com.vellanix.fix.trading.engine.execreport;

import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;
import com.vellanix.fix.trading.engine.model.IOrder;

import quickfix.Message;
import quickfix.field.BeginString;
import quickfix.field.ClOrdID;
import quickfix.field.ExecID;
import quickfix.field.MsgType;
import quickfix.field.OrdStatus;
import quickfix.field.OrderID;
import quickfix.field.SenderCompID;
import quickfix.field.TargetCompID;
import quickfix.field.TargetSubID;
import quickfix.field.Text;

public class ExecReportCancelReject extends AbstractExecReport {
	@Override
	public Message execReport(IOrder order, String execId) {
		Message msg = new Message();
		msg.getHeader().setString(MsgType.FIELD, MsgType.ORDER_CANCEL_REJECT);
		msg.setString(ExecID.FIELD, execId);
		if (order instanceof FixOrderMsg) {
			FixOrderMsg fix = (FixOrderMsg) order;
			msg.setString(ClOrdID.FIELD, fix.getClOrdID());
			msg.setString(OrderID.FIELD, fix.getOrigClordid());
			msg.setString(Text.FIELD, fix.getFeedbackMsg());
			// A FixOrderMsg always reports Rejected. OrderID takes the message's original
			// ClOrdID.
			msg.setChar(OrdStatus.FIELD, OrdStatus.REJECTED);
			msg.getHeader().setString(BeginString.FIELD,
					fix.getBeginString());
			// The FixOrderMsg's own header is mirrored: its sender comp id becomes the target, its
			// sender sub id the target sub id, and its target comp id the sender.
			msg.getHeader().setString(TargetCompID.FIELD,
					fix.getSenderCompID());
			msg.getHeader().setString(TargetSubID.FIELD,
					fix.getSenderSubID());
			msg.getHeader().setString(SenderCompID.FIELD,
					fix.getTargetCompID());
		} else if (order instanceof BLOrder) {
			// A BLOrder reports its stored OrdStatus rather than a fixed Rejected. The status
			// shown is whatever getOrdStatus holds at the time of the call.
			BLOrder blOrder = (BLOrder) order;
			msg.setString(ClOrdID.FIELD, blOrder.getFoRefId());
			msg.setString(OrderID.FIELD, blOrder.getBlOrderId());
			msg.setString(Text.FIELD, blOrder.getFeedbackMsg());
			msg.setChar(OrdStatus.FIELD, blOrder.getOrdStatus());
			msg.getHeader().setString(BeginString.FIELD,
					blOrder.getBeginString());
			msg.getHeader().setString(TargetCompID.FIELD,
					blOrder.getFixSenderCompId());
			msg.getHeader().setString(TargetSubID.FIELD,
					blOrder.getTraderId());
			msg.getHeader().setString(SenderCompID.FIELD,
					blOrder.getFixCompId());
		}
		// A null order, or an IOrder that is neither type, matches no branch and returns the
		// message with only MsgType and ExecID.
		return msg;
	}
}
