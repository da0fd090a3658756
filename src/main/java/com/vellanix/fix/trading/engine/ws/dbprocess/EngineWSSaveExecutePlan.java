/*
 * Stores an execution plan for an order. The order id, plan text, info and tlid are bound as
 * inputs 3 to 6 of the SQL under SQL_WS_SAVE_EXECUTE_PLAN, and outputs 1 and 2 return a status and
 * a message. Status "0" leaves the initial success Result untouched, and any other status is
 * copied into it as an error. Exceptions are logged under LOCATION and replaced by the common
 * system error, and the statement is closed in finally.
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
public class EngineWSSaveExecutePlan extends AbstractEngineWSDAO{

	@Override
	public Result process(WSModel odwsModel, Connection dbConn) {
		String LOCATION = "EngineWSSaveExecutePlan.process";
		Result result = new Result(false, "0");
		CallableStatement prepareCall = null;
		try{
			prepareCall = dbConn.prepareCall(ConnectionManager.sqlMap.get("SQL_WS_SAVE_EXECUTE_PLAN"));
			prepareCall.registerOutParameter(1, java.sql.Types.VARCHAR);
			prepareCall.registerOutParameter(2, java.sql.Types.VARCHAR);
			prepareCall.setString(3, odwsModel.getBlOrderId());
			prepareCall.setString(4, odwsModel.getTxtPlan());
			prepareCall.setString(5, odwsModel.getInfo());
			prepareCall.setString(6, odwsModel.getTlid());
			prepareCall.execute();
			// Comparing against the literal "0" means a null status throws and reaches the catch
			// as a system error, not as the database's own code.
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
