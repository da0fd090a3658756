/*
 * Carries one order event as a serializable bean that Jackson maps to and from upper-case JSON
 * keys such as ORDERID and EXECQTTY, using the field annotations. Keys missing from the input
 * leave strings null and numbers at 0.0, because the no-arg constructor sets nothing. getEventType
 * joins type and subType into a single key.
 */
package com.vellanix.fix.trading.engine.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OrderEventModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonProperty("TYPE")
	private String type;
	@JsonProperty("SUBTYPE")
	private String subType;
	@JsonProperty("ORDERID")
	private String orderId;
	@JsonProperty("TEXT")
	private String text;
	@JsonProperty("EXECQTTY")
	private double execQtty;
	@JsonProperty("EXECPRICE")
	private double execPrice;
	@JsonProperty("AMENDQTTY")
	private double amendQtty;
	@JsonProperty("CANCELQTTY")
	private double cancelQtty;
	@JsonProperty("NEWPRICE")
	private double newPrice;

	public OrderEventModel() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public double getExecQtty() {
		return execQtty;
	}

	public void setExecQtty(double execQtty) {
		this.execQtty = execQtty;
	}

	public double getExecPrice() {
		return execPrice;
	}

	public void setExecPrice(double execPrice) {
		this.execPrice = execPrice;
	}

	public double getAmendQtty() {
		return amendQtty;
	}

	public void setAmendQtty(double amendQtty) {
		this.amendQtty = amendQtty;
	}

	public double getCancelQtty() {
		return cancelQtty;
	}

	public void setCancelQtty(double cancelQtty) {
		this.cancelQtty = cancelQtty;
	}

	public double getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(double newPrice) {
		this.newPrice = newPrice;
	}

	/**
	 * String.valueOf and StringBuilder.append both turn null into the text "null". So type "A"
	 * with subType "B" gives "AB", while a null type with subType "B" gives "nullB". With
	 * Jackson's default getter detection, this method also shows up as an eventType property when
	 * the bean is serialized.
	 */
	public String getEventType() {
		return new StringBuilder(String.valueOf(type)).append(subType).toString();
	}
}
