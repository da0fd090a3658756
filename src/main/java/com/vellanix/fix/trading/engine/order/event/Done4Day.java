/*
 * Runs the done-for-day procedure for an order and answers with a done-for-day execution report
 * through the inherited process.
 */
package com.vellanix.fix.trading.engine.order.event;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.execreport.ExecReportDone4Day;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

@Service
public class Done4Day extends AbstractOrderEvent {
	
	public Done4Day() {
		this.report = new ExecReportDone4Day();
	}
	
	/**
	 * Only the order id is passed to the procedure. Its out parameter is the code that process
	 * interprets, and any exception is logged and turned into ERR_SYSTEM_ERROR.
	 */
	@Override
	public String updateBlOrder(FixOrderObject model) {
		ConnectionManager mgr = new ConnectionManager();
		Connection conn = null;
		CallableStatement stmt = null;
		String ret = "0";
		try {
			conn = mgr.getConnection();
			stmt = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_DONE4DAY"));
			stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			stmt.setString(2, model.getOrderid());
			stmt.execute();
			ret = stmt.getString(1);
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
			ret = CommonConstants.ERR_SYSTEM_ERROR;
		}finally{
			// Cleanup runs on both paths, so the connection goes back to the manager even after a
			// failed call.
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
