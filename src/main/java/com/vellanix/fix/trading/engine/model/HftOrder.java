/*
 * Holds one order row as plain fields. The fields are filled either by the ResultSet constructor,
 * or by the setters after the no-arg constructor. The ResultSet constructor copies nineteen
 * columns by name through ResultSetUtils: twelve as strings and seven as doubles. It does not keep
 * the result set afterwards. No field is derived from or checked against another, so a caller that
 * changes one quantity through a setter must keep the related quantities in step itself.
 */
package com.vellanix.fix.trading.engine.model;

import com.vellanix.fix.trading.engine.util.ResultSetUtils;

import java.sql.ResultSet;

/**
 * Implementing the empty IOrder interface lets this row be handed to code that accepts any order
 * type.
 */
public class HftOrder implements IOrder{
	private String orderId;
	private String custodyCd;
	private String acctno;
	private String symbol;
	private String rootOrderId;
	private String orginOrderId;
	private String side;
	private String subSide;
	private String status;
	private String subStatus;
	private String typeCd;
	private String subTypeCd;
	/**
	 * Quantities, price and executed amount are doubles, so comparing a sum such as exec_qtty plus
	 * remain_qtty against quote_qtty should allow for floating-point rounding instead of exact
	 * equality.
	 */
	private double quote_qtty;
	private double quote_price;
	private double exec_amt;
	private double exec_qtty;
	private double remain_qtty;
	private double cancel_qtty;
	private double amend_qtty;

	/**
	 * Leaves every string null and every number at 0.0 until the setters are called.
	 */
	public HftOrder() {
	}

	/**
	 * Reads the row the cursor is on now and never calls next, so the caller must move the cursor
	 * to the wanted row first. The labels are literal strings, so the query must expose exactly
	 * these column names, ORGINORDERID included as written.
	 */
	public HftOrder(ResultSet rs) {
		orderId = ResultSetUtils.getStringValue(rs, "ORDERID");
		custodyCd = ResultSetUtils.getStringValue(rs, "CUSTODYCD");
		acctno = ResultSetUtils.getStringValue(rs, "ACCTNO");
		symbol = ResultSetUtils.getStringValue(rs, "SYMBOL");
		rootOrderId = ResultSetUtils.getStringValue(rs, "ROOTORDERID");
		orginOrderId = ResultSetUtils.getStringValue(rs, "ORGINORDERID");
		side = ResultSetUtils.getStringValue(rs, "SIDE");
		subSide = ResultSetUtils.getStringValue(rs, "SUBSIDE");
		status = ResultSetUtils.getStringValue(rs, "STATUS");
		subStatus = ResultSetUtils.getStringValue(rs, "SUBSTATUS");
		typeCd = ResultSetUtils.getStringValue(rs, "TYPECD");
		subTypeCd = ResultSetUtils.getStringValue(rs, "SUBTYPECD");
		// The seven numeric columns go through getDoubleValue, so integer quantities from the
		// database arrive here as doubles.
		quote_qtty = ResultSetUtils.getDoubleValue(rs, "QUOTE_QTTY");
		quote_price = ResultSetUtils.getDoubleValue(rs, "QUOTE_PRICE");
		exec_amt = ResultSetUtils.getDoubleValue(rs, "EXEC_AMT");
		exec_qtty = ResultSetUtils.getDoubleValue(rs, "EXEC_QTTY");
		remain_qtty = ResultSetUtils.getDoubleValue(rs, "REMAIN_QTTY");
		cancel_qtty = ResultSetUtils.getDoubleValue(rs, "CANCEL_QTTY");
		amend_qtty = ResultSetUtils.getDoubleValue(rs, "AMEND_QTTY");
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCustodyCd() {
		return custodyCd;
	}

	public void setCustodyCd(String custodyCd) {
		this.custodyCd = custodyCd;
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

	public String getRootOrderId() {
		return rootOrderId;
	}

	public void setRootOrderId(String rootOrderId) {
		this.rootOrderId = rootOrderId;
	}

	public String getOrginOrderId() {
		return orginOrderId;
	}

	public void setOrginOrderId(String orginOrderId) {
		this.orginOrderId = orginOrderId;
	}

	public String getSide() {
		return side;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public String getSubSide() {
		return subSide;
	}

	public void setSubSide(String subSide) {
		this.subSide = subSide;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubStatus() {
		return subStatus;
	}

	public void setSubStatus(String subStatus) {
		this.subStatus = subStatus;
	}

	public String getTypeCd() {
		return typeCd;
	}

	public void setTypeCd(String typeCd) {
		this.typeCd = typeCd;
	}

	public String getSubTypeCd() {
		return subTypeCd;
	}

	public void setSubTypeCd(String subTypeCd) {
		this.subTypeCd = subTypeCd;
	}

	public double getQuote_qtty() {
		return quote_qtty;
	}

	public void setQuote_qtty(double quote_qtty) {
		this.quote_qtty = quote_qtty;
	}

	public double getQuote_price() {
		return quote_price;
	}

	public void setQuote_price(double quote_price) {
		this.quote_price = quote_price;
	}

	public double getExec_amt() {
		return exec_amt;
	}

	public void setExec_amt(double exec_amt) {
		this.exec_amt = exec_amt;
	}

	public double getExec_qtty() {
		return exec_qtty;
	}

	public void setExec_qtty(double exec_qtty) {
		this.exec_qtty = exec_qtty;
	}

	public double getRemain_qtty() {
		return remain_qtty;
	}

	/**
	 * Sets only the remaining quantity; executed, cancelled and amended quantities are left as
	 * they were.
	 */
	public void setRemain_qtty(double remain_qtty) {
		this.remain_qtty = remain_qtty;
	}

	public double getCancel_qtty() {
		return cancel_qtty;
	}

	public void setCancel_qtty(double cancel_qtty) {
		this.cancel_qtty = cancel_qtty;
	}

	public double getAmend_qtty() {
		return amend_qtty;
	}

	public void setAmend_qtty(double amend_qtty) {
		this.amend_qtty = amend_qtty;
	}

}
