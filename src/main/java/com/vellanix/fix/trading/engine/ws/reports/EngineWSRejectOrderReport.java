/*
 * Sends a new-order reject execution report for the order whose id the WSModel carries.
 */
package com.vellanix.fix.trading.engine.ws.reports;

import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.execreport.ExecReportNewOrderReject;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.fix.trading.engine.model.WSModel;

import java.sql.Connection;

import org.springframework.stereotype.Service;

import quickfix.Message;

@Service
public class EngineWSRejectOrderReport extends AbstractEngineWSReport {

	@Override
	public void execReport(IOrder order, Connection conn) {
		Message msgResponse = null;
		// Callers must pass a WSModel, or the cast throws ClassCastException.
		WSModel wsModel = (WSModel) order;
		BLOrder blOrder = DAOCommon.getBlOrderInfo_byBlOrderId(wsModel.getBlOrderId());
		if (blOrder != null) {
			// Only the sender id is checked, so an order with quantity still open is reported too.
			if (blOrder.getFixSenderCompId().length() > 0) {
				this.report = new ExecReportNewOrderReject();
				msgResponse = this.report.process(blOrder);
			}
		}

		// A missing order or empty sender id sends nothing and logs nothing.
		if (msgResponse != null)
			this.orderResponse.sendMessage(msgResponse);
	}
}
