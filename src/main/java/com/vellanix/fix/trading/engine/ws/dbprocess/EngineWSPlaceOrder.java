/*
 * Places an order through the procedure under SQL_WS_PLACE_ORDER, sending the order id, quantity,
 * price, price type and tlid from the WSModel. Status "0" in output one stores output three in the
 * model as its autoid, which the caller reads from that same object. Any other status copies the
 * code and the message from output two into the Result. Any exception sets the system error
 * constants.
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
public class EngineWSPlaceOrder extends AbstractEngineWSDAO {

	@Override
	public Result process(WSModel requestData, Connection conn) {
		final String LOCATION = "EngineWSPlaceOrder.process";
		Result result = new Result(false, "0");
		CallableStatement callableStatement = null;
		try {
			callableStatement = conn.prepareCall(ConnectionManager.sqlMap
					.get("SQL_WS_PLACE_ORDER"));
			// Three outputs fill slots 1 to 3, so the inputs run from 4 to 8, and the stored SQL
			// must follow this order.
			callableStatement.registerOutParameter(1, java.sql.Types.VARCHAR);
			callableStatement.registerOutParameter(2, java.sql.Types.VARCHAR);
			callableStatement.registerOutParameter(3, java.sql.Types.VARCHAR);

			callableStatement.setString(4, requestData.getBlOrderId());
			// Quantity goes in as a long and price as a double, not as strings.
			callableStatement.setLong(5, requestData.getQtty());
			callableStatement.setDouble(6, requestData.getPrice());
			callableStatement
					.setString(7, requestData.getPriceType());
			callableStatement.setString(8, requestData.getTlid());

			callableStatement.execute();

			// A null status throws on equals and reaches the catch as a system error.
			if (!callableStatement.getString(1).equals("0")) {
				result.setError(true);
				result.setErrorCode(callableStatement.getString(1));
				result.setErrorMsg(callableStatement.getString(2));
			} else {
				// Set only on success; a failed call leaves the model's autoid unchanged.
				requestData.setAutoid(callableStatement.getString(3));
			}

		} catch (Exception e) {
			SLF4JLoggerProxy.error(LOCATION, e);
			result.setError(true);
			result.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
			result.setErrorMsg(CommonConstants.ERR_SYSTEM_ERROR_MSG);

		} finally {
			try {
				// The statement is closed whether or not the call failed, and the connection is
				// left open for the caller.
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
