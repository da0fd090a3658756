/*
 * Adds a note to an order through the procedure stored in sqlMap under SQL_WS_ADD_BROKER_NOTE,
 * passing the order id, note and tlid from the WSModel. A status code of "0" in output one leaves
 * the Result as created. Any other code is copied into the Result with the message from output
 * two. Any exception yields the system error constants.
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
public class EngineWSAddBrokerNote extends AbstractEngineWSDAO {

	@Override
	public Result process(WSModel requestData, Connection conn) {
		final String LOCATION = "EngineWSAddBrokerNote.process";
		Result result = new Result(false, "0");
		CallableStatement callableStatement = null;
		try {
			// The SQL text must list its placeholders in the order bound here: the two outputs
			// first, then the three inputs starting at slot 3.
			callableStatement = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_WS_ADD_BROKER_NOTE"));
			callableStatement.registerOutParameter(1, java.sql.Types.VARCHAR);
			callableStatement.registerOutParameter(2, java.sql.Types.VARCHAR);

			callableStatement.setString(3, requestData.getBlOrderId());
			callableStatement.setString(4, requestData.getNote());
			callableStatement.setString(5, requestData.getTlid());

			callableStatement.execute();

			// A null status code makes equals throw, so the catch reports it as a system error
			// instead of a procedure error.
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
			// Only the statement is closed here; the connection stays open for the caller that
			// passed it in.
			try {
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
