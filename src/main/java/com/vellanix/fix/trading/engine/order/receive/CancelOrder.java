/*
 * Handles a cancel request through the AbstractPlaceOrder stages. A type "1" order is cancelled at
 * HFT directly. For other orders, cancels go to their pending map orders unless executed plus
 * cancelled quantity already equals the order quantity, and the quantities are then reloaded. The
 * success reply is Cancelled or Pending, chosen from those quantities or from matching HFT ids.
 * updateOrder writes only type "1" orders.
 */
package com.vellanix.fix.trading.engine.order.receive;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.execreport.ExecReportCancelPending;
import com.vellanix.fix.trading.engine.execreport.ExecReportCancelReject;
import com.vellanix.fix.trading.engine.execreport.ExecReportOrderCancelled;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.fix.trading.engine.sending.CancelOrderSending;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Service;

import quickfix.Message;
import quickfix.field.OrdStatus;

@Service
public class CancelOrder extends AbstractPlaceOrder{

    @Override
    public Result processOrder(IOrder order) {
        // This fresh Result survives only if processFLEXOrder throws. It is then marked as a
        // system error, so doProcess replies with a reject.
        Result ret = new Result();
        try{
            ret =  DAOCommon.processFLEXOrder(order,"SQL_PROCESS_CANCEL_ORDER");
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
        BLOrder blOrder = (BLOrder)order;
        Result  ret = new Result(false,"0");
        // A type "1" order is cancelled at HFT directly. On failure, the message is looked up from
        // the error code.
        if( blOrder.getBlOdType().equals("1")) {
            CancelOrderSending sending = new CancelOrderSending();
            ret = sending.cancelOrder(blOrder);
            if(ret.isError())
                ret.setErrorMsg(DAOCommon.getErrorMsg(ret.getErrorCode()));
        }else {
            SLF4JLoggerProxy.info(this, new StringBuilder("Cancel Manual Order blOrderId=")
                    .append(blOrder.getRefBlOrderId()).toString());
            // Example: quantity 100, executed 60 and cancelled 40 gives 100 == 100. Nothing is
            // left to cancel, so the default success is returned without contacting HFT.
            if( blOrder.getQuantity() == blOrder.getCancelQtty() + blOrder.getExecQtty()){
                // not send to hft
                return ret;
            }else {
                // ret becomes the last map order's cancel result, the default success if none were
                // pending, or -90018 if querying or sending threw.
                ret = SendCancelMapOrder2HFT(blOrder.getRefBlOrderId());
                // The order doProcess replies with takes the quantities stored after the cancels.
                order = DAOCommon.getBlOrderInfo_byBlOrderId(blOrder.getBlOrderId());
                // Only these two fields are refreshed; all other fields keep the values loaded in
                // doProcess.
                blOrder.setExecQtty(((BLOrder) order).getExecQtty());
                blOrder.setCancelQtty(((BLOrder) order).getCancelQtty());
            }
        }
        return ret;
    }

    @Override
    public Message  doResponseErrorOrder(IOrder order) {
        BLOrder blOrder = null;
        Message  message = null;
        // Only a FixOrderMsg is looked up again. A BLOrder passed after an HFT failure keeps the
        // reject's own OrdStatus.
        if(order instanceof FixOrderMsg) {
            FixOrderMsg orderMsg = ((FixOrderMsg) order);
             blOrder = DAOCommon.getBlOrderInfo_byClordid(orderMsg.getClOrdID());
        }
        message = new ExecReportCancelReject().process(order);

        if(blOrder!=null)
        message.setChar(OrdStatus.FIELD,blOrder.getOrdStatus());
        return message;
    }
    @Override
    public Message doResponseSuccessOrder(IOrder order) {
        // Example for a non-type-"1" order with quantity 100 and 30 executed: 70 cancelled reports
        // Cancelled, while 50 cancelled leaves 20 open and reports Pending.
        BLOrder blOrder = (BLOrder)order;
        // A non-type-"1" order whose map orders are still open falls through to "pending".
        if ( !blOrder.getBlOdType().equals("1") && blOrder.getQuantity() == (blOrder.getExecQtty() + blOrder.getCancelQtty() )) {
            blOrder.setFeedbackMsg("Cancel order success");
            return new ExecReportOrderCancelled().process(blOrder);
        }
        else if( blOrder.getBlOdType().equals("1") && (blOrder.getHftOrderId().equals(blOrder.getHftRefOrderId() )) ){
            updateOrder(order,"CF2");
            blOrder.setFeedbackMsg("Cancel order success");
            return new ExecReportOrderCancelled().process(blOrder);
        }
        else {
            return new ExecReportCancelPending().process(blOrder);
        }
    }

    @Override
    public void updateOrder(IOrder order, String action) {
        String blOrderId="";
        String blRefOrderId="";
        String text ="";
        String hftOrderId="";
        String blOdType="";
      if(order instanceof BLOrder){
          BLOrder blOrder = (BLOrder) order;
          blOrderId = blOrder.getBlOrderId();
          blRefOrderId = blOrder.getRefBlOrderId();
          text = blOrder.getFeedbackMsg();
          hftOrderId = blOrder.getHftOrderId();
          blOdType =blOrder.getBlOdType();
      }
      // Only type "1" orders reach the update procedure. Others, including a non-BLOrder whose
      // type stays empty, return after logging.
      if(!"1".equals(blOdType)){
          SLF4JLoggerProxy.info(this, new StringBuilder(String.valueOf(blOrderId)).append(" Not Direct Order").toString());
         return;
      }


        Connection  conn =null;
        CallableStatement callableStatement = null;
        ConnectionManager mgr = new ConnectionManager();
        try {
            conn = mgr.getConnection();
            callableStatement = conn.prepareCall(mgr.sqlMap.get("SQL_UPDATE_CANCEL_ORDER"));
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
     * the same connection. It returns the last cancel's Result, the default success when no rows
     * match, or code -90018 if the query or a send throws.
     */
    private Result SendCancelMapOrder2HFT(String blOrderId) {
        Result  ret = new Result(false,"0");
        String LOCATION = "SendCancelMapOrder2HFT";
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
    public void updateMapOrder(final IOrder order, Result ret, Connection conn) {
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

    /**
     * Prints the result of a string equality test to the console. It plays no part in order
     * handling.
     */
    public static void main(String[] args) {
        String str = new String("1");
        System.out.println(str.equals("1")+"");
    }
}
