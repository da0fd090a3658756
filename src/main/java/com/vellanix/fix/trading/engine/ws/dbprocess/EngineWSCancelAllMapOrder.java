/*
 * Runs the procedure stored under SQL_WS_CANCEL_ALL_MAP_ORDER for the order id and tlid in the
 * WSModel. It reads a status code, a message and an autoid back as three string outputs. Status
 * "0" copies the autoid into the model. Any other status puts the code and message into the
 * Result. An exception of any kind is reported with the system error code and message.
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
public class EngineWSCancelAllMapOrder extends AbstractEngineWSDAO {

	@Override
	public Result process(WSModel requestData, Connection conn) {
		final String LOCATION = "EngineWSCancelAllMapOrder.process";
		Result result = new Result(false, "0");
		CallableStatement callableStatement = null;
		try {
			callableStatement = conn.prepareCall(ConnectionManager.sqlMap
					.get("SQL_WS_CANCEL_ALL_MAP_ORDER"));
			// Outputs take slots 1 to 3 and inputs 4 and 5, matching the placeholder order of the
			// stored SQL text.
			callableStatement.registerOutParameter(1, java.sql.Types.VARCHAR);
			callableStatement.registerOutParameter(2, java.sql.Types.VARCHAR);
			callableStatement.registerOutParameter(3, java.sql.Types.VARCHAR);

			callableStatement.setString(4, requestData.getBlOrderId());
			callableStatement.setString(5, requestData.getTlid());

			callableStatement.execute();

			// A null status throws on equals and is reported through the catch as a system error.
			if (!callableStatement.getString(1).equals("0")) {
				result.setError(true);
				result.setErrorCode(callableStatement.getString(1));
				result.setErrorMsg(callableStatement.getString(2));
			} else {
				// Written only on success, so on failure the model's autoid is left as it was.
				requestData.setAutoid(callableStatement.getString(3));
			}

		} catch (Exception e) {
			SLF4JLoggerProxy.error(LOCATION, e);
			result.setError(true);
			result.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
			result.setErrorMsg(CommonConstants.ERR_SYSTEM_ERROR_MSG);

		} finally {
			try {
				if (callableStatement != null) {
					// Only the statement is closed; the caller still owns the connection.
					callableStatement.close();
				}
			} catch (SQLException e) {
				SLF4JLoggerProxy.error(LOCATION, e);
			}
		}

		return result;
	}

}
