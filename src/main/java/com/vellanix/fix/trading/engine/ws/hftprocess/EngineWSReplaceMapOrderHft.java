/*
 * Amends one mapped order: process casts the request to WSModel, loads the mapped BLOrder by the
 * request's order map id, copies the new quantity and price onto it, sends it with
 * AmendOrderSending and records the send's error code and message through updateOrder on the
 * caller's connection. Failures in loading or sending become the system-error Result, while
 * updateOrder only logs its own failures.
 */
package com.vellanix.fix.trading.engine.ws.hftprocess;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.fix.trading.engine.model.WSModel;
import com.vellanix.fix.trading.engine.sending.AmendOrderSending;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

@Service
public class EngineWSReplaceMapOrderHft extends AbstractEngineWSHft {

	@Override
	public Result process(IOrder order, Connection conn) {
		String LOCATION = "EngineWSReplaceMapOrderHft.process";

		Result result = new Result();

		WSModel wsModel = (WSModel) order;

		try {
			BLOrder blOrder = DAOCommon.getBlMapOrderInfo_byMapId(wsModel
					.getOrderMapId());
			// The request's quantity and price replace the loaded values before sending; the
			// quantity is set as the amend quantity.
			blOrder.setAmendQtty(wsModel.getQtty());
			blOrder.setPrice(wsModel.getPrice());
			AmendOrderSending sending = new AmendOrderSending();
			result = sending.amendOrder(blOrder);
			updateOrder(blOrder, result.getErrorCode(), result.getErrorMsg(),
					conn);
		}catch(Exception e)
		{
			// An exception here, including one from the lookup, returns the generic system-error
			// code and message.
			SLF4JLoggerProxy.error(LOCATION, e);
			result.setError(true);
			result.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
			result.setErrorMsg(CommonConstants.ERR_SYSTEM_ERROR_MSG);
		}
		return result;
	}

	private void updateOrder(BLOrder blOrder, String errCode, String errMsg,
			Connection conn) {
		String LOCATION = "EngineWSReplaceOrderHft.updateOrder";

		CallableStatement callableStatement = null;
		// retry the update a limited number of times before giving up
		for (int i = 0; i <= 5; i++) {
			try {
				callableStatement = conn.prepareCall(ConnectionManager.sqlMap
						.get("SQL_UPDATE_MAP_REPLACE_ORDER"));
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
				// Closes the statement after every attempt so repeated tries do not leave calls
				// open.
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
}
