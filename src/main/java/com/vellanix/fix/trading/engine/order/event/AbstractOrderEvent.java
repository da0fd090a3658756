/*
 * Turns an order event into an optional FIX execution report. process first lets the subclass
 * update the BL order in the database through updateBlOrder, then reads the returned code.
 * Depending on that code it throws, returns no message, builds an amend report through
 * addHocProcess, or reloads the BL order and hands it to the subclass's report. Subclasses choose
 * report in their constructors, and a null report means the default path builds no message.
 */
package com.vellanix.fix.trading.engine.order.event;

import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.execreport.AbstractExecReport;
import com.vellanix.fix.trading.engine.execreport.ExecReportAmendReject;
import com.vellanix.fix.trading.engine.execreport.ExecReportOrderReplaced;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.OrderNotFoundException;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import org.springframework.stereotype.Service;

import quickfix.Message;

@Service
public abstract class AbstractOrderEvent {
	
	/**
	 * Report builder for the default path; subclasses that never answer with a message leave it
	 * null.
	 */
	protected AbstractExecReport report = null;

	/**
	 * The type argument is not used here; subclasses override this method to pick a different
	 * lookup by type.
	 */
	protected BLOrder getBlOrderByHftOrderidExec(String hftOrderid,String type) {
		return DAOCommon.getBlOrderInfo_byHftOrderid(hftOrderid);
	}
	
	public abstract String updateBlOrder(FixOrderObject model);

	/**
	 * Returns null whenever no report should go out, so callers must check for null before
	 * sending.
	 */
	public Message process(FixOrderObject model) throws OrderNotFoundException {
		Message message = null;
		
		String errorCode = this.updateBlOrder(model);		
		
		if (errorCode.equals("1")) {
			SLF4JLoggerProxy.info(this, "Order not found " + model.getOrderid());
			throw new OrderNotFoundException();
		}
		
		if (errorCode.equals("3")) {
			SLF4JLoggerProxy.info(this, "Process Success But Not Create Message " + model.getOrderid());
			return message;
		}
		
		// the code carries the id of the amended BL order after the "orgBlOrder" prefix
		if(errorCode.contains("orgBlOrder")){
			SLF4JLoggerProxy.info(this, "AddHoc Router Message " + errorCode);
			// For example, the code "orgBlOrder123" passes "123" as the id of the amended BL
			// order.
			message = this.addHocProcess(model, errorCode.replaceFirst("orgBlOrder", ""));
			return message;
		}
		
		// The order is read after updateBlOrder has run, so the report reflects the row as the
		// update left it.
		BLOrder order = getBlOrderByHftOrderidExec(model.getOrderid(),model.getType());
		
		// Orders not found or without a sender comp id get no report, so null is returned.
		if(order == null || order.getFixSenderCompId()==null||order.getFixSenderCompId().equals("")){
			return message;
		}
		
		// Quantity and price of this execution come from the incoming event and are set on the
		// loaded order before the report is built.
		order.setCurrExecQtty(model.getExecqtty());
		order.setCurrExecPrice(model.getExecprice());
		
		if(report != null) {
			message = report.process(order);
		} 	
		
		return message;
	}
	
	/**
	 * Status R on the amended order yields an amend reject built from that order. Status S yields
	 * a replaced report built from the original order. Any other status returns null.
	 */
	private Message addHocProcess(FixOrderObject model, String blOrderId) {
		Message message = null;
		BLOrder orgBlOrder = DAOCommon.getBlOrderInfo_byHftOrderid(model.getOrderid());		
		BLOrder amendBlOrder = DAOCommon.getBlOrderInfo_byBlOrderId(blOrderId);
		
		if(amendBlOrder.getStatus().equals("R")) {
			SLF4JLoggerProxy.info(this, "Exec Report Amend Reject " + amendBlOrder.getBlOrderId());
			message = new ExecReportAmendReject().process(amendBlOrder);
		}
		else if(amendBlOrder.getStatus().equals("S")){
			SLF4JLoggerProxy.info(this, "Exec Report Amend Success " + amendBlOrder.getBlOrderId());
			message = new ExecReportOrderReplaced().process(orgBlOrder);
		}
		return message;
	}
}
