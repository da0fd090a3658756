/*
 * Handles a new order as an AbstractPlaceOrder. processOrder runs the database call keyed
 * "SQL_PROCESS_NEW_ORDER" through DAOCommon. sendOrder passes BLOrders whose type is "1" to
 * NewOrderSending. The two response methods build a reject or a success execution report, and
 * updateOrder writes the outcome back through the "SQL_UPDATE_NEW_ORDER" call.
 */
package com.vellanix.fix.trading.engine.order.receive;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.execreport.ExecReportNewOrderReject;
import com.vellanix.fix.trading.engine.execreport.ExecReportNewOrderSuccess;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.fix.trading.engine.sending.NewOrderSending;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

import quickfix.Message;

@Service
public class NewPlaceOrder extends AbstractPlaceOrder {

	@Override
	public Result processOrder(IOrder order) {
		Result ret = new Result();
		try {
			ret = DAOCommon.processFLEXOrder(order, "SQL_PROCESS_NEW_ORDER");
		} catch (Exception e) {
			// An exception from the DAO call, runtime ones included, is turned into a system-error
			// Result rather than thrown, so the caller still gets a Result.
			ret.setError(true);
			ret.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
			ret.setErrorMsg("System error");
			SLF4JLoggerProxy.error(this, e);
		}
		return ret;
	}

	@Override
	public Result sendOrder(IOrder order) {
		Result ret = new Result();
		ret.setMessage("");
		// The cast requires a BLOrder, and any other IOrder throws ClassCastException here. For a
		// BLOrder whose type is not "1", the Result with an empty message is returned and nothing
		// is sent.
		BLOrder blOrder = (BLOrder) order;
		if (blOrder.getBlOdType().equals("1")) {
			NewOrderSending sending = new NewOrderSending();
			ret = sending.placeOrder(blOrder);
		}
		return ret;
	}

	@Override
	public Message doResponseErrorOrder(IOrder order) {
		return new ExecReportNewOrderReject().process(order);
	}
        
	@Override
	public Message doResponseSuccessOrder(IOrder order) {
		// A success report is built only for a FIX order with HandlInst "1" or a BLOrder of type
		// "1". Any other order gets null, which FixOrderProcessing logs instead of sending.
		if ((order instanceof FixOrderMsg && "1".equals(((FixOrderMsg) order).getHandlInst())) || (order instanceof BLOrder && ((BLOrder) order).getBlOdType().equals("1"))) {
			return new ExecReportNewOrderSuccess().process(order);
		}
		return null;
	}

	@Override
	public void updateOrder(IOrder order, String result) {
		String autoid = "";
		String msg = "";
		String allid = "";
		// Because the default is "1", a non-BLOrder order still reaches the update, with empty
		// autoid, message and order id.
		String blOdType = "1";
		if (order instanceof BLOrder) {
			BLOrder blorder = (BLOrder) order;
			autoid = blorder.getAutoid();
			msg = blorder.getFeedbackMsg();
			allid = blorder.getHftOrderId();
			blOdType = blorder.getBlOdType();
		}
		if (!blOdType.equals("1")) {
			return;
		}
		SLF4JLoggerProxy.info(this, autoid + " " + result + " " + msg + " " + allid + " ");
		Connection conn = null;
		CallableStatement callableStatement = null;
		ConnectionManager mgr = new ConnectionManager();
		try {
			conn = mgr.getConnection();
			// The parameters are bound in the order autoid, result, feedback message, order id.
			callableStatement = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_UPDATE_NEW_ORDER"));
			callableStatement.setString(1, autoid);
			callableStatement.setString(2, result);
			callableStatement.setString(3, msg);
			callableStatement.setString(4, allid);
			callableStatement.execute();
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
		} finally {
			try {
				if (callableStatement != null) {
					callableStatement.close();
				}
				mgr.closeConnection(conn);
			} catch (SQLException e) {
				SLF4JLoggerProxy.error(this, e);
			}
		}
	}

}
