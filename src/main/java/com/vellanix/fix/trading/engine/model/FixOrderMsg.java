package com.vellanix.fix.trading.engine.model;

public class FixOrderMsg implements IOrder {

		/**
		 * Defaults to "0" rather than "", so an unset autoid still prints as a number.
		 */
		private String autoid = "0";
		/**
		 * Starts null, has no default, and is the one field toString does not print.
		 */
		private String msgType;
		private String clOrdID = "";
		private String origClordid = "";
		private String account = "";
		private char side;
		private String symbol = "";
		/**
		 * orderQty and price are doubles, so toString prints an order of 100 as "100.0".
		 */
		private double orderQty = 0;
		private double price = 0;
		private char ordType;
		private char timeInForc;
		private String handlInst = "";
		private String transactionTime = "";
		/**
		 * One of two strings without a default, so toString prints "null" for it until it is set.
		 */
		private String securityExchange;
		private String senderSubID = "";
		private String targetCompID = "";
		private String senderCompID = "";
		private String targetSubID = "";
		private String beginString = "";
		private String feedbackMsg = "";
		private String text = "";
		private String targetStrategy = "";
		
		/**
		 * Every value goes through %s, so chars print as the character itself and doubles use
		 * Double.toString. A null field prints as "null" instead of throwing. The argument list
		 * has to stay in the same order as the 21 placeholders, or values will appear under the
		 * wrong names.
		 */
		@Override
		public String toString() {
			return String.format(
					"[autoid=%s][clOrdID=%s][origClordid=%s][account=%s][side=%s][symbol=%s][orderQty=%s][price=%s][ordType=%s][timeInForc=%s][handlInst=%s][transactionTime=%s][securityExchange=%s][senderSubID=%s][targetCompID=%s][senderCompID=%s]"
							+ "[targetSubID=%s][beginString=%s][feedbackMsg=%s][text=%s][targetStrategy=%s]",
					this.autoid, this.clOrdID, this.origClordid, this.account,	this.side, this.symbol, 
					this.orderQty, this.price, this.ordType, this.timeInForc, this.handlInst, this.transactionTime, this.securityExchange,this.senderSubID,
					this.targetCompID, this.senderCompID, this.targetSubID, this.beginString, this.feedbackMsg, this.text, this.targetStrategy );
		}

		public String getAutoid() {
			return autoid;
		}

		public void setAutoid(String autoid) {
			this.autoid = autoid;
		}

		public String getMsgType() {
			return msgType;
		}

		public void setMsgType(String msgType) {
			this.msgType = msgType;
		}

		public String getClOrdID() {
			return clOrdID;
		}

		/**
		 * The setters accept any value, including null, which replaces the "" default. A later
		 * toString then prints "null" for that field.
		 */
		public void setClOrdID(String clOrdID) {
			this.clOrdID = clOrdID;
		}

		public String getOrigClordid() {
			return origClordid;
		}

		public void setOrigClordid(String origClordid) {
			this.origClordid = origClordid;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public char getSide() {
			return side;
		}

		public void setSide(char side) {
			this.side = side;
		}

		public String getSymbol() {
			return symbol;
		}

		public void setSymbol(String symbol) {
			this.symbol = symbol;
		}

		public double getOrderQty() {
			return orderQty;
		}

		public void setOrderQty(double orderQty) {
			this.orderQty = orderQty;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public char getOrdType() {
			return ordType;
		}

		public void setOrdType(char ordType) {
			this.ordType = ordType;
		}

		public char getTimeInForc() {
			return timeInForc;
		}

		public void setTimeInForc(char timeInForc) {
			this.timeInForc = timeInForc;
		}

		public String getHandlInst() {
			return handlInst;
		}

		public void setHandlInst(String handlInst) {
			this.handlInst = handlInst;
		}

		public String getTransactionTime() {
			return transactionTime;
		}

		public void setTransactionTime(String transactionTime) {
			this.transactionTime = transactionTime;
		}

		public String getSenderSubID() {
			return senderSubID;
		}

		public void setSenderSubID(String senderSubID) {
			this.senderSubID = senderSubID;
		}

		public String getTargetCompID() {
			return targetCompID;
		}

		public void setTargetCompID(String targetCompID) {
			this.targetCompID = targetCompID;
		}

		public String getSenderCompID() {
			return senderCompID;
		}

		public void setSenderCompID(String senderCompID) {
			this.senderCompID = senderCompID;
		}

		public String getTargetSubID() {
			return targetSubID;
		}

		public void setTargetSubID(String targetSubID) {
			this.targetSubID = targetSubID;
		}

		public String getBeginString() {
			return beginString;
		}

		public void setBeginString(String beginString) {
			this.beginString = beginString;
		}

		public String getFeedbackMsg() {
			return feedbackMsg;
		}

		public void setFeedbackMsg(String feedbackMsg) {
			this.feedbackMsg = feedbackMsg;
		}

		public String getSecurityExchange() {
			return securityExchange;
		}

		public void setSecurityExchange(String securityExchange) {
			this.securityExchange = securityExchange;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getTargetStrategy() {
			return targetStrategy;
		}

		public void setTargetStrategy(String targetStrategy) {
			this.targetStrategy = targetStrategy;
		}

	}
