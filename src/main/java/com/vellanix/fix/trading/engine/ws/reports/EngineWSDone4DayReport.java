/*
 * Sends a done-for-day execution report for the reloaded order once it has no remaining quantity.
 */
package com.vellanix.fix.trading.engine.ws.reports;

import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.execreport.ExecReportDone4Day;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.fix.trading.engine.model.WSModel;

import java.sql.Connection;

import org.springframework.stereotype.Service;

import quickfix.Message;

@Service
public class EngineWSDone4DayReport extends AbstractEngineWSReport {
	@Override
	public void execReport(IOrder order, Connection conn) {
		Message msgResponse = null;
		// Callers must pass a WSModel, or the cast throws ClassCastException.
		WSModel wsModel = (WSModel) order;
		BLOrder blOrder = DAOCommon.getBlOrderInfo_byBlOrderId(wsModel.getBlOrderId());
		if (blOrder != null) {
			// Both conditions must hold. For example, sender id present with remaining quantity 0
			// sends, while remaining quantity 3 does not.
			if (blOrder.getFixSenderCompId().length() > 0 && blOrder.getRemainQtty() == 0) {
				this.report = new ExecReportDone4Day();
				msgResponse = this.report.process(blOrder);
			}
		}

		// Unlike the cancel report, a skipped send is not logged here.
		if (msgResponse != null)
			this.orderResponse.sendMessage(msgResponse);
	}
}
