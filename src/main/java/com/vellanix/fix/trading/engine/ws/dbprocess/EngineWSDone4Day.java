/*
 * Runs the procedure under SQL_WS_DONE4DAY for the order id and tlid in the WSModel, reading back
 * a status code and a message. Status "0" leaves the Result as it was created. Any other status,
 * with its message, is copied into the Result, and an exception sets the system error constants.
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
public class EngineWSDone4Day extends AbstractEngineWSDAO {

	@Override
	public Result process(WSModel requestData, Connection conn) {
		final String LOCATION = "EngineWSDone4Day.process";
		Result result = new Result(false, "0");
		CallableStatement callableStatement = null;
		try {
			callableStatement = conn.prepareCall(ConnectionManager.sqlMap
					.get("SQL_WS_DONE4DAY"));
			// Two outputs take slots 1 and 2, so the two inputs bind at 3 and 4, in the order the
			// stored SQL expects.
			callableStatement.registerOutParameter(1, java.sql.Types.VARCHAR);
			callableStatement.registerOutParameter(2, java.sql.Types.VARCHAR);

			callableStatement.setString(3, requestData.getBlOrderId());
			callableStatement.setString(4, requestData.getTlid());

			callableStatement.execute();

			// If the procedure leaves the status null, equals throws and the catch reports a
			// system error.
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
				// The statement is always closed here, while the connection remains the caller's
				// to close.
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
