/*
 * Holds one automatic order record as six fields. The ResultSet constructor copies the AUTOID,
 * BLORDERID, TIME_INTERVAL, QUANTITY, PRICETYPE and PRICE columns through ResultSetUtils. Plain
 * getters and setters expose the fields, and toString prints all six in bracket form.
 */
package com.vellanix.fix.trading.engine.model;

import com.vellanix.fix.trading.engine.util.ResultSetUtils;

import java.sql.ResultSet;

public class AutoOrder implements IOrder{

	private String autoId;
	private String blOrderId;
	/**
	 * Kept as the raw column text; nothing here parses it into a duration or number.
	 */
	private String time_interval;
	private long quantity;
	private String priceType;
	/**
	 * Price stays a String here, while BLOrder holds its price as a double.
	 */
	private String price;
	@Override
	public String toString() {
		return new StringBuilder("AutoOrder [autoId=").append(this.autoId).append(", blOrderId=").append(this.blOrderId).append(", time_interval=")
				.append(this.time_interval).append(", quantity=").append(this.quantity).append(", priceType=").append(this.priceType).append(", price=").append(this.price).append("]")
				.toString();
	}
	/**
	 * Leaves the strings null and quantity at 0, so the object must be filled through the setters.
	 */
	public AutoOrder() {
		
	}
	/**
	 * Reads only the row rs is currently on, so the caller must already have moved the cursor to a
	 * row. Null or missing columns are handled however ResultSetUtils handles them.
	 */
	public AutoOrder(ResultSet rs) {
		this.autoId = ResultSetUtils.getStringValue(rs, "AUTOID");
		this.blOrderId = ResultSetUtils.getStringValue(rs, "BLORDERID");
		this.time_interval = ResultSetUtils.getStringValue(rs, "TIME_INTERVAL");
		// QUANTITY is the only numeric column here, and it is read as a long.
		this.quantity = ResultSetUtils.getLongValue(rs, "QUANTITY");
		this.priceType = ResultSetUtils.getStringValue(rs, "PRICETYPE");
		this.price = ResultSetUtils.getStringValue(rs, "PRICE");
	}
	public String getAutoId() {
		return autoId;
	}
	public void setAutoId(String autoId) {
		this.autoId = autoId;
	}
	public String getBlOrderId() {
		return blOrderId;
	}
	public void setBlOrderId(String blOrderId) {
		this.blOrderId = blOrderId;
	}
	public String getTime_interval() {
		return time_interval;
	}
	public void setTime_interval(String time_interval) {
		this.time_interval = time_interval;
	}
	public long getQuantity() {
		return quantity;
	}
	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
	public String getPriceType() {
		return priceType;
	}
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
}
