/*
 * Template for outgoing FIX reports: process gets a report id, has the subclass build the message
 * with that id, stamps the transaction time, logs the whole message and returns it.
 */
package com.vellanix.fix.trading.engine.execreport;

import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import quickfix.Message;
import quickfix.field.TransactTime;

public abstract class AbstractExecReport {
	/**
	 * Builds the report message for the given order and execution id.
	 */
	public abstract Message execReport(IOrder order, String execId);

	public Message process(IOrder order) {
		String execId = getReportExecId();
		Message msg = execReport(order, execId);
		// Set after the subclass builds the message, so it replaces any TransactTime the subclass
		// may have put there.
		msg.setField(new TransactTime());
		SLF4JLoggerProxy.info(this,
				new StringBuilder(" exec report ").append(msg.toString())
						.toString());
		return msg;
	}

	public String getReportExecId() {
		return new DAOCommon().getReportID();
	}
}
