/*
 * A bean for an order message exchanged as JSON with lower-case keys. Jackson maps it through the
 * field annotations, and it is also passed around as an IOrder and as a Serializable object.
 * Values are stored exactly as given; no field is checked or derived from another. autoid has no
 * annotation, so Jackson names it autoid from its getter and setter. toString prints thirteen of
 * the fifteen fields for logging.
 */
package com.vellanix.fix.trading.engine.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WSModel implements IOrder, Serializable {
	private static final long serialVersionUID = 1L;

	private String autoid;
	/**
	 * msgType has no NON_NULL rule, so with the mapper's default inclusion a null msgType is still
	 * written, as a JSON null. autoid behaves the same way.
	 */
	@JsonProperty("msgtype")
	private String msgType;
	/**
	 * NON_NULL drops the acctno key from the output when the value is null. The same rule applies
	 * to every annotated String below.
	 */
	@JsonProperty("acctno")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String acctno;
	@JsonProperty("symbol")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String symbol;
	@JsonProperty("blorderid")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String blOrderId;
	@JsonProperty("ordermapid")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String orderMapId;
	/**
	 * qtty is a primitive long and can never be null, so NON_NULL never drops it: an unset
	 * quantity is written as 0.
	 */
	@JsonProperty("qtty")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private long qtty;
	/**
	 * price is a primitive double, so NON_NULL never drops it either; an unset price is written as
	 * 0.0.
	 */
	@JsonProperty("price")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private double price;
	@JsonProperty("pricetype")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String priceType;
	@JsonProperty("side")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String side;
	@JsonProperty("tlid")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String tlid;
	@JsonProperty("pricechktype")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String priceChkType;
	@JsonProperty("note")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String note;
	/**
	 * txtPlan and info are carried in JSON but left out of toString, so they do not appear in log
	 * lines built from it.
	 */
	@JsonProperty("txtplan")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String txtPlan;
	@JsonProperty("info")
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String info;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getBlOrderId() {
		return blOrderId;
	}

	public void setBlOrderId(String blOrderId) {
		this.blOrderId = blOrderId;
	}

	public String getOrderMapId() {
		return orderMapId;
	}

	public void setOrderMapId(String orderMapId) {
		this.orderMapId = orderMapId;
	}

	public String getAcctno() {
		return acctno;
	}

	public void setAcctno(String acctno) {
		this.acctno = acctno;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public long getQtty() {
		return qtty;
	}

	public void setQtty(long qtty) {
		this.qtty = qtty;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getSide() {
		return side;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public String getTlid() {
		return tlid;
	}

	public void setTlid(String tlid) {
		this.tlid = tlid;
	}

	public String getPriceChkType() {
		return priceChkType;
	}

	public void setPriceChkType(String priceChkType) {
		this.priceChkType = priceChkType;
	}

	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTxtPlan() {
		return txtPlan;
	}

	public void setTxtPlan(String txtPlan) {
		this.txtPlan = txtPlan;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@Override
	public String toString() {
		// The format string and argument list both have thirteen entries in the same order, so
		// adding a field means extending both. The "side=%s," piece is followed directly by
		// "tlid", so the output reads "side=B,tlid=T1" with no space. A qtty of 100 and a price of
		// 10.5 print as "qtty=100, price=10.5".
		return String.format(
				"msgType=%s, acctno=%s, symbol=%s, blOrderId=%s, orderMapId=%s, qtty=%s, price=%s, priceType=%s, side=%s,"
						+ "tlid=%s, priceChkType=%s, autoid=%s, note=%s ",
				msgType, acctno, symbol, blOrderId, orderMapId, qtty, price, priceType, side, tlid, priceChkType,
				autoid, note);
	}
}
