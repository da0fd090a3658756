/*
 * Handles a new-order confirmation by logging it only. It overrides process, so no database update
 * runs and no report is ever returned.
 */
package com.vellanix.fix.trading.engine.order.event;

import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import org.springframework.stereotype.Service;

import quickfix.Message;

@Service
public class NewOrderConfirm extends AbstractOrderEvent {
	
	@Override
	public String updateBlOrder(FixOrderObject model) {
		SLF4JLoggerProxy.info(this, "hft return confirm order " + model.getOrderid());
		return null;
	}
	
	@Override
	public Message process(FixOrderObject model) {
		SLF4JLoggerProxy.info(this, "hft return confirm order " + model.getOrderid());
		return null;				
	}	
}
