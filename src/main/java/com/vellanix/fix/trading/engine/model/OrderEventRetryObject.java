/*
 * Wraps a FixOrderObject with an attempt counter, so the same order can be queued again as an
 * IOrder.
 */
package com.vellanix.fix.trading.engine.model;

import com.vellanix.newfo.common.model.FixOrderObject;

public class OrderEventRetryObject implements IOrder {
	private FixOrderObject fixOrderObject;
	private int retryCount;

	public FixOrderObject getFixOrderObject() {
		return fixOrderObject;
	}

	public void setFixOrderObject(FixOrderObject fixOrderObject) {
		this.fixOrderObject = fixOrderObject;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void increaseRetryCount() {
		this.retryCount++;
	}

	/**
	 * The counter starts at 1, so it includes the first attempt; after two increaseRetryCount
	 * calls it reads 3. No upper limit is enforced here.
	 */
	public OrderEventRetryObject(FixOrderObject fixOrderObject) {
		this.fixOrderObject = fixOrderObject;
		this.retryCount = 1;
	}

	@Override
	public String toString() {
		return String.format("Order Retry Info=%s retryCount=%s", fixOrderObject, retryCount);
	}
}
