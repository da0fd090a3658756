/*
 * Creates an order through the procedure under SQL_WS_MAKE_ORDER from the account, symbol,
 * quantity, price, price type, side and tlid in the WSModel. Unlike the cancel and place steps, it
 * reads no autoid back, only a status code and a message. Status "0" leaves the Result as created,
 * any other status is copied into it, and an exception sets the system error constants.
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
public class EngineWSMakeOrder extends AbstractEngineWSDAO {

	@Override
	public Result process(WSModel requestData, Connection conn) {
		final String LOCATION = "EngineWSMakeOrder.process";
		Result result = new Result(false, "0");
		CallableStatement callableStatement = null;
		try {
			callableStatement = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_WS_MAKE_ORDER"));
			// Outputs use slots 1 and 2, so the seven inputs fill slots 3 to 9 in the order shown.
			callableStatement.registerOutParameter(1, java.sql.Types.VARCHAR);
			callableStatement.registerOutParameter(2, java.sql.Types.VARCHAR);

			callableStatement.setString(3, requestData.getAcctno());
			callableStatement.setString(4, requestData.getSymbol());
			// Quantity and price are bound as a long and a double, so slots 5 and 6 of the
			// procedure must accept numeric values.
			callableStatement.setLong(5, requestData.getQtty()); 
			callableStatement.setDouble(6, requestData.getPrice());
			callableStatement.setString(7, requestData.getPriceType()); 
			callableStatement.setString(8, requestData.getSide());
			callableStatement.setString(9, requestData.getTlid());

			callableStatement.execute();

			// A null status makes equals throw, which the catch reports as a system error.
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
				// Only the statement is closed; the caller keeps ownership of the connection.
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
