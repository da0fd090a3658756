/*
 * Replaces a mapped order. It binds the order id, map id, quantity, price and tlid as inputs 4 to
 * 8, runs the SQL under SQL_WS_REPLACE_MAP_ORDER, and checks the status in output 1. On status "0"
 * it overwrites the caller's WSModel map id with output 3, so the caller sees the new mapping
 * through the model it passed in, not through the Result. Other statuses become an error Result
 * with the message from output 2, and exceptions become the system error.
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
public class EngineWSReplaceMapOrder extends AbstractEngineWSDAO{

	@Override
	public Result process(WSModel odwsModel, Connection dbConn) {
		String LOCATION = "EngineWSReplaceMapOrder.process";
		Result result = new Result(false, "0");
		CallableStatement prepareCall = null;
		try{
			// All three outputs (status, message and map id) must be registered before execute so
			// they can be read after it.
			prepareCall = dbConn.prepareCall(ConnectionManager.sqlMap.get("SQL_WS_REPLACE_MAP_ORDER"));
			prepareCall.registerOutParameter(1, java.sql.Types.VARCHAR);
			prepareCall.registerOutParameter(2, java.sql.Types.VARCHAR);
			prepareCall.registerOutParameter(3, java.sql.Types.VARCHAR);
			prepareCall.setString(4, odwsModel.getBlOrderId());
			prepareCall.setString(5, odwsModel.getOrderMapId());
			prepareCall.setLong(6, odwsModel.getQtty());
			prepareCall.setDouble(7, odwsModel.getPrice());
			prepareCall.setString(8, odwsModel.getTlid());
			prepareCall.execute();
			if(!prepareCall.getString(1).equals("0")){
				result.setError(true);
				result.setErrorCode(prepareCall.getString(1));
				result.setErrorMsg(prepareCall.getString(2));
				return result;
			}else {
				// The model changes only on success. After an error status or an exception, it
				// keeps the map id it was passed.
				odwsModel.setOrderMapId(prepareCall.getString(3));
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
