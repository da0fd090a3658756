/*
 * Records a cancel response with status CF and chooses which execution report process will send:
 * done for day when the procedure answers "2", and cancelled for any other answer. The choice is
 * stored in the shared report field, so updateBlOrder must run before process reads it. Events of
 * type 2C look up the order with a dedicated detail query that binds the order id twice; other
 * types use the shared lookup.
 */
package com.vellanix.fix.trading.engine.order.event;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.execreport.ExecReportDone4Day;
import com.vellanix.fix.trading.engine.execreport.ExecReportOrderCancelled;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

@Service
public class CancelOrderSuccess extends AbstractOrderEvent {
	
	public CancelOrderSuccess() {
		this.report = new ExecReportOrderCancelled();
	}
	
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
			// This is the same procedure as the cancel reject, with CF instead of RJ as the status
			// value.
			stmt.setString(2, "CF");
			stmt.setString(3, model.getOrderid());
			stmt.setDouble(4, model.getCancelqtty());
			stmt.setString(5, model.getText());
			stmt.execute();
			
			ret = stmt.getString(1);
			
			// "2" means the order is reported as done for day instead of cancelled
			if(ret.equals("2")) {
				this.report = new ExecReportDone4Day();
				// The done-for-day report is now in place for process to use, and ret is
				// normalised to the default code "0" before returning.
				ret = "0";
			} else {
				// This is reset explicitly because an earlier call may have switched this same
				// instance to done for day.
				this.report = new ExecReportOrderCancelled();
			}
			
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

	/**
	 * For type 2C the order comes from its own query. When no row matches or the query throws,
	 * null is returned and process then sends nothing.
	 */
	@Override
	protected BLOrder getBlOrderByHftOrderidExec(String hftOrderid,
			String type) {
		if(type.equalsIgnoreCase("2C")){
			BLOrder blOrder = null;
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs  = null;
			ConnectionManager mgr = new ConnectionManager();
			try {
				conn = mgr.getConnection();
				ps = conn.prepareStatement(ConnectionManager.sqlMap.get("SQL_SELECT_ORDER_DETAIL_BY_HFTORDERID_2"));
				ps.setString(1, hftOrderid);
				ps.setString(2, hftOrderid);
				rs = ps.executeQuery();
				// Only the first matching row is used.
				if(rs.next()){
					blOrder = new BLOrder(rs);
				}
			} catch (Exception e) {
				SLF4JLoggerProxy.error(this, e);
			}finally{
				try {
					if (ps != null)
						ps.close();
					mgr.closeConnection(conn);
				} catch (SQLException e) {
					SLF4JLoggerProxy.error("DAOCommon.getBlOrderInfo_byHftOrderid", e);
				}		
			}			
			return blOrder;
		}else{
			return super.getBlOrderByHftOrderidExec(hftOrderid, type);
		}
	}
}
