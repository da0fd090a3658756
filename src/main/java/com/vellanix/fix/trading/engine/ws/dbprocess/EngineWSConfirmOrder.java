/*
 * Confirms an order through the procedure under SQL_WS_CONFIRM_NEW_ORDER, sending the order id,
 * the price check type and the tlid from the WSModel. Only a status code and a message come back.
 * Status "0" leaves the Result as created, any other status is copied into it, and an exception
 * yields the system error constants.
 */
package com.vellanix.fix.trading.engine.ws.dbprocess;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.model.WSModel;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

@Service
public class EngineWSConfirmOrder extends AbstractEngineWSDAO {

	@Override
	public Result process(WSModel requestData, Connection conn) {
		final String LOCATION = "EngineWSConfirmOrder.process";
		Result result = new Result(false, "0");
		CallableStatement callableStatement = null;
		try {
			// Placeholders in the stored SQL must match this layout: outputs in slots 1 and 2,
			// inputs in 3 to 5.
			callableStatement = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_WS_CONFIRM_NEW_ORDER"));
			callableStatement.registerOutParameter(1, java.sql.Types.VARCHAR);
			callableStatement.registerOutParameter(2, java.sql.Types.VARCHAR);

			callableStatement.setString(3, requestData.getBlOrderId());
			callableStatement.setString(4, requestData.getPriceChkType());
			callableStatement.setString(5, requestData.getTlid());

			callableStatement.execute();

			// A null status throws on equals and ends in the catch as a system error.
			if (!callableStatement.getString(1).equals("0")) {
				result.setError(true);
				result.setErrorCode(callableStatement.getString(1));
				result.setErrorMsg(callableStatement.getString(2));
			}

		} catch (Exception e) {
			SLF4JLoggerProxy.error(LOCATION, e);
			result.setError(true);
			result.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
			result.setErrorMsg(CommonConstants.ERR_SYSTEM_ERROR_MSG);

		} finally {
			try {
				// Closing only the statement keeps the caller's connection usable afterwards.
				if (callableStatement != null) {
					callableStatement.close();
				}
			} catch (SQLException e) {
				SLF4JLoggerProxy.error(LOCATION, e);
			}
		}

		return result;
	}

}
