/*
 * Carries one order row as flat fields. The ResultSet constructor copies the named columns through
 * ResultSetUtils, the setters fill or overwrite any field, and a few getters derive values rather
 * than return a field. getOrdStatus maps edsStatus, status and the fill quantities to a quickfix
 * OrdStatus char. getAvgPx and getOrigAvgPx divide an amount by a quantity and round to three
 * decimals, and getFeedbackMsg swaps slashes for dashes. currExecQtty and currExecPrice are the
 * only fields the constructor never reads, so a caller must set currExecQtty before getOrdStatus
 * can report a fill.
 */
package com.vellanix.fix.trading.engine.model;

import com.vellanix.fix.trading.engine.util.ResultSetUtils;

import java.sql.ResultSet;

import quickfix.field.OrdStatus;

public class BLOrder implements IOrder {
	private String autoid;
	private String blOrderId;
	private String blAcctno;
	private String afAcctno;
	private String custodyCd;
	private String traderId;
	private String foRefId;
	/**
	 * Read by getOrdStatus only when edsStatus is non-null and matches neither "CW" nor "ES". A
	 * null status at that point throws NullPointerException from equalsIgnoreCase.
	 */
	private String status;
	private String blOdType;
	private String execType;
	private String priceType;
	private String timeType;
	private String codeId;
	private String symbol;
	private double quantity;
	private double price;
	/**
	 * execQtty and execAmt are the pair getAvgPx divides, execAmt over execQtty. Both are loaded
	 * from the row, unlike currExecQtty.
	 */
	private double execQtty;
	private double execAmt;
	/**
	 * getOrdStatus treats exactly 0 as filled and any value above 0 as partly filled, but only
	 * when currExecQtty is positive.
	 */
	private double remainQtty;
	private double cancelQtty;
	private double amendQtty;
	private String refBlOrderId;
	private String feedbackMsg;
	private String activateDt;
	private String createdDt;
	private String txdate;
	private String effDate;
	private String expDate;
	private String via;
	private String deltd;
	private String execTime;
	private String refFoRefId;
	private double orgQuantity;
	private double orgPrice;
	/**
	 * First input to getOrdStatus. A null value gives REJECTED, and a value contained in "CW" or
	 * "ES" gives a pending state regardless of the quantities.
	 */
	private String edsStatus;
	private String edExecType;
	private String rootOrderId;
	// FIX msg
	private char fixSide;
	private char fixOrdType;
	private char fixTimeInForc;
	private String fixSenderCompId;
	private String fixCompId;
	private String beginString;
	private String hftOrderId;
	private String hftRefOrderId;
	/**
	 * The constructor never reads this field, so it is 0 on a row-built order until
	 * setCurrExecQtty is called. While it is 0, getOrdStatus cannot return FILLED or
	 * PARTIALLY_FILLED.
	 */
	private double currExecQtty;
	/**
	 * The constructor never reads this field either, and no method in this class uses it.
	 */
	private double currExecPrice;
	// --end
	private double origExecQtty;
	private double origExecAmt;
	/**
	 * Loaded from the MAPID column, whose name differs from the field's.
	 */
	private String blMapOrderId;

