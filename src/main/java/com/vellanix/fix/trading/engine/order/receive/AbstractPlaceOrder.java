/*
 * Template for answering an incoming order request in three stages: check against FLEX, send to
 * HFT, then record the outcome and build the FIX reply. doProcess calls the subclass hooks in that
 * fixed order. processOrder gets the incoming message, while sendOrder, updateOrder and the
 * success reply work on a BLOrder reloaded by ClOrdID. A FLEX failure is answered before anything
 * is sent, and an HFT failure is recorded as RJ before the error reply.
 */
package com.vellanix.fix.trading.engine.order.receive;

import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;
import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import org.springframework.stereotype.Service;

import quickfix.Message;

@Service
public abstract class AbstractPlaceOrder {
    /**
     * Action codes that doProcess passes to updateOrder: RJ after an HFT failure, CF after
     * success.
     */
    protected String ACTION_RJ = "RJ";
    protected String ACTION_CF = "CF";

    abstract public Result processOrder(IOrder order);
    abstract public Result sendOrder(IOrder order);
    abstract public Message doResponseErrorOrder(IOrder order);
    abstract public Message doResponseSuccessOrder(IOrder order);
    abstract public void updateOrder(IOrder order, String action);
    public Message doProcess(IOrder order){
        SLF4JLoggerProxy.info(this, " processOrder in FLEX ");
        Result ret = this.processOrder(order);
        if (ret.isError()) {
            SLF4JLoggerProxy.info(this, new StringBuilder(" Error checkOrder in FLEX ").append(ret.toString()).toString());
            ((FixOrderMsg) order).setFeedbackMsg(ret.getErrorMsg());
            return doResponseErrorOrder(order);
        }
        SLF4JLoggerProxy.info(this," sendOrder to HFT ");
        // Sending and every later step use the stored BLOrder found by ClOrdID, not the incoming
        // message.
        BLOrder blOrder = DAOCommon.getBlOrderInfo_byClordid(((FixOrderMsg)order).getClOrdID());
        ret = this.sendOrder(blOrder);
        if (ret.isError()) {
            SLF4JLoggerProxy.info(this, new StringBuilder(" Error sendOrder to HFT ").append(ret.toString()).toString());
            // The HFT error code is turned into its message before it is saved and reported.
            ret.setErrorMsg(DAOCommon.getErrorMsg(ret.getErrorCode()));
            blOrder.setFeedbackMsg(ret.getErrorMsg());
            updateOrder(blOrder, ACTION_RJ);
            return doResponseErrorOrder(blOrder);
        }

        // On success the Result's message carries the HFT order id, which is set on the order
        // before CF is recorded.
        blOrder.setHftOrderId(ret.getMessage());
        updateOrder(blOrder, ACTION_CF);
        return doResponseSuccessOrder(blOrder);
    }
}
