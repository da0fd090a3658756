/*
 * Records the rejection of a new order and answers with a new-order reject report through the
 * inherited process.
 */
package com.vellanix.fix.trading.engine.order.event;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.execreport.ExecReportNewOrderReject;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

@Service
public class NewOrderReject extends AbstractOrderEvent {
	
	public NewOrderReject() {
		this.report = new ExecReportNewOrderReject();
	}

	/**
	 * Unlike the cancel and amend variants, no quantity is bound. The procedure takes the out
	 * code, status RJ, the order id and the reject text.
	 */
	@Override
	public String updateBlOrder(FixOrderObject model) {
		ConnectionManager mgr = new ConnectionManager();
		Connection conn = null;
		CallableStatement stmt = null;
		String ret = "0";
		try {
			conn = mgr.getConnection();
			stmt = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_UPDATE_NEW_ORDER_RESPONSE"));
			stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			stmt.setString(2, "RJ");
			stmt.setString(3, model.getOrderid());
			stmt.setString(4, model.getText());
			stmt.execute();
			// The out parameter is read only after execute succeeds. If any earlier step throws,
			// ERR_SYSTEM_ERROR is returned instead.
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