	public String getAutoid() {
		return autoid;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public String getBlOrderId() {
		return blOrderId;
	}

	public void setBlOrderId(String blOrderId) {
		this.blOrderId = blOrderId;
	}

	public String getBlAcctno() {
		return blAcctno;
	}

	public void setBlAcctno(String blAcctno) {
		this.blAcctno = blAcctno;
	}

	public String getAfAcctno() {
		return afAcctno;
	}

	public void setAfAcctno(String afAcctno) {
		this.afAcctno = afAcctno;
	}

	public String getCustodyCd() {
		return custodyCd;
	}

	public void setCustodyCd(String custodyCd) {
		this.custodyCd = custodyCd;
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderid) {
		this.traderId = traderid;
	}

	public String getFoRefId() {
		return foRefId;
	}

	public void setFoRefId(String forefid) {
		this.foRefId = forefid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBlOdType() {
		return blOdType;
	}

	public void setBlOdType(String blOdType) {
		this.blOdType = blOdType;
	}

	public String getExecType() {
		return execType;
	}

	public void setExecType(String execType) {
		this.execType = execType;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getTimeType() {
		return timeType;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getExecQtty() {
		return execQtty;
	}

	public void setExecQtty(double execQtty) {
		this.execQtty = execQtty;
	}

	public double getExecAmt() {
		return execAmt;
	}

	public void setExecAmt(double execAmt) {
		this.execAmt = execAmt;
	}

	public double getRemainQtty() {
		return remainQtty;
	}

	public void setRemainQtty(double remainQtty) {
		this.remainQtty = remainQtty;
	}

	public double getCancelQtty() {
		return cancelQtty;
	}

	public void setCancelQtty(double cancelQtty) {
		this.cancelQtty = cancelQtty;
	}

	public double getAmendQtty() {
		return amendQtty;
	}

	public void setAmendQtty(double amendQtty) {
		this.amendQtty = amendQtty;
	}

	public String getRefBlOrderId() {
		return refBlOrderId;
	}

	public void setRefBlOrderId(String refBlOrderId) {
		this.refBlOrderId = refBlOrderId;
	}

	public String getFeedbackMsg() {
		// Replaces every "/" with "-" on each call, for example "a/b/c" becomes "a-b-c", and
		// leaves the stored field unchanged. If feedbackMsg was never set, the call throws
		// NullPointerException.
		return feedbackMsg.replace("/", "-");
	}

	public void setFeedbackMsg(String feedbackMsg) {
		this.feedbackMsg = feedbackMsg;
	}

	public String getActivateDt() {
		return activateDt;
	}

	public void setActivateDt(String activateDt) {
		this.activateDt = activateDt;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

	public String getTxdate() {
		return txdate;
	}

	public void setTxdate(String txdate) {
		this.txdate = txdate;
	}

	public String getEffDate() {
		return effDate;
	}

	public void setEffDate(String effDate) {
		this.effDate = effDate;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public String getVia() {
		return via;
	}

	public void setVia(String via) {
		this.via = via;
	}

	public String getDeltd() {
		return deltd;
	}

	public void setDeltd(String deltd) {
		this.deltd = deltd;
	}

	public String getExecTime() {
		return execTime;
	}

	public void setExecTime(String execTime) {
		this.execTime = execTime;
	}

	public String getRefFoRefId() {
		return refFoRefId;
	}

	public void setRefFoRefId(String refFoRefId) {
		this.refFoRefId = refFoRefId;
	}

	public double getOrgQuantity() {
		return orgQuantity;
	}

	public void setOrgQuantity(double orgQuantity) {
		this.orgQuantity = orgQuantity;
	}

	public double getOrgPrice() {
		return orgPrice;
	}

	public void setOrgPrice(double orgPrice) {
		this.orgPrice = orgPrice;
	}

	public String getEdsStatus() {
		return edsStatus;
	}

	public void setEdsStatus(String edsStatus) {
		this.edsStatus = edsStatus;
	}

	public String getEdExecType() {
		return edExecType;
	}

	public void setEdExecType(String edExecType) {
		this.edExecType = edExecType;
	}

	public String getRootOrderId() {
		return rootOrderId;
	}

	public void setRootOrderId(String rootOrderId) {
		this.rootOrderId = rootOrderId;
	}

	public char getFixSide() {
		return fixSide;
	}

	public void setFixSide(char fixSide) {
		this.fixSide = fixSide;
	}

	public char getFixOrdType() {
		return fixOrdType;
	}

	public void setFixOrdType(char fixOrdType) {
		this.fixOrdType = fixOrdType;
	}

	public char getFixTimeInForc() {
		return fixTimeInForc;
	}

	public void setFixTimeInForc(char fixTimeInForc) {
		this.fixTimeInForc = fixTimeInForc;
	}

	public String getFixSenderCompId() {
		return fixSenderCompId;
	}

	public void setFixSenderCompId(String fixSenderCompId) {
		this.fixSenderCompId = fixSenderCompId;
	}

	public String getFixCompId() {
		return fixCompId;
	}

	public void setFixCompId(String fixCompId) {
		this.fixCompId = fixCompId;
	}

	public String getBeginString() {
		return beginString;
	}

	public void setBeginString(String beginString) {
		this.beginString = beginString;
	}

	public String getHftOrderId() {
		return hftOrderId;
	}

	public void setHftOrderId(String hftOrderId) {
		this.hftOrderId = hftOrderId;
	}

	public String getHftRefOrderId() {
		return hftRefOrderId;
	}

	public void setHftRefOrderId(String hftRefOrderId) {
		this.hftRefOrderId = hftRefOrderId;
	}

	public double getCurrExecQtty() {
		return currExecQtty;
	}

	public void setCurrExecQtty(double currExecQtty) {
		this.currExecQtty = currExecQtty;
	}

	public double getCurrExecPrice() {
		return currExecPrice;
	}

	public void setCurrExecPrice(double currExecPrice) {
		this.currExecPrice = currExecPrice;
	}

	public double getOrigExecQtty() {
		return origExecQtty;
	}

	public void setOrigExecQtty(double origExecQtty) {
		this.origExecQtty = origExecQtty;
	}

	public double getOrigExecAmt() {
		return origExecAmt;
	}

	public void setOrigExecAmt(double origExecAmt) {
		this.origExecAmt = origExecAmt;
	}

	/**
	 * Leaves every field at its default. Until the setters run, getOrdStatus returns REJECTED
	 * because edsStatus is null, and getFeedbackMsg throws.
	 */
	public BLOrder() {
	}

	public BLOrder(ResultSet rs) {
		try {
			// afAcctno comes from the ACCTNO column, not a column named after the field.
			this.afAcctno = ResultSetUtils.getStringValue(rs, "ACCTNO");
			this.activateDt = ResultSetUtils.getStringValue(rs, "ACTIVATEDT");
			this.amendQtty = ResultSetUtils.getDoubleValue(rs, "AMENDQTTY");
			this.autoid = ResultSetUtils.getStringValue(rs, "AUTOID");
			this.beginString = ResultSetUtils.getStringValue(rs, "BEGINSTRING");
			this.blAcctno = ResultSetUtils.getStringValue(rs, "BLACCTNO");
			this.blOdType = ResultSetUtils.getStringValue(rs, "BLODTYPE");
			this.blOrderId = ResultSetUtils.getStringValue(rs, "BLORDERID");
			// The three FIX code fields are read as single chars through getCharValue; the rest
			// are strings or doubles.
			this.fixOrdType = ResultSetUtils.getCharValue(rs, "FIXORDTYPE");
			this.fixSide = ResultSetUtils.getCharValue(rs, "FIXSIDE");
			this.fixTimeInForc = ResultSetUtils.getCharValue(rs, "FIXTIMEINFORC");
			this.cancelQtty = ResultSetUtils.getDoubleValue(rs, "CANCELQTTY");
			this.codeId = ResultSetUtils.getStringValue(rs, "CODEID");
			this.fixCompId = ResultSetUtils.getStringValue(rs, "FIXCOMPID");
			this.createdDt = ResultSetUtils.getStringValue(rs, "CREATEDDT");
			this.custodyCd = ResultSetUtils.getStringValue(rs, "CUSTODYCD");
			this.deltd = ResultSetUtils.getStringValue(rs, "DELTD");
			this.edExecType = ResultSetUtils.getStringValue(rs, "EDEXECTYPE");
			this.edsStatus = ResultSetUtils.getStringValue(rs, "EDSTATUS");
			this.effDate = ResultSetUtils.getStringValue(rs, "EFFDATE");
			this.execAmt = ResultSetUtils.getDoubleValue(rs, "EXECAMT");
			this.execQtty = ResultSetUtils.getDoubleValue(rs, "EXECQTTY");
			this.execTime = ResultSetUtils.getStringValue(rs, "EXECTIME");
			this.execType = ResultSetUtils.getStringValue(rs, "EXECTYPE");
			this.expDate = ResultSetUtils.getStringValue(rs, "EXPDATE");
			// Stored exactly as read; the slash-to-dash swap happens only in getFeedbackMsg.
			this.feedbackMsg = ResultSetUtils.getStringValue(rs, "FEEDBACKMSG");
			this.foRefId = ResultSetUtils.getStringValue(rs, "FOREFID");
			this.hftOrderId = ResultSetUtils.getStringValue(rs, "HFTORDERID");
			this.orgPrice = ResultSetUtils.getDoubleValue(rs, "ORGPRICE");
			this.orgQuantity = ResultSetUtils.getDoubleValue(rs, "ORGQUANTITY");
			this.price = ResultSetUtils.getDoubleValue(rs, "PRICE");
			this.priceType = ResultSetUtils.getStringValue(rs, "PRICETYPE");
			this.quantity = ResultSetUtils.getDoubleValue(rs, "QUANTITY");
			this.refBlOrderId = ResultSetUtils.getStringValue(rs, "REFBLORDERID");
			this.refFoRefId = ResultSetUtils.getStringValue(rs, "REFFOREFID");
			this.remainQtty = ResultSetUtils.getDoubleValue(rs, "REMAINQTTY");
			this.rootOrderId = ResultSetUtils.getStringValue(rs, "ROOTORDERID");
			this.fixSenderCompId = ResultSetUtils.getStringValue(rs, "FIXSENDERCOMPID");
			this.status = ResultSetUtils.getStringValue(rs, "STATUS");
			this.symbol = ResultSetUtils.getStringValue(rs, "SYMBOL");
			this.timeType = ResultSetUtils.getStringValue(rs, "TIMETYPE");
			this.traderId = ResultSetUtils.getStringValue(rs, "TRADERID");
			this.txdate = ResultSetUtils.getStringValue(rs, "TXDATE");
			this.via = ResultSetUtils.getStringValue(rs, "VIA");
			this.hftRefOrderId = ResultSetUtils.getStringValue(rs, "HFTREFORDERID");
			this.origExecQtty = ResultSetUtils.getDoubleValue(rs, "ORIGEXECQTTY");
			this.origExecAmt = ResultSetUtils.getDoubleValue(rs, "ORIGEXECAMT");
			this.blMapOrderId = ResultSetUtils.getStringValue(rs, "MAPID");
		} catch (Exception e) {
		}
	}

	/**
	 * Checks run in a fixed order and the first match wins, so edsStatus outranks status and
	 * status outranks the quantity checks. If nothing matches, e.g. currExecQtty is positive but
	 * remainQtty is negative, the initial NEW is returned.
	 */
	public char getOrdStatus() {
		// Returned only if no branch below assigns a value.
		char ordStatus = OrdStatus.NEW;
		// A null edsStatus short-circuits to REJECTED before status or quantities are looked at.
		if (this.edsStatus == null)
			ordStatus = OrdStatus.REJECTED;
		else if ("CW".contains(this.edsStatus)) {
			ordStatus = OrdStatus.PENDING_CANCEL;
		} else if ("ES".contains(this.edsStatus)) {
			ordStatus = OrdStatus.PENDING_REPLACE;
		} else if (this.status.equalsIgnoreCase("E")) {
			ordStatus = OrdStatus.DONE_FOR_DAY;
		} else if ((this.currExecQtty > 0) && (this.remainQtty == 0)) {
			ordStatus = OrdStatus.FILLED;
		} else if ((this.currExecQtty > 0) && (this.remainQtty > 0)) {
			ordStatus = OrdStatus.PARTIALLY_FILLED;
		} else if (this.currExecQtty == 0) {
			ordStatus = OrdStatus.NEW;
		}
		return ordStatus;
	}

	public double getAvgPx() {
		double avgPx = 0;
		if (this.execQtty > 0) {
			// The ratio is scaled by 1000, rounded with Math.round and scaled back, which keeps
			// three decimals. Example: execAmt 1000 and execQtty 3 give 333.333.... The value
			// times 1000 is 333333.33, which rounds to 333333, so the result is 333.333. A
			// non-positive execQtty skips the division and returns 0.
			avgPx = (Math.round((this.execAmt / this.execQtty) * 1000)) / 1000.0;
		}
		return avgPx;
	}

	public double getOrigAvgPx() {
		double avgPx = 0;
		// Same three-decimal rounding as getAvgPx over the orig pair. Example: origExecAmt 25 and
		// origExecQtty 2 give 12.5. An origExecQtty of 0 or less returns 0.
		if (this.origExecQtty > 0) {
			avgPx = (Math.round((this.origExecAmt / this.origExecQtty) * 1000))
					/ 1000.0;
		}
		return avgPx;
	}

	public String getBlMapOrderId() {
		return blMapOrderId;
	}

	public void setBlMapOrderId(String blMapOrderId) {
		this.blMapOrderId = blMapOrderId;
	}
}
