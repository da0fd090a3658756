/*
 * Replaces a broker order through a stored call. It registers outputs 1 to 3, binds the order id,
 * quantity, price and tlid as inputs 4 to 7, and checks the status in output 1. A status other
 * than "0" turns the Result into an error carrying that code and the message from output 2.
 * Exceptions are logged and mapped to the common system error, and the statement is closed in
 * finally whichever path returns.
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
public class EngineWSReplaceBrokerOrder extends AbstractEngineWSDAO{

	@Override
	public Result process(WSModel odwsModel, Connection dbConn) {
		String LOCATION = "EngineWSReplaceBrokerOrder.process";
		Result result = new Result(false, "0");
		CallableStatement prepareCall = null;
		try{
			prepareCall = dbConn.prepareCall(ConnectionManager.sqlMap.get("SQL_WS_REPLACE_BROKER_ORDER"));
			prepareCall.registerOutParameter(1, java.sql.Types.VARCHAR);
			prepareCall.registerOutParameter(2, java.sql.Types.VARCHAR);
			prepareCall.registerOutParameter(3, java.sql.Types.VARCHAR);
			prepareCall.setString(4, odwsModel.getBlOrderId());
			// Quantity is bound as a long and price as a double, so the SQL parameters at
			// positions 5 and 6 must accept those types.
			prepareCall.setLong(5, odwsModel.getQtty());
			prepareCall.setDouble(6, odwsModel.getPrice());
			prepareCall.setString(7, odwsModel.getTlid());
			prepareCall.execute();
			// Outputs are read here, before finally closes the statement. A null status throws and
			// becomes the system error.
			if(!prepareCall.getString(1).equals("0")){
				result.setError(true);
				result.setErrorCode(prepareCall.getString(1));
				result.setErrorMsg(prepareCall.getString(2));
				return result;
			}
			return result;
		}catch (Exception e){
			SLF4JLoggerProxy.error(LOCATION, e);
			result.setError(true);
			result.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
			result.setErrorMsg(CommonConstants.ERR_SYSTEM_ERROR_MSG);
		}finally {
			try {
				if (prepareCall != null) {
					prepareCall.close();
				}
			} catch (SQLException e) {
				SLF4JLoggerProxy.error(LOCATION, e);
			}
		}
		return result;
	}

}
