/*
 * Handles an amend request through the AbstractPlaceOrder stages. FLEX checking runs a stored
 * procedure. A type "1" order is then sent to HFT as an amend; for other orders, unless their EDS
 * status is "N", cancels are sent for the pending map orders of the referenced order. The success
 * reply is Replaced, Rejected or Pending, chosen from the order type, the EDS status and a
 * database check of the replace. updateOrder and the map-order updates record outcomes through
 * stored procedures.
 */
package com.vellanix.fix.trading.engine.order.receive;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.execreport.ExecReportAmendPending;
import com.vellanix.fix.trading.engine.execreport.ExecReportAmendReject;
import com.vellanix.fix.trading.engine.execreport.ExecReportOrderReplaced;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.fix.trading.engine.sending.AmendOrderSending;
import com.vellanix.fix.trading.engine.sending.CancelOrderSending;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.springframework.stereotype.Service;

import quickfix.Message;
import quickfix.field.OrdStatus;

@Service
public class AmendOrder extends AbstractPlaceOrder{

    @Override
    public Result processOrder(IOrder order) {
        // This fresh Result survives only if processFLEXOrder throws. It is then marked as a
        // system error, so doProcess replies with a reject.
        Result ret = new Result();
        try{
            ret =  DAOCommon.processFLEXOrder(order,"SQL_PROCESS_AMEND_ORDER");
        }catch(Exception e){
            ret.setError(true);
            ret.setErrorCode(CommonConstants.ERR_SYSTEM_ERROR);
            ret.setErrorMsg("System error");
            SLF4JLoggerProxy.error(this,e);
        }
        return ret;
    }

    @Override
    public Result sendOrder(IOrder order) {
        // Default success with code "0". It is returned unchanged for a non-type-"1" order with
        // EDS status "N".
        Result  ret = new Result(false,"0");
        BLOrder blOrder = (BLOrder)order;
        // A type "1" order goes to HFT as an amend. On failure, the message is looked up from the
        // error code.
        if( blOrder.getBlOdType().equals("1")){
            AmendOrderSending sending = new AmendOrderSending();
            ret = sending.amendOrder(blOrder);
            if(ret.isError())
                ret.setErrorMsg(DAOCommon.getErrorMsg(ret.getErrorCode()));
        }else {
            if (  blOrder.getEdsStatus().equals("N") ) {
                return ret;
            }
            // The cancel outcomes are written per map order inside the call. ret is not reassigned
            // here, so this path returns the default success.
            SendCancelMapOrder2HFT(blOrder.getRefBlOrderId());
         }
        return ret;
    }

