/*
 * Records an execution for an order and answers with a matching-order report. process also copies
 * the same quantity and price onto the reloaded order before the report is built.
 */
package com.vellanix.fix.trading.engine.order.event;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.execreport.ExecReportMatchingOrder;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

@Service
public class MatchingOrder extends AbstractOrderEvent {
	
	public MatchingOrder() {
		this.report = new ExecReportMatchingOrder();
	}

	/**
	 * Parameters bind in procedure order: out code, order id, executed quantity, executed price.
	 * Swapping the last two would store the quantity as the price.
	 */
	@Override
	public String updateBlOrder(FixOrderObject model) {
		ConnectionManager mgr = new ConnectionManager();
		Connection conn = null;
		CallableStatement stmt = null;
		String ret = "0";
		try {
			conn = mgr.getConnection();
			stmt = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_MATCHING_ORDER"));
			stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			stmt.setString(2, model.getOrderid());
			stmt.setDouble(3, model.getExecqtty());
			stmt.setDouble(4, model.getExecprice());
			stmt.execute();
			// Code "3" here makes process skip the report, and code "1" raises
			// OrderNotFoundException.
			ret = stmt.getString(1);
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
			ret = CommonConstants.ERR_SYSTEM_ERROR;
		}finally{
			try {
				if (stmt != null)
					stmt.close();
				mgr.closeConnection(conn);
			} catch (SQLException e) {
				SLF4JLoggerProxy.error(this, e);
			}
		}
		return ret;
	}
}
