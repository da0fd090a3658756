/*
 * Cancels every mapped order listed in the model's autoid, separated by ";". Each id is looked up
 * through DAOCommon and cancelled through CancelOrderSending, and its outcome is stored with
 * updateOrder. updateOrder logs the map id, blOrderId and hftOrderId before each attempt. Missing
 * orders are logged and skipped. A main method prints the result of a regular-expression split for
 * manual checking.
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
import java.util.Arrays;

import org.springframework.stereotype.Service;

@Service
public class EngineWSCancelOrderHft extends AbstractEngineWSHft{

	@Override
	public Result process(IOrder order, Connection dbConn) {
		final String LOCATION = "EngineWSCancelOrderHft.process";
		// Stays the default Result when autoid is null or empty, or when none of the listed ids is
		// found.
		Result result = new Result();
		WSModel wsModel = (WSModel) order;
		try{
			BLOrder blOrder = null;
			CancelOrderSending cancelOrderSending = new CancelOrderSending();
			
			if(wsModel.getAutoid() != null && wsModel.getAutoid().length() > 0){
				String autoid[] = wsModel.getAutoid().split(";");
				for(String mapId : autoid){
					if(mapId != null && !mapId.equals("")){
						blOrder = DAOCommon.getBlMapOrderInfo_byMapId(mapId);
						if(blOrder == null){
							SLF4JLoggerProxy.info(LOCATION, "Order Not Found mapId="+mapId);
							continue;
						} else {
							// Each cancel overwrites result, so a failed earlier cancel is not
							// visible if a later one succeeds.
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
		final String LOCATION = "EngineWSCancelOrderHft.updateOrder";
		CallableStatement prepareCall = null;
		// Up to six attempts; each attempt's statement is closed in finally before the next
		// attempt prepares a new one.
		for(int i = 0; i <= 5; i++){
			try{
				// This is logged inside the loop, so every retry writes the ids again.
				SLF4JLoggerProxy.info(LOCATION, String.format("cancelMapId=%s, blOrderId=%s, hftOrderId=%s", blOrder.getBlMapOrderId(), blOrder.getBlOrderId(), blOrder.getHftOrderId()));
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
	
	public static void main(String[] args) {
		String str = "123456789|1234";
		// split takes a regular expression, and "/|" matches a slash or the empty string. The
		// 14-character input therefore splits into 14 one-character items, and the last line
		// prints that array with 14 appended.
		String[] arrStr = str.split("/|");
		
		for(String item:arrStr)
			System.out.println(item);
		
		System.out.println(Arrays.toString(arrStr)+arrStr.length);
	}
}
