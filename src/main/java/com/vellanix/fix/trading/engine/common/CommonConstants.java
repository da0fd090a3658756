/*
 * Shared constants for the trading engine: order side codes, a fixed user id, JSON request
 * templates, event code sets and a system error code with its message. The templates carry
 * upper-case tokens ending in _VALUE where request values are placed. In the place, cancel and
 * amend templates the qtty and price tokens sit outside quotes, so text put there lands as JSON
 * numbers, while MSG_FIX_PLACE_ORDER quotes them so they land as strings. The event code sets are
 * pipe-delimited lists with a pipe at both ends.
 */
package com.vellanix.fix.trading.engine.common;

public class CommonConstants {

	public static final String ORDER_SIDE_BUY 	= "B";
	public static final String ORDER_SIDE_SELL 	= "S";

	public static final String BL_USER_ID		= "6868";

	/**
	 * The via field is fixed to L in all three request templates rather than being a token.
	 */
	public static final String MSG_PLACE_ORDER 		= "{\"msgtype\":\"MSGTYPE_VALUE\",\"requestid\":\"REQUESTID_VALUE\",\"userid\":\"USERID_VALUE\",\"classcd\":\"CLASSCD_VALUE\",\"via\":\"L\",\"typecd\":\"TYPECD_VALUE\",\"subtypecd\":\"SUBTYPECD_VALUE\",\"symbol\":\"SYMBOL_VALUE\",\"qtty\":QTTY_VALUE,\"acctno\":\"ACCTNO_VALUE\",\"price\":PRICE_VALUE}";
	public static final String MSG_CANCEL_ORDER		= "{\"msgtype\":\"MSGTYPE_VALUE\",\"requestid\":\"REQUESTID_VALUE\",\"acctno\":\"ACCTNO_VALUE\",\"orderid\":\"ORDERID_VALUE\",\"userid\":\"USERID_VALUE\",\"via\":\"L\"}";
	public static final String MSG_AMEND_ORDER 		= "{\"msgtype\":\"MSGTYPE_VALUE\",\"requestid\":\"REQUESTID_VALUE\",\"userid\":\"USERID_VALUE\",\"orderid\":\"ORDERID_VALUE\",\"acctno\":\"ACCTNO_VALUE\",\"symbol\":\"SYMBOL_VALUE\",\"via\":\"L\",\"subtypecd\":\"SUBTYPECD_VALUE\",\"price\":PRICE_VALUE,\"qtty\":QTTY_VALUE}";

	public static final String MSG_FIX_PLACE_ORDER 		= "{\"blorderid\":\"BLORDERID_VALUE\",\"qtty\":\"QTTY_VALUE\",\"pricetype\":\"PRICETYPE_VALUE\",\"price\":\"PRICE_VALUE\",\"tlid\":\"TLID_VALUE\",\"msgtype\":\"fe7002\"}";

	/**
	 * With a pipe on both sides of every entry, a code wrapped in pipes, such as |3D|, matches one
	 * whole entry and never part of a longer one like 2G1I.
	 */
	public static final String ORDER_EVENT_NEW_ORDER_CONFIRM 					= "|2B|80A|";
	public static final String ORDER_EVENT_MATCH_ORDER  						= "|2E|2I|832|832_Secondary|";   							//Match Order
	public static final String ORDER_EVENT_CANCEL_ORDER_CONFIRM					= "|2C|843|";               								//Cancel Order Confirm
	public static final String ORDER_EVENT_AMEND_ORDER_CONFIRM					= "|853|";																	   //Amend Order Confirm
	public static final String ORDER_EVENT_ORDER2LO  							= "|2D|80M|";
	public static final String ORDER_EVENT_NEW_ORDER_REJECT						= "|2G1I|3D|";                                                       //Reject New Order
	public static final String ORDER_EVENT_AMEND_ORDER_REJECT					= "|3G|";                                                       //Reject Amend Order
	public static final String ORDER_EVENT_CANCEL_ORDER_REJECT					= "|2G1C|3F|";					   									  //Reject Cancel Order
	public static final String ORDER_EVENT_DONE4DAY                                             = "|8838|888|";

	public static final String ERR_SYSTEM_ERROR								= "-1";
	public static final String ERR_SYSTEM_ERROR_MSG							= "System Error";
}
