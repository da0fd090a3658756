/*
 * Runs the FIX trading engine's database reads and writes over plain JDBC. It stores incoming FIX
 * order messages and outgoing responses, draws ids from database sequences, calls stored
 * procedures that process or amend orders, and loads single orders and error texts. Each method
 * creates its own ConnectionManager, takes a connection, runs one statement, and then closes the
 * statement and hands the connection back in a finally block, so calls share no connection or
 * state. Several statements are fetched by key from ConnectionManager.sqlMap instead of being
 * written inline. Apart from processFLEXOrder, which rethrows, the methods log a caught exception
 * and carry on with their default value.
 */
package com.vellanix.fix.trading.engine.data.dao;

import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.springframework.stereotype.Service;

/**
 * Declared as a Spring service, yet only getFixMessageID and getReportID are instance methods;
 * every other method is static and can be called without an instance.
 */
@SuppressWarnings("unused")
@Service
public class DAOCommon {
	
	/**
     * tạo lưu order vào db
     */
	public static void persistentFix(FixOrderMsg order) {
        Connection conn = null;
        ConnectionManager mgr = new ConnectionManager();
        PreparedStatement ps = null;

        try {
            // The 21 placeholders are bound below in the same order as this column list, so adding
            // or moving a column means renumbering every bind index after it.
            String sql = "INSERT INTO fix_message_temp (autoid, msgtype, ClOrdID, OrigClordid, Account, Side, Symbol, OrderQty, Price, OrdType, "
            		+ "TimeInForc, HandlInst, TransactionTime, SenderSubID, TargetCompID, SenderCompID, TargetSubID, BeginString, SecurityExchange, "
            		+ "Text, TargetStrategy) "
            		+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            conn = mgr.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, order.getAutoid());
            ps.setString(2, order.getMsgType());
            ps.setString(3, order.getClOrdID());//clorid
            ps.setString(4, order.getOrigClordid());//origclordid
            ps.setString(5, order.getAccount());//account
            // Side, order type and time in force pass through String.valueOf, so they are stored
            // as text whatever type their getters return.
            ps.setString(6, String.valueOf(order.getSide()));//side
            ps.setString(7, order.getSymbol());//symbol
            ps.setDouble(8, order.getOrderQty());
            ps.setDouble(9, order.getPrice());
            ps.setString(10, String.valueOf(order.getOrdType()));//ordType
            ps.setString(11, String.valueOf(order.getTimeInForc()));//timeInForc
            ps.setString(12, order.getHandlInst());
            ps.setString(13, order.getTransactionTime());//transactTime
            ps.setString(14, order.getSenderSubID());
            ps.setString(15, order.getTargetCompID());
            ps.setString(16, order.getSenderCompID());
            ps.setString(17, order.getTargetSubID());
            ps.setString(18, order.getBeginString());
            ps.setString(19, order.getSecurityExchange());
            ps.setString(20, order.getText());
            ps.setString(21, order.getTargetStrategy());
            
            ps.executeUpdate();
            // Commits on this same connection before the finally block hands it to
            // closeConnection.
            conn.commit();
        } catch (Exception e) {
        	// Any failure, including failing to get a connection, is logged and swallowed, so the
        	// caller cannot tell whether the row was stored.
        	SLF4JLoggerProxy.error("DAOCommon.persistentFix",e);
        } finally {
            // The statement is closed before the connection is returned; if ps.close throws,
            // closeConnection is skipped and the SQLException is only logged.
            try {
                if (ps != null) {
                    ps.close();
                }
                mgr.closeConnection(conn);
            } catch (SQLException e) {
            	SLF4JLoggerProxy.error("DAOCommon.persistentFix",e);
            }
        }
    }
	
	/**
	 * Stores one response message with its type and target, keyed by the next value of
	 * seq_fix_message_response; like persistentFix, it commits itself and logs a failure instead
	 * of throwing.
	 */
	public static void persistentResponse(String msgType, String target, String message) {
        Connection conn = null;
        ConnectionManager mgr = new ConnectionManager();
        PreparedStatement ps = null;
        try {
            // The id is drawn inside the INSERT, so only three parameters are bound and the caller
            // never sees the generated id.
            String sql = "INSERT INTO fix_message_response (id, msgtype, target, messase) VALUES (seq_fix_message_response.nextval, ?, ?, ?)";
            
            conn = mgr.getConnection();
            ps = conn.prepareStatement(sql);
            
            ps.setString(1, msgType);
            ps.setString(2, target);
            ps.setString(3, message);
            
            ps.executeUpdate();
            conn.commit();
        } catch (Exception e) {
        	SLF4JLoggerProxy.error("DAOCommon.persistentResponse",e);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                mgr.closeConnection(conn);
            } catch (SQLException e) {
            	SLF4JLoggerProxy.error("DAOCommon.persistentResponse",e);
            }
        }
    }
	
	/**
	 * Returns the next value of seq_fix_message_temp, or 0 when the connection or query fails; the
	 * loop keeps the last row read, and a select from DUAL yields one row.
	 */
	public long getFixMessageID() {
		long result = 0l;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ConnectionManager mgr = new ConnectionManager();
        try {
            conn = mgr.getConnection();
            // sequence
            String sql = "SELECT seq_fix_message_temp.nextval VAL FROM DUAL"; 
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
            	result = rs.getLong("VAL");
            }
        } catch (Exception e) {
            SLF4JLoggerProxy.error(this, e);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                mgr.closeConnection(conn);
            } catch (SQLException e) {
            	SLF4JLoggerProxy.error(this, e);
            }
        }
        return result;
	}
	
	/**
	 * Same sequence read as getFixMessageID but from seq_exec_rpt and read as a String, so a
	 * failure yields an empty string rather than 0.
	 */
	public String getReportID() {
		String result = "";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ConnectionManager mgr = new ConnectionManager();
        try {
            conn = mgr.getConnection();
            // sequence
            String sql = "SELECT seq_exec_rpt.nextval VAL FROM DUAL"; 
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
            	result = rs.getString("VAL");
            }
        } catch (Exception e) {
            SLF4JLoggerProxy.error(this, e);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                mgr.closeConnection(conn);
            } catch (SQLException e) {
            	SLF4JLoggerProxy.error(this, e);
            }
        }
        return result;
	}
	
	/**
	 * Builds an eight-character request id from seq_blRequest: the value is prefixed with eight
	 * zeros and only the last eight characters are kept, so 42 becomes 00000042 and 123456789
	 * becomes 23456789.
	 */
	public static String getBlRequestId(){
		String result = "";
		Connection conn = null;
		Statement stmt = null;
        ResultSet rs = null;
        ConnectionManager mgr = new ConnectionManager();
        try {
        	conn = mgr.getConnection();
        	//sequence
            String sql = "SELECT seq_blRequest.nextval VAL FROM DUAL";
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql);
            while(rs.next()){
            	result = "00000000" + rs.getString("VAL");
            }
            // With no row, result stays empty and substring(-8) throws
            // StringIndexOutOfBoundsException, which the SQLException catch below does not take,
            // so it reaches the caller.
            result = result.substring(result.length() - 8);
        }catch(SQLException e){
        	SLF4JLoggerProxy.error("DAOCommon.getBlRequestId",e);
        }finally{
        	try{
        		if(stmt != null){
        			stmt.close();
        		}
        		mgr.closeConnection(conn);
        	}catch(SQLException e){
        		SLF4JLoggerProxy.error("DAOCommon.getBlRequestId",e);
        	}
        }
        return result;
	}
	
	/**
	 * Runs the stored procedure whose call text is stored under callableProcedure in
	 * ConnectionManager.sqlMap, passing the order's autoid, and turns the procedure's output into
	 * a Result.
	 */
	public static Result processFLEXOrder(IOrder order, String callableProcedure) throws Exception{
        Result result = new Result();
        Connection conn = null;
        CallableStatement callableStatement = null;
        ConnectionManager mgr = new ConnectionManager();
        // Only FixOrderMsg and BLOrder supply an autoid; any other IOrder implementation reaches
        // the procedure as an empty string.
        String autoid = "";
        if (order instanceof FixOrderMsg) {
            autoid = ((FixOrderMsg)order).getAutoid();
        }
        if (order instanceof BLOrder) {
            autoid = ((BLOrder)order).getAutoid();
        }
        
        try{
        	conn = mgr.getConnection();
            callableStatement = conn.prepareCall(ConnectionManager.sqlMap.get(callableProcedure));
            // The call text must take two output parameters first, error code then message, and
            // the autoid as the third input; changing that shape means changing these indexes.
            callableStatement.registerOutParameter(1,Types.VARCHAR); // out error
            callableStatement.registerOutParameter(2,Types.VARCHAR); // out msg
            callableStatement.setString(3, autoid); // order autoid
            callableStatement.execute();
            // An error code of "0" leaves the Result as created; any other code, for example
            // "-100", sets the error flag together with that code and the procedure's message.
            if (!callableStatement.getString(1).equals("0")){
            	result.setError(true);
            	result.setErrorCode(callableStatement.getString(1));
            	result.setErrorMsg(callableStatement.getString(2));
            }
        }catch (Exception e){
           // Unlike the other methods, the exception is rethrown after logging, so callers handle
           // database failures themselves; the finally block still releases the statement and
           // connection.
           SLF4JLoggerProxy.error("DAOCommon.processFLEXOrder",e);
           throw e;
        }finally{
           try{
              if (callableStatement != null){
                 callableStatement.close();
              }
              mgr.closeConnection(conn);
           }catch (SQLException e){
        	   SLF4JLoggerProxy.error("DAOCommon.processFLEXOrder",e);
           }
        }
        return result;
	}
	
	/**
	 * Loads at most one order by client order id through SQL_SELECT_ORDER_DETAIL_BY_CLORDID;
	 * BLOrder is built from the current row, only the first row is used, and null is returned when
	 * no row matches or the query fails.
	 */
	public static BLOrder getBlOrderInfo_byClordid(String clOrdId){
		BLOrder blOrder = null;
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ConnectionManager mgr = new ConnectionManager();
        try {
            conn = mgr.getConnection();
            ps = conn.prepareStatement(ConnectionManager.sqlMap.get("SQL_SELECT_ORDER_DETAIL_BY_CLORDID"));
            ps.setString(1, clOrdId);
            rs = ps.executeQuery();
            if(rs.next()){
            	blOrder = new BLOrder(rs);
            }
        }catch(Exception e){
        	SLF4JLoggerProxy.error("DAOCommon.getBlOrderInfo_byClordid",e);
        }finally{
        	try{
        		if(ps != null){
        			ps.close();
        		}
        		mgr.closeConnection(conn);
        	}catch(SQLException e){
        		SLF4JLoggerProxy.error("DAOCommon.getBlOrderInfo_byClordid",e);
        	}
        }
		return blOrder;
	}
	
	/**
	 * Same lookup as getBlOrderInfo_byClordid, keyed by hftOrderid through
	 * SQL_SELECT_ORDER_DETAIL_BY_HFTORDERID, so callers must check for null.
	 */
	public static BLOrder getBlOrderInfo_byHftOrderid(String hftOrderid){
		BLOrder blOrder = null;
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ConnectionManager mgr = new ConnectionManager();
        try {
            conn = mgr.getConnection();
            ps = conn.prepareStatement(ConnectionManager.sqlMap.get("SQL_SELECT_ORDER_DETAIL_BY_HFTORDERID"));
            ps.setString(1, hftOrderid);
            rs = ps.executeQuery();
            if(rs.next()){
            	blOrder = new BLOrder(rs);
            }
        }catch(Exception e){
            SLF4JLoggerProxy.error("DAOCommon.getBlOrderInfo_byHftOrderid",e);
        }finally{
        	try{
        		if(ps != null){
        			ps.close();
        		}
        		mgr.closeConnection(conn);
        	}catch(SQLException e){
        		SLF4JLoggerProxy.error("DAOCommon.getBlOrderInfo_byHftOrderid",e);
        	}
        }
		return blOrder;
	}
	
	/**
	 * Same lookup again, keyed by blOrderId through SQL_SELECT_ORDER_DETAIL_BY_BLORDERID.
	 */
	public static BLOrder getBlOrderInfo_byBlOrderId(String blOrderId){
		BLOrder blOrder = null;
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ConnectionManager mgr = new ConnectionManager();
        try {
            conn = mgr.getConnection();
            ps = conn.prepareStatement(ConnectionManager.sqlMap.get("SQL_SELECT_ORDER_DETAIL_BY_BLORDERID"));
            ps.setString(1, blOrderId);
            rs = ps.executeQuery();
            if(rs.next()){
            	blOrder = new BLOrder(rs);
            }
        }catch(Exception e){
        	SLF4JLoggerProxy.error("DAOCommon.getBlOrderInfo_byBlOrderId",e);
        }finally{
        	try{
        		if(ps != null){
        			ps.close();
        		}
        		mgr.closeConnection(conn);
        	}catch(SQLException e){
        		SLF4JLoggerProxy.error("DAOCommon.getBlOrderInfo_byBlOrderId",e);
        	}
        }
		return blOrder;
	}
	
	/**
	 * Reads through the map-order statement SQL_SELECT_MAPORDER_DETAIL_BY_MAPID but still builds a
	 * BLOrder, so the BLOrder(ResultSet) constructor is applied to that statement's row as well.
	 */
	public static BLOrder getBlMapOrderInfo_byMapId(String orderMapId){
		BLOrder blOrder = null;
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ConnectionManager mgr = new ConnectionManager();
        try {
            conn = mgr.getConnection();
            ps = conn.prepareStatement(ConnectionManager.sqlMap.get("SQL_SELECT_MAPORDER_DETAIL_BY_MAPID"));
            ps.setString(1, orderMapId);
            rs = ps.executeQuery();
            if(rs.next()){
            	blOrder = new BLOrder(rs);
            }
        }catch(Exception e){
        	SLF4JLoggerProxy.error("DAOCommon.getBlMapOrderInfo_byMapId",e);
        }finally{
        	try{
        		if(ps != null){
        			ps.close();
        		}
        		mgr.closeConnection(conn);
        	}catch(SQLException e){
        		SLF4JLoggerProxy.error("DAOCommon.getBlMapOrderInfo_byMapId",e);
        	}
        }
		return blOrder;
	}
	
	/**
	 * Looks up the English description for an error code in deferror; returns an empty string when
	 * nothing matches or the lookup fails, and the last row read when several match.
	 */
	public static String getErrorMsg(String errorCode){
		String errorMsg = "";
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ConnectionManager mgr = new ConnectionManager();
        String sql = "SELECT EN_ERRDESC ERRORMSG FROM deferror WHERE errnum = ?"; 
        try {
            conn = mgr.getConnection();
            ps = conn.prepareStatement(sql);
            ps.setString(1, errorCode);
            rs = ps.executeQuery();
            while(rs.next()){
            	errorMsg = rs.getString("ERRORMSG");
            }
        }catch(Exception e){
        	SLF4JLoggerProxy.error("DAOCommon.getErrorMsg",e);
        }finally{
        	try{
        		if(ps != null){
        			ps.close();
        		}
        		mgr.closeConnection(conn);
        	}catch(SQLException e){
        		SLF4JLoggerProxy.error("DAOCommon.getErrorMsg",e);
        	}
        }
		return errorMsg;
	}
	
    /**
     * Calls the SQL_UPDATE_AMEND_ORDER procedure with five inputs in the order blOrderId,
     * blRefOrderId, action, text, hftOrderId; it returns nothing and failures are only logged, so
     * the caller gets no sign that the call did not run.
     */
    public static void updateAmendOrder(String blOrderId, String blRefOrderId, String action, String text, String hftOrderId){
    	Connection conn = null;
        CallableStatement callableStatement = null;
        ConnectionManager mgr = new ConnectionManager();
        try{
        	conn = mgr.getConnection();
            callableStatement = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_UPDATE_AMEND_ORDER"));
            callableStatement.setString(1, blOrderId); // BL_ORDERID
            callableStatement.setString(2, blRefOrderId); // BL_REF_ORDERID
            callableStatement.setString(3, action);
            callableStatement.setString(4, text);
            callableStatement.setString(5, hftOrderId);
            callableStatement.execute();
        }catch (Exception e){
        	SLF4JLoggerProxy.error("DAOCommon.updateAmendOrder",e);
        }finally{
        	try{
        		if(callableStatement != null){
        			callableStatement.close();
        		}
        		mgr.closeConnection(conn);
        	}catch(SQLException e){
        		SLF4JLoggerProxy.error("DAOCommon.updateAmendOrder",e);
        	}
        }
    }
}
