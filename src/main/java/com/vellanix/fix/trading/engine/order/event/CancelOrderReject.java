/*
 * Records a rejected cancel request against the BL order and answers, through the inherited
 * process, with a cancel-reject execution report.
 */
package com.vellanix.fix.trading.engine.order.event;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.execreport.ExecReportCancelReject;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

@Service
public class CancelOrderReject extends AbstractOrderEvent {
		
	public CancelOrderReject() {
		this.report = new ExecReportCancelReject();
	}

	/**
	 * Calls the cancel-response procedure with status RJ, the order id, the cancelled quantity and
	 * the text. It returns the procedure's out parameter as the code that process interprets, and
	 * any exception becomes ERR_SYSTEM_ERROR.
	 */
	@Override
	public String updateBlOrder(FixOrderObject model) {
		ConnectionManager mgr = new ConnectionManager();
		Connection conn = null;
		CallableStatement stmt = null;
		String ret = "0";
		try {
			conn = mgr.getConnection();
			stmt = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_UPDATE_CANCEL_ORDER_RESPONSE"));
			stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			stmt.setString(2, "RJ");
			stmt.setString(3, model.getOrderid());
			stmt.setDouble(4, model.getCancelqtty());
			stmt.setString(5, model.getText());
			stmt.execute();
			ret = stmt.getString(1);
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
			ret = CommonConstants.ERR_SYSTEM_ERROR;
		}finally{
			// Statement and connection are released even when the call failed. A failure while
			// closing is only logged, so the code already set is still returned.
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
