/*
 * Builds the pending-replace execution report for an order whose amend is in progress. The fixed
 * fields are set for any IOrder: message type, statuses, commission type, currency, zero misc fees
 * and exchange. Order data and header routing are copied only when the order is a BLOrder. The
 * base class process supplies execId and adds TransactTime after this method returns.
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

public class ExecReportAmendPending extends AbstractExecReport {
	@Override
	public Message execReport(IOrder order, String execId) {
		Message msg = new Message();
		msg.setString(ExecID.FIELD, execId);
		msg.getHeader().setString(MsgType.FIELD, MsgType.EXECUTION_REPORT);
		msg.setChar(ExecTransType.FIELD, ExecTransType.NEW);
		msg.setChar(OrdStatus.FIELD, OrdStatus.PENDING_REPLACE);
		msg.setChar(ExecType.FIELD, ExecType.PENDING_REPLACE);
		msg.setChar(CommType.FIELD, CommType.PER_UNIT);
		msg.setString(Currency.FIELD, "VND");
		msg.setInt(NoMiscFees.FIELD, 0);
		msg.setDouble(MiscFeeAmt.FIELD, 0);
		msg.setString(SecurityExchange.FIELD, "VN");
		// Any other IOrder type, and null, skips this block. The report then has no ClOrdID,
		// OrderID, quantities, price or header routing.
		if (order instanceof BLOrder) {
			BLOrder blOrder = (BLOrder)order;
			msg.setString(ClOrdID.FIELD, blOrder.getFoRefId());
			// CumQty comes from the current executed quantity here. The cancel-pending report
			// reads getOrigExecQtty instead.
			msg.setDouble(CumQty.FIELD, blOrder.getExecQtty());
			msg.setString(OrderID.FIELD, blOrder.getBlOrderId());
			msg.setDouble(OrderQty.FIELD, blOrder.getQuantity());
			msg.setString(OrigClOrdID.FIELD, blOrder.getRefFoRefId());
			msg.setChar(Side.FIELD, blOrder.getFixSide());
			msg.setString(Symbol.FIELD, blOrder.getSymbol());
			msg.setString(Text.FIELD, blOrder.getFeedbackMsg());
			msg.setChar(OrdType.FIELD, blOrder.getFixOrdType());
			msg.setChar(TimeInForce.FIELD, blOrder.getFixTimeInForc());
			msg.setDouble(LeavesQty.FIELD, blOrder.getRemainQtty());
			msg.setDouble(Price.FIELD, blOrder.getPrice());
			// AvgPx uses the original average price, not getAvgPx as the fill and replaced reports
			// do.
			msg.setDouble(AvgPx.FIELD, blOrder.getOrigAvgPx());
			msg.getHeader().setString(BeginString.FIELD,
					blOrder.getBeginString());
			// Routing is reversed from the order's stored ids. The order's sender comp id becomes
			// the target, its trader id becomes the target sub id, and getFixCompId becomes the
			// sender.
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
