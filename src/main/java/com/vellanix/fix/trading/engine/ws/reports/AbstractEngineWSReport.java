/*
 * Base for report steps that reload an order, build a FIX execution report and send it through the
 * injected OrderResponse.
 */
package com.vellanix.fix.trading.engine.ws.reports;

import com.vellanix.fix.trading.engine.execreport.AbstractExecReport;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.fix.trading.engine.processing.OrderResponse;

import java.sql.Connection;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractEngineWSReport {
	@Autowired
	protected OrderResponse orderResponse;
	/**
	 * Overwritten by subclasses on each call that builds a message, and shared by all calls on one
	 * instance.
	 */
	protected AbstractExecReport report;

	public abstract void execReport(IOrder order, Connection conn);
}
