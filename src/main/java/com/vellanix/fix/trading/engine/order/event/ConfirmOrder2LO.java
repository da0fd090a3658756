/*
 * Runs the SQL_CONFIRM_MK_2_LO procedure with the order id and the new price. Because no report is
 * set, process performs the update and its code checks but returns no message.
 */
package com.vellanix.fix.trading.engine.order.event;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

@Service
public class ConfirmOrder2LO extends AbstractOrderEvent {

	/**
	 * Returns the procedure's out code, or ERR_SYSTEM_ERROR if any step throws. Code "1" makes
	 * process throw OrderNotFoundException, and code "3" ends it quietly.
	 */
	@Override
	public String updateBlOrder(FixOrderObject model) {
		ConnectionManager mgr = new ConnectionManager();
		Connection conn = null;
		CallableStatement stmt = null;
		String ret = "0";
		try {
			conn = mgr.getConnection();
			stmt = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_CONFIRM_MK_2_LO"));
			stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			stmt.setString(2, model.getOrderid());
			stmt.setDouble(3, model.getNewprice());
			stmt.execute();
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
