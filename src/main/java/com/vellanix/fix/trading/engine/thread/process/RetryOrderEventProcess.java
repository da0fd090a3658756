/*
 * Replays order events held in FixEngineCache's retry list. Each run takes a snapshot of the list
 * under a per-instance lock. It resolves each entry's handler by type plus subtype and hands it to
 * OrderEventProcessing. It then removes every snapshot entry from the shared list. Only entries
 * that failed with OrderNotFoundException are put back, with a higher retry count, until that
 * count reaches 6.
 */
package com.vellanix.fix.trading.engine.thread.process;

import com.vellanix.fix.trading.engine.cache.FixEngineCache;
import com.vellanix.fix.trading.engine.model.OrderEventRetryObject;
import com.vellanix.fix.trading.engine.model.OrderNotFoundException;
import com.vellanix.fix.trading.engine.order.event.AbstractOrderEvent;
import com.vellanix.fix.trading.engine.order.event.OrderEventProcessing;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RetryOrderEventProcess {

	@Autowired
	OrderEventProcessing orderEventProcessing;

	private Object _synchPlaceOrder = new Object();

	public void process() {
		synchronized (_synchPlaceOrder) {
			ArrayList<OrderEventRetryObject> lstEventRemove = new ArrayList<>();
			ArrayList<OrderEventRetryObject> lstEventAdd = new ArrayList<>();

			if (FixEngineCache.getOrderEventRetryList().isEmpty())
				return;
			// Iterates over a copy, so entries added to the cache list during the run wait for the
			// next run. The later removeAll removes only entries from this snapshot.
			ArrayList<OrderEventRetryObject> lst = (ArrayList<OrderEventRetryObject>) FixEngineCache.getOrderEventRetryList().clone();
			SLF4JLoggerProxy.info(this, "Total Count::" + lst.size());
			AbstractOrderEvent orderEvent = null;
			FixOrderObject orderObject = null;
			for (OrderEventRetryObject retryObject :lst){
				try {
					// Recorded before processing, so every snapshot entry leaves the list whatever
					// the outcome. Entries that throw any other exception are dropped and not
					// retried.
					lstEventRemove.add(retryObject);
					orderObject = retryObject.getFixOrderObject();
					SLF4JLoggerProxy.info(this, "RetryObject Info::" + retryObject.toString());
					// Handler key is type followed by subtype, or type alone when subtype is null.
					String type = orderObject.getType() + (orderObject.getSubtype() == null ? "" : orderObject.getSubtype());
					orderEvent = FixEngineCache.getOrderEvent(type);
					orderEventProcessing.process(orderObject, orderEvent);
					SLF4JLoggerProxy.info(this, "Process done::" + orderObject.getOrderid());
				} catch (OrderNotFoundException orderNotFoundException) {
					if (retryObject.getRetryCount() <= 5) {
						SLF4JLoggerProxy.info(this, "Add Retry Again::" + retryObject.toString());
						lstEventAdd.add(retryObject);
					}
				} catch (Exception e) {
					SLF4JLoggerProxy.error(this, e);
				}
			}

			if (!lstEventRemove.isEmpty())
				FixEngineCache.getOrderEventRetryList().removeAll(lstEventRemove);

			if (!lstEventAdd.isEmpty()) {
				for (OrderEventRetryObject object : lstEventAdd) {
					// An entry is re-queued only if its count was at most 4 before this increment.
					// For example, 4 becomes 5 and goes back on the list, while 5 becomes 6 and is
					// dropped with a log line. Re-added entries go to the end of the list.
					object.increaseRetryCount();
					if (object.getRetryCount() < 6)
						FixEngineCache.getOrderEventRetryList().add(object);
					else
						SLF4JLoggerProxy.info(this, "Over Retry Time::" + object.toString());
				}
			}
		}
	}
}