    @Override
    public Message doResponseErrorOrder( IOrder order) {
        BLOrder blOrder = null;
        Message  message = null;

        // Only a FixOrderMsg is looked up again. When doProcess passes a BLOrder after an HFT
        // failure, OrdStatus is not overwritten.
        if (order instanceof FixOrderMsg) {
            FixOrderMsg orderMsg = ((FixOrderMsg) order);
            blOrder = DAOCommon.getBlOrderInfo_byClordid(orderMsg.getClOrdID());
        }
        message = new ExecReportAmendReject().process(order);
        // Replaces OrdStatus in the reject with the status stored for the order.
        if(blOrder!=null)
            message.setChar(OrdStatus.FIELD,blOrder.getOrdStatus());
        return message;
    }
    @Override
    public Message doResponseSuccessOrder(IOrder order) {
        BLOrder blOrder = (BLOrder)order;
        // For a non-type-"1" order with EDS status "N", nothing was sent to HFT, so Replaced is
        // reported at once.
        if( !blOrder.getBlOdType().equals("1")   && blOrder.getEdsStatus().equals("N")) {
            return  new ExecReportOrderReplaced().process(blOrder);
        }else{

            if (!blOrder.getBlOdType().equals("1")) {
                // For other non-type-"1" orders the database result decides: SUCCESS gives
                // Replaced, REJECT gives an amend reject, and anything else falls through to
                // Pending. Comparing against the literal first lets a null result fall through
                // too.
                String msgType = CheckReplaceOrder(blOrder.getRefBlOrderId());
                if ("SUCCESS".equals(msgType)) {
                    SLF4JLoggerProxy.info(this, "Replace Order Success");
                    blOrder.setFeedbackMsg("Order Replaced");
                    return new ExecReportOrderReplaced().process(blOrder);
                } else  if ( "REJECT".equals(msgType) ) {
                    SLF4JLoggerProxy.info(this, "Reject Replace Order");
                    blOrder.setFeedbackMsg("To late to Cancel/Replace");
                    return new ExecReportAmendReject().process(blOrder);
                }
            }
            // Reached by every type "1" order and by non-type-"1" orders whose check returned
            // neither SUCCESS nor REJECT.
            return new ExecReportAmendPending().process(blOrder);
        }
    }
    /**
     * Runs the check procedure for the referenced order. Out parameter 1 is the result type; out
     * parameter 2 is registered but never read. Any exception leaves PENDING.
     */
    private String CheckReplaceOrder(String blOrderId){
        String type = "PENDING";
        Connection  conn =null;
        CallableStatement callableStatement = null;
        ConnectionManager mgr = new ConnectionManager();
        try {
            conn = mgr.getConnection();
            callableStatement = conn.prepareCall(mgr.sqlMap.get("SQL_CHECK_AMEND_ORDER"));
            callableStatement.registerOutParameter(1, Types.VARCHAR);
            callableStatement.registerOutParameter(2, Types.VARCHAR);
            callableStatement.setString(3,blOrderId);
            callableStatement.execute();

           type = callableStatement.getString(1);



        } catch (Exception e) {
            SLF4JLoggerProxy.error(this, e);
        } finally {
            try {
                if (callableStatement != null) callableStatement.close();
                mgr.closeConnection(conn);
            } catch (SQLException e) {
                SLF4JLoggerProxy.error(this, e);
            }
        }

        return type;
    }
    /**
     * Records the amend outcome (RJ or CF from doProcess) through a stored procedure. For a
     * non-BLOrder, all four values stay empty strings. Failures are only logged, so the reply is
     * still built.
     */
    @Override
    public void updateOrder(IOrder order, String action) {
        String blOrderId="";
        String blRefOrderId="";
        String text ="";
        String hftOrderId="";
        if(order instanceof BLOrder){
            BLOrder blOrder = (BLOrder) order;
            blOrderId = blOrder.getBlOrderId();
            blRefOrderId = blOrder.getRefBlOrderId();
            text = blOrder.getFeedbackMsg();
            hftOrderId = blOrder.getHftOrderId();
        }
        Connection  conn =null;
        CallableStatement callableStatement = null;
        ConnectionManager mgr = new ConnectionManager();
        try {
            conn = mgr.getConnection();
            callableStatement = conn.prepareCall(mgr.sqlMap.get("SQL_UPDATE_AMEND_ORDER"));
            callableStatement.setString(1,blOrderId);
            callableStatement.setString(2,blRefOrderId);
            callableStatement.setString(3,action);
            callableStatement.setString(4,text);
            callableStatement.setString(5,hftOrderId);
            callableStatement.execute();
        } catch (Exception e) {
            SLF4JLoggerProxy.error(this, e);
        } finally {
            try {
                if (callableStatement != null) callableStatement.close();
                mgr.closeConnection(conn);
            } catch (SQLException e) {
                SLF4JLoggerProxy.error(this, e);
            }
        }
    }
   /**
    * Sends a cancel to HFT for each pending map order of blOrderId and writes each result back on
    * the same connection. The returned Result is that of the last cancel, the default success when
    * no rows match, or code -90018 if the query or a send throws.
    */
   private Result SendCancelMapOrder2HFT(String blOrderId) {
       Result  ret = new Result(false,"0");
       String LOCATION = "AmendOrder.SendCancelMapOrder2HFT";
       ConnectionManager mgr = new ConnectionManager();
       Connection conn=null;
       PreparedStatement ps = null;
       ResultSet rs = null;
       BLOrder blOrder =null;
       CancelOrderSending sending = new CancelOrderSending();
       try {
           conn = mgr.getConnection();
           ps = conn.prepareStatement(mgr.sqlMap.get("SQL_SELECT_PENDING_CANCEL_BL_MAPORDER"));
           ps.setString(1,blOrderId);
           rs = ps.executeQuery();
           while (rs.next()) {
               SLF4JLoggerProxy.info(this, new StringBuilder("Process Send Cancel Order To HFT! mapId=")
                       .append(rs.getString(1)).toString());
               // A map id that loads no order is skipped and gets no status update.
               blOrder = DAOCommon.getBlMapOrderInfo_byMapId( rs.getString(1));
               if(blOrder!=null) {
                   ret = sending.cancelOrder(blOrder);
                   updateMapOrder(blOrder, ret, conn);
               }
           }
       } catch (Exception e) {
           SLF4JLoggerProxy.error(LOCATION, e);
           ret = new Result(true,"-90018");
       } finally {
           mgr.closeConnection(conn);
       }
       return ret;
   }

    /**
     * Uses the caller's open connection and closes only its own statement. It stores the map id,
     * order id, HFT id, and the Result's error code and message.
     */
    private void updateMapOrder(final IOrder order, Result ret, Connection conn) {
        BLOrder blOrder = (BLOrder)order;
        CallableStatement callableStatement = null;
        try {
            callableStatement = conn.prepareCall(ConnectionManager.sqlMap.get("SQL_UPDATE_MAP_CANCEL_ORDER"));
            callableStatement.setString(1, blOrder.getBlMapOrderId());
            callableStatement.setString(2, blOrder.getBlOrderId());
            callableStatement.setString(3, blOrder.getHftOrderId());
            callableStatement.setString(4, ret.getErrorCode());
            callableStatement.setString(5, ret.getErrorMsg());
            callableStatement.execute();
        } catch (Exception e) {
            SLF4JLoggerProxy.error(this, e);
        } finally {
            try {
                if (callableStatement != null) callableStatement.close();
            } catch (SQLException e) {
                SLF4JLoggerProxy.error(this, e);
            }
        }

    }
}
