/*
 * Sends an order-cancelled execution report for the order named in the request, after reloading
 * that order by its id.
 */
package com.vellanix.fix.trading.engine.ws.reports;

import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.execreport.ExecReportOrderCancelled;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.fix.trading.engine.model.WSModel;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.Connection;

import org.springframework.stereotype.Service;

import quickfix.Message;

@Service
public class EngineWSCancelOrderReport extends AbstractEngineWSReport {

	@Override
	public void execReport(IOrder order, Connection conn) {
		Message msgResponse = null;
		// The cast means callers must pass a WSModel; any other IOrder throws ClassCastException.
		WSModel wsModel = (WSModel) order;
		BLOrder blOrder = DAOCommon.getBlOrderInfo_byBlOrderId(wsModel.getBlOrderId());
		if (blOrder != null) {
			// Reports only orders with a non-empty FIX sender id and nothing left to fill. For
			// example, a remaining quantity of 0 qualifies and 5 does not.
			if (blOrder.getFixSenderCompId().length() > 0 && blOrder.getRemainQtty() == 0) {
				this.report = new ExecReportOrderCancelled();
				msgResponse = this.report.process(blOrder);
			}
		}

		// When no message was built, such as for a missing order or one still open, only a log
		// line is written.
		if (msgResponse != null)
			this.orderResponse.sendMessage(msgResponse);
		else
			SLF4JLoggerProxy.info("EngineWSCancelOrderReport", "Do Not Send To BLP ");
	}
}
