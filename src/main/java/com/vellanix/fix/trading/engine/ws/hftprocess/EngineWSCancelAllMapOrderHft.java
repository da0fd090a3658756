/*
 * Cancels several mapped orders in one request. process splits the model's autoid on ";" into map
 * ids and looks each one up through DAOCommon. For each order found, it sends a cancel with
 * CancelOrderSending and then stores the outcome with updateOrder on the same connection. Ids with
 * no matching order are logged and skipped. An exception ends the loop and is returned as the
 * system error.
 */
package com.vellanix.fix.trading.engine.ws.hftprocess;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.fix.trading.engine.model.WSModel;
import com.vellanix.fix.trading.engine.sending.CancelOrderSending;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

@Service
public class EngineWSCancelAllMapOrderHft extends AbstractEngineWSHft{

	@Override
	public Result process(IOrder order, Connection dbConn) {
		final String LOCATION = "EngineWSCancelAllMapOrderHft.process";
		Result result = new Result();
		// The cast expects a WSModel; any other IOrder throws ClassCastException before the try.
		WSModel wsModel = (WSModel) order;
		try{
			
			BLOrder blOrder = null;
			CancelOrderSending cancelOrderSending = new CancelOrderSending();
			
			if(wsModel.getAutoid() != null && wsModel.getAutoid().length() > 0){
				// For "12;;15" the split yields "12", "" and "15"; the empty entry is skipped
				// below, and split itself drops trailing empty entries.
				String autoid[] = wsModel.getAutoid().split(";");
				for(String mapId : autoid){
					if(mapId != null && !mapId.equals("")){
						blOrder = DAOCommon.getBlMapOrderInfo_byMapId(mapId);
						if(blOrder == null){
							SLF4JLoggerProxy.info(LOCATION, "Order Not Found mapId="+mapId);
							continue;
						} else {
							// Each cancel overwrites result, so the method returns the last
							// cancel's Result, or the default one if no cancel was sent.
							result = cancelOrderSending.cancelOrder(blOrder);
							updateOrder(blOrder, result.getErrorCode(), result.getErrorMsg(), dbConn);
						}
					}
				}
			}
		}catch (Exception e){
			SLF4JLoggerProxy.error(LOCATION, e);
			result.setError(true);
			result.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
			result.setErrorMsg(CommonConstants.ERR_SYSTEM_ERROR_MSG);
		}
		return result;
	}
	
	private void updateOrder(BLOrder blOrder,String errCode,String errMsg, Connection dbConn){
		final String LOCATION = "EngineWSCancelAllMapOrderHft.updateOrder";
		CallableStatement prepareCall = null;
		// Makes at most six attempts (i from 0 to 5) and stops at the first execute that does not
		// throw. Failures are logged and retried at once; if all six fail, the method returns
		// without reporting it.
		for(int i = 0; i <= 5; i++){
			try{
				prepareCall = dbConn.prepareCall(ConnectionManager.sqlMap.get("SQL_UPDATE_MAP_CANCEL_ORDER"));
				prepareCall.setString(1, blOrder.getBlMapOrderId());
				prepareCall.setString(2, blOrder.getBlOrderId());
				prepareCall.setString(3, blOrder.getHftOrderId());
				prepareCall.setString(4, errCode);
				prepareCall.setString(5, errMsg);
				// The break still passes through finally, so the statement is closed on success
				// too.
				prepareCall.execute();
				break;
			}catch (Exception e){
				SLF4JLoggerProxy.error(LOCATION, e);
			}finally {
				try {
					if (prepareCall != null) {
						prepareCall.close();
					}
				} catch (SQLException e) {
					SLF4JLoggerProxy.error(LOCATION, e);
				}
			}
		}
	}

}
