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

/**
 * Sent as MsgType 9, not as an execution report. The body holds only ids, status and text.
 */
public class ExecReportAmendReject extends AbstractExecReport {
	@Override
	public Message execReport(IOrder order, String execId) {
		Message msg = new Message();
		msg.getHeader().setString(MsgType.FIELD, MsgType.ORDER_CANCEL_REJECT);
		msg.setString(ExecID.FIELD, execId);
		// For a FixOrderMsg, OrderID carries the message's original ClOrdID, OrdStatus is
		// Rejected, and the header swaps its sender and target comp ids. An IOrder of any other
		// type gets only MsgType and ExecID.
		if (order instanceof FixOrderMsg) {
			FixOrderMsg fix = (FixOrderMsg) order;
			msg.setString(ClOrdID.FIELD, fix.getClOrdID());
			msg.setString(OrderID.FIELD, fix.getOrigClordid());
			msg.setString(Text.FIELD, fix.getFeedbackMsg());
			msg.setChar(OrdStatus.FIELD, OrdStatus.REJECTED);
			msg.getHeader().setString(BeginString.FIELD,
					fix.getBeginString());
			msg.getHeader().setString(TargetCompID.FIELD,
					fix.getSenderCompID());
			msg.getHeader().setString(TargetSubID.FIELD,
					fix.getSenderSubID());
			msg.getHeader().setString(SenderCompID.FIELD,
					fix.getTargetCompID());
		} else if (order instanceof BLOrder) {
			// A BLOrder uses its stored ids and status, and routing is reversed from its comp ids.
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
		return msg;
	}
}
