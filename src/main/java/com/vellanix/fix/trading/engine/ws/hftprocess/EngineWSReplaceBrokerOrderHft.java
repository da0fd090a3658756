/*
 * Handles a replace on a BL order by first cancelling its map orders that are pending cancel, then
 * asking the database how the amend ended. process loads the BL order, stops early when its exec
 * type is "N", cancels each pending map order through CancelOrderSending and records each outcome
 * with updateOrder on the caller's connection, then maps the status from CheckReplaceOrder to a
 * Result. CheckReplaceOrder works on a connection of its own. Only a "REJECT" status or an
 * exception produces an error Result.
 */
package com.vellanix.fix.trading.engine.ws.hftprocess;

import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.fix.trading.engine.model.WSModel;
import com.vellanix.fix.trading.engine.sending.CancelOrderSending;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.springframework.stereotype.Service;

@Service
public class EngineWSReplaceBrokerOrderHft extends AbstractEngineWSHft {

	@Override
	public Result process(IOrder order, Connection conn) {

		Result ret = new Result(false, "0");
		String LOCATION = "EngineWSReplaceBrokerOrderHft.process";
		WSModel wsModel = (WSModel) order;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BLOrder blOrder = null;
		CancelOrderSending sending = new CancelOrderSending();
		try {

			blOrder = DAOCommon.getBlOrderInfo_byBlOrderId(wsModel
					.getBlOrderId());

			// Exec type "N" returns the initial Result(false, "0") at once, with no cancel sent
			// and no amend check.
			if ("N".equals(blOrder.getEdExecType())) {
				return ret;
			}

			ps = conn
					.prepareStatement(ConnectionManager.sqlMap
							.get("SQL_SELECT_PENDING_CANCEL_BL_MAPORDER"));

			ps.setString(1, wsModel.getBlOrderId());
			rs = ps.executeQuery();
			// Column 1 of each row is a map order id; a map id whose order lookup returns null is
			// skipped.
			while (rs.next()) {
				SLF4JLoggerProxy
						.info(this,
								"Process Send Cancel Order To HFT! mapId="
										+ rs.getString(1));
				blOrder = DAOCommon.getBlMapOrderInfo_byMapId(rs.getString(1));
				if (blOrder != null) {
					// updateOrder swallows its own failures, but an exception from cancelOrder
					// stops the loop and the amend check and ends in the catch below.
					Result result = sending.cancelOrder(blOrder);
					updateOrder(blOrder, result.getErrorCode(),
							result.getErrorMsg(), conn);
				}

			}
			String msgType = CheckReplaceOrder(wsModel.getBlOrderId());
			if ("SUCCESS".equals(msgType)) {
				SLF4JLoggerProxy.info(this, "Replace Order Success");
				ret = new Result(false, "0");
			} else if ("REJECT".equals(msgType)) {
				SLF4JLoggerProxy.info(this, "Reject Replace Order");
				ret = new Result(true, "-700129");
			} else {
				ret = new Result(false, "0");
			}

		} catch (Exception e) {
			SLF4JLoggerProxy.error(LOCATION, e);
			// Result(true, "-90018") covers every exception escaping the steps above.
			ret = new Result(true, "-90018");
		}
		return ret;
	}

	private void updateOrder(BLOrder blOrder, String errCode, String errMsg,
			Connection conn) {
		String LOCATION = "EngineWSCancelOrderHft.updateOrder";

		CallableStatement callableStatement = null;
		// retry the update a limited number of times before giving up
		for (int i = 0; i <= 5; i++) {
			try {
				SLF4JLoggerProxy.info(
						LOCATION,
						String.format("cancelMapId=%s, blOrderId=%s, hftOrderId=%s",
								blOrder.getBlMapOrderId(),
								blOrder.getBlOrderId(),
								blOrder.getHftOrderId()));
				callableStatement = conn.prepareCall(ConnectionManager.sqlMap
						.get("SQL_UPDATE_MAP_CANCEL_ORDER"));
				callableStatement.setString(1, blOrder.getBlMapOrderId());
				callableStatement.setString(2, blOrder.getBlOrderId());
				callableStatement.setString(3, blOrder.getHftOrderId());
				callableStatement.setString(4, errCode);
				callableStatement.setString(5, errMsg);
				callableStatement.execute();

				return;
			} catch (Exception e) {
				SLF4JLoggerProxy.error(LOCATION, e);
			} finally {
				try {
					if (callableStatement != null) {
						callableStatement.close();
					}
				} catch (SQLException e) {
					SLF4JLoggerProxy.error(LOCATION, e);
				}
			}

		}
	}

	/**
	 * Reads the amend status for a BL order from SQL_CHECK_AMEND_ORDER, which takes two VARCHAR
	 * out parameters and the BL order id as third parameter; only the first out value is returned.
	 * It opens and closes its own connection rather than using the one given to process, and
	 * returns "PENDING" when any step throws.
	 */
	private String CheckReplaceOrder(String blOrderId) {

		String type = "PENDING";
		Connection conn = null;
		CallableStatement callableStatement = null;
		ConnectionManager mgr = new ConnectionManager();
		try {
			conn = mgr.getConnection();
			callableStatement = conn.prepareCall(ConnectionManager.sqlMap
					.get("SQL_CHECK_AMEND_ORDER"));
			callableStatement.registerOutParameter(1, Types.VARCHAR);
			callableStatement.registerOutParameter(2, Types.VARCHAR);
			callableStatement.setString(3, blOrderId);
			callableStatement.execute();

			type = callableStatement.getString(1);

		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);

		} finally {
			try {
				if (callableStatement != null) {
					callableStatement.close();
				}
				mgr.closeConnection(conn);
			} catch (SQLException e) {
				SLF4JLoggerProxy.error(this, e);
			}
		}
		return type;
	}

}
