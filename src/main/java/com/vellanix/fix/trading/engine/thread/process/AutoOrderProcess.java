/*
 * Sends pending automatic orders to the order web service during the trading windows and stores
 * each reply in the database. process() first checks the clock. It then holds a per-instance lock
 * and opens one connection, which reads the pending orders through a stored procedure that returns
 * a cursor. For each order it fills a message template, sends it through EngineWSProcess, reads
 * ERRORCODE and ERRORMESSAGE from the JSON reply and records them with a second stored procedure.
 * The same connection serves the fetch and every update, and it is closed once at the end.
 */
package com.vellanix.fix.trading.engine.thread.process;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.model.AutoOrder;
import com.vellanix.fix.trading.engine.ws.process.EngineWSProcess;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AutoOrderProcess {

	@Autowired
	private EngineWSProcess engineWSProcess;
	/**
	 * Held for a whole process() run, so two runs on this instance never fetch and send the same
	 * batch at once.
	 */
	private Object _synchPlaceOrder = new Object();

	/**
	 * Checks whether the current time lies inside the morning (09:00-11:30)
	 * or afternoon (13:00-15:00) order window.
	 */
	private boolean checkTimeOrder() {
		boolean bRet = false;
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		try {
			// Formatting to "HH:mm" and parsing back keeps only hour and minute, so both sides are
			// compared on the same day. after/before are strict: 09:00 and 13:00 themselves fall
			// outside the window, and so do 11:30 and 15:00, while 09:01 and 11:29 fall inside.
			if ((dateFormat.parse(dateFormat.format(date)).after(dateFormat.parse("09:00")) && dateFormat.parse(dateFormat.format(date)).before(dateFormat.parse("11:30")))
					|| (dateFormat.parse(dateFormat.format(date)).after(dateFormat.parse("13:00")) && dateFormat.parse(dateFormat.format(date)).before(dateFormat.parse("15:00")))
					) {
				bRet = true;
			} else {
				SLF4JLoggerProxy.info(this, "Current time: " +date.toString() +" Out Of Order Time");
			}
		} catch (ParseException e) {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Builds the fe7002 web service message for the given auto order.
	 * @param order
	 * @return
	 */
	private String buildWsOrderMsg(AutoOrder order) {
		// replaceAll treats each placeholder as a regex and each value as a replacement string, in
		// which '$' and '\' have special meaning.
		String message = CommonConstants.MSG_FIX_PLACE_ORDER;
		message = message.replaceAll("BLORDERID_VALUE", order.getBlOrderId());
		message = message.replaceAll("QTTY_VALUE", String.valueOf(order.getQuantity()));
		message = message.replaceAll("PRICETYPE_VALUE", order.getPriceType());
		message = message.replaceAll("PRICE_VALUE", String.valueOf(order.getPrice()));
		message = message.replaceAll("TLID_VALUE", CommonConstants.BL_USER_ID);
		SLF4JLoggerProxy.info(this, "From AutoOrder: " + order.toString() + " To WsOrder: " + message);
		return message;
	}

	/**
	 * @param conn
	 * @return
	 */
	private List<AutoOrder> getProcessOrder(Connection conn) {
		// Calls the stored procedure with the cursor as out-parameter 1. On any exception it logs
		// the error and returns the rows read so far, so the result is never null but may be
		// incomplete.
		List<AutoOrder> list = new ArrayList<AutoOrder>();
		CallableStatement statement = null;
		try {
			statement = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_GET_EXECUTE_AUTO_ORDER"));
			statement.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			statement.execute();
			ResultSet rs = (ResultSet) statement.getObject(1);
			while (rs.next()){
				list.add(new AutoOrder(rs));
			}
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
		} finally {
			try{
				if (statement != null)
					statement.close();
			}catch(SQLException e){}
		}
		return list;
	}

	/**
	 * @param order
	 * @param errorcode
	 * @param errormessage
	 * @param conn
	 */
	private void updateOrder(AutoOrder order, String errorcode, String errormessage, Connection conn){
		// Records the web service outcome for the row identified by the auto id. Errors are logged
		// and swallowed, so the caller's loop goes on to the next order.
		try (CallableStatement statement = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_UPDATE_EXECUTE_AUTO_ORDER"))) {
			statement.setString(1, order.getAutoId());
			statement.setString(2, errorcode);
			statement.setString(3, errormessage);
			statement.execute();

		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
		}
	}

	public void process(){
		// The window is checked before taking the lock, so calls outside trading hours return at
		// once without touching the database.
		if (!checkTimeOrder())
			return;
		synchronized (_synchPlaceOrder) {
			long startTime = System.currentTimeMillis();
			ConnectionManager mgr = new ConnectionManager();
			Connection conn = null;
			try {
				conn = mgr.getConnection();
				List<AutoOrder> list = getProcessOrder(conn);
				AutoOrder order = null;
				String wsMsg = null;
				String retMsg = null;
				int countOrder = 0;
				if (list != null) {
					// Works from the head of the list and removes each order after its reply is
					// recorded, so the list empties once every order has been handled.
					while (!list.isEmpty()) {
						order = list.get(0);
						wsMsg = buildWsOrderMsg(order);
						retMsg = engineWSProcess.process(wsMsg);
						// A reply that is not JSON or lacks either key throws here. That leaves
						// the order without an update and abandons the rest of the batch for this
						// run, because the exception is caught only outside the loop.
						JSONObject objJSON = new JSONObject(retMsg);
						String errorCode = objJSON.getString("ERRORCODE");
						String errorMessage = objJSON.getString("ERRORMESSAGE");
						updateOrder(order, errorCode, errorMessage, conn);
						// Counts orders for which an update was attempted, whether or not it
						// succeeded.
						countOrder++;
						list.remove(order);
					}
				}
				long endTime = System.currentTimeMillis();
				SLF4JLoggerProxy.info(this, "Process  Done. Order Count=" + countOrder + " Total Time=" + (endTime - startTime));
			} catch (Exception e) {
				SLF4JLoggerProxy.error(this, e);
			} finally {
				// Runs on success and on failure, so the connection opened at the start of the run
				// is always handed back.
				mgr.closeConnection(conn);
			}
		}
	}

	/**
	 * Builds and prints one sample message from a hand-made order. No database or web service is
	 * involved.
	 */
	public static void main(String[] args){
		AutoOrder order = new AutoOrder();
		order.setBlOrderId("201803140000004341");
		order.setAutoId("33");
		order.setTime_interval("21-06-2019 09:05:00");
		order.setQuantity(3000L);
		order.setPriceType("MTL");
		order.setPrice("25800");
		AutoOrderProcess process = new AutoOrderProcess();
		String message = process.buildWsOrderMsg(order);
		System.out.println(message);
	}
}
