/*
 * Takes order events either as JSON text or as an already parsed FixOrderObject. It looks up the
 * AbstractOrderEvent handler cached under type plus subtype and passes the model and that handler
 * to OrderEventProcessing. If processing throws OrderNotFoundException, the model goes to
 * FixEngineCache.addExceptionEvent to be retried.
 */
package com.vellanix.fix.trading.engine.processing;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vellanix.fix.trading.engine.cache.FixEngineCache;
import com.vellanix.fix.trading.engine.model.OrderNotFoundException;
import com.vellanix.fix.trading.engine.order.event.AbstractOrderEvent;
import com.vellanix.fix.trading.engine.order.event.OrderEventProcessing;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderEvent {

    @Autowired
    private OrderEventProcessing orderEventProcessing ;
    /**
     * One mapper is shared by all calls and is used only by the JSON overload.
     */
    ObjectMapper mapper = new ObjectMapper();

    public void process(String message) {
        FixOrderObject model  = null;
        try {
            // JSON that does not map onto FixOrderObject throws IOException, which is logged
            // below, and that event is dropped without a retry.
            model = mapper.readValue(message,FixOrderObject.class);
            SLF4JLoggerProxy.info(this,"receive event "+message);
            // The lookup key is type followed by subtype; a null subtype adds nothing to the key.
            String type = model.getType() + (model.getSubtype()==null?"":model.getSubtype());
            AbstractOrderEvent event = FixEngineCache.getOrderEvent(type);
            if (event == null) {
                SLF4JLoggerProxy.info(this, "invalid messagetype " + type + " \n message " + message);
            }      
            // A missing handler is only logged; the null event is still passed on.
            orderEventProcessing.process(model,event);
        } catch (IOException e) {

            SLF4JLoggerProxy.info(this,"invalid message " +message,e);
        } catch (OrderNotFoundException orderNotFoundException){
        	// Every call in the try that can throw this runs after model is assigned, so
        	// isNullOrder logs false.
        	SLF4JLoggerProxy.info(this, "OrderNotFoundException" + " Add To Retry Process " + "isNullOrder=" + (model == null));
        	FixEngineCache.addExceptionEvent(model);
        }
    }
    /**
     * Does the same lookup and dispatch as the JSON overload for a model that is already parsed. A
     * null model throws NullPointerException at the log call before any lookup.
     */
    public void process(FixOrderObject model){
    	 AbstractOrderEvent event = null;
    	 SLF4JLoggerProxy.info(this,"Receive Event "+model.toString());
         String type = model.getType() + (model.getSubtype()==null?"":model.getSubtype());
         event = FixEngineCache.getOrderEvent(type);
         if (event == null) {
             SLF4JLoggerProxy.info(this, "invalid messagetype " + type + " \n message " + model.toString());
         }      
         try {
			orderEventProcessing.process(model,event);
		} catch (OrderNotFoundException e) {
			SLF4JLoggerProxy.info(this, "OrderNotFoundException" + " Add To Retry Process " + "isNullOrder=" + (model == null));
        	FixEngineCache.addExceptionEvent(model);
		}
         
    }
}
