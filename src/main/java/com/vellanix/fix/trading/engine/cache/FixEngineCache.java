/*
 * Holds process-wide registries that map a message type string to its place-order or order-event
 * handler, plus a list of failed order objects queued for retry. Every member is static, so all
 * instances of this Spring service and all static callers share the same maps and list. Handlers
 * are registered singly or from lists of pairs, looked up by type, and retries are appended
 * through addExceptionEvent and read back through getOrderEventRetryList.
 */
package com.vellanix.fix.trading.engine.cache;

import com.vellanix.fix.trading.engine.model.OrderEventRetryObject;
import com.vellanix.fix.trading.engine.order.event.AbstractOrderEvent;
import com.vellanix.fix.trading.engine.order.receive.AbstractPlaceOrder;
import com.vellanix.newfo.common.model.FixOrderObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class FixEngineCache 
{
	private static Map<String, AbstractPlaceOrder> 		mapPlaceOrder 		= new HashMap<String, AbstractPlaceOrder>();
	private static Map<String, AbstractOrderEvent> 		mapOrderEvent 		= new HashMap<String, AbstractOrderEvent>();
	
	private static ArrayList<OrderEventRetryObject> 	lstEventRetryObjects= new ArrayList<OrderEventRetryObject>();
	
	public static boolean registerMapOrder(String msgtype, AbstractPlaceOrder abProcess) throws Exception{
		mapPlaceOrder.put(msgtype, abProcess);
		return true;
	}
	
	/**
	 * Each array holds the type key at index 0 and the handler at index 1; a wrong element type
	 * throws ClassCastException, and a repeated key keeps the later handler.
	 */
	public static boolean registerMapOrder(List<Object[]> lstProcess) throws Exception{
		for (Object[] arr : lstProcess) {
			registerMapOrder((String) arr[0], (AbstractPlaceOrder) arr[1]);
		}		
		return true;
	}
	
	public static AbstractPlaceOrder getPlaceOrder(String msgType){
		// Returns null for a type that was never registered.
		return mapPlaceOrder.get(msgType);
	}
	
	public static boolean registerOrderEvent(String msgtype, AbstractOrderEvent abProcess) throws Exception{
		mapOrderEvent.put(msgtype, abProcess);
		return true;
	}
	
	public static boolean registerOrderEvent(List<Object[]> lstProcess) throws Exception{
		for (Object[] arr : lstProcess) {
			registerOrderEvent((String) arr[0], (AbstractOrderEvent) arr[1]);
		}		
		return true;
	}
	
	public static AbstractOrderEvent getOrderEvent(String msgType){
		return mapOrderEvent.get(msgType);
	}
	
	public static void addExceptionEvent(FixOrderObject object){
		// Null objects are ignored; others are wrapped in a new retry object and appended in
		// arrival order.
		if(object != null){
			OrderEventRetryObject retryObject = new OrderEventRetryObject(object);
			lstEventRetryObjects.add(retryObject);
		}
	}
	
	public static ArrayList<OrderEventRetryObject> getOrderEventRetryList(){
		// Hands out the live list, so changes made by the caller show up in the cache.
		return lstEventRetryObjects;
	}
}
