/*
 * Cancels one mapped order. The model's autoid is used directly as a single map id and looked up
 * through DAOCommon. A cancel is then sent with CancelOrderSending, and its error code and message
 * are written back with updateOrder on the given connection. Any exception is logged and returned
 * as the common system error.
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
public class EngineWSCancelMapOrderHft extends AbstractEngineWSHft{

	@Override
	public Result process(IOrder order, Connection dbConn) {
		final String LOCATION = "EngineWSCancelMapOrderHft.process";
		Result result = new Result();
		WSModel wsModel = (WSModel) order;
		try{
			// The whole autoid string is the lookup key here. ";" is not treated as a separator,
			// so "12;15" is looked up as one id.
			BLOrder blOrder = DAOCommon.getBlMapOrderInfo_byMapId(wsModel.getAutoid());
			CancelOrderSending cancelOrderSending = new CancelOrderSending();
			result = cancelOrderSending.cancelOrder(blOrder);
			// Runs after the cancel, so the stored code and message are those of this cancel
			// attempt, whether it succeeded or failed.
			updateOrder(blOrder, result.getErrorCode(), result.getErrorMsg(), dbConn);
		}catch (Exception e){
			SLF4JLoggerProxy.error(LOCATION, e);
			result.setError(true);
			result.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
			result.setErrorMsg(CommonConstants.ERR_SYSTEM_ERROR_MSG);
		}
		return result;
	}
	
	private void updateOrder(BLOrder blOrder,String errCode,String errMsg, Connection dbConn){
		final String LOCATION = "EngineWSCancelMapOrderHft.updateOrder";
		CallableStatement prepareCall = null;
		// Makes up to six attempts and breaks at the first successful execute. updateOrder returns
		// nothing, so even if every attempt fails, process still returns the cancel's Result.
		for(int i = 0; i <= 5; i++){
			try{
				prepareCall = dbConn.prepareCall(ConnectionManager.sqlMap.get("SQL_UPDATE_MAP_CANCEL_ORDER"));
				prepareCall.setString(1, blOrder.getBlMapOrderId());
				prepareCall.setString(2, blOrder.getBlOrderId());
				prepareCall.setString(3, blOrder.getHftOrderId());
				prepareCall.setString(4, errCode);
				prepareCall.setString(5, errMsg);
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
