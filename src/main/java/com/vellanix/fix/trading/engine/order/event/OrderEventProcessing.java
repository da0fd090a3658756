/*
 * Runs an event against an order model and sends the resulting FIX message through OrderResponse.
 * The send is skipped when the event produces no message.
 */
package com.vellanix.fix.trading.engine.order.event;

import com.vellanix.fix.trading.engine.model.OrderNotFoundException;
import com.vellanix.fix.trading.engine.processing.OrderResponse;
import com.vellanix.newfo.common.model.FixOrderObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import quickfix.Message;

@Service
public class OrderEventProcessing {
	
	@Autowired
	private OrderResponse orderResponse;
	
	/**
	 * An OrderNotFoundException from the event propagates to the caller unhandled.
	 */
	public void process(FixOrderObject model, AbstractOrderEvent event) throws OrderNotFoundException {
		Message message = event.process(model);
		
		if(message != null) {
			orderResponse.sendMessage(message);
		}
	}
}
