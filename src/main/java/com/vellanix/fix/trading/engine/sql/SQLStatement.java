/*
 * Holds string keys for SQL statements and runs no queries itself. Each value is the constant's
 * name with KEY_ replaced by SQL_. Every value is distinct, so each constant selects a different
 * entry wherever these keys are looked up.
 */
package com.vellanix.fix.trading.engine.sql;

public class SQLStatement {
	/**
	 * As compile-time constants, these values are copied into the classes that use them, so
	 * changing a value needs those classes recompiled too.
	 */
	public static final String KEY_SELECT_ORDER_DETAIL_BY_CLORDID = "SQL_SELECT_ORDER_DETAIL_BY_CLORDID";
	public static final String KEY_SELECT_ORDER_DETAIL_BY_HFTORDERID = "SQL_SELECT_ORDER_DETAIL_BY_HFTORDERID";
	/**
	 * The _2 suffix is part of the key string, so this is a separate key from the one above it.
	 */
	public static final String KEY_SELECT_ORDER_DETAIL_BY_HFTORDERID_2 = "SQL_SELECT_ORDER_DETAIL_BY_HFTORDERID_2";
	public static final String KEY_SELECT_ORDER_DETAIL_BY_BLORDERID = "SQL_SELECT_ORDER_DETAIL_BY_BLORDERID";
	public static final String KEY_SELECT_MAPORDER_DETAIL_BY_MAPID = "SQL_SELECT_MAPORDER_DETAIL_BY_MAPID";
	public static final String KEY_SELECT_PENDING_CANCEL_BL_MAPORDER = "SQL_SELECT_PENDING_CANCEL_BL_MAPORDER";
	/**
	 * The PROCESS, UPDATE and UPDATE_..._RESPONSE groups each come in new, amend and cancel forms,
	 * one key per order action.
	 */
	public static final String KEY_PROCESS_NEW_ORDER = "SQL_PROCESS_NEW_ORDER";
	public static final String KEY_PROCESS_AMEND_ORDER = "SQL_PROCESS_AMEND_ORDER";
	public static final String KEY_PROCESS_CANCEL_ORDER = "SQL_PROCESS_CANCEL_ORDER";
	public static final String KEY_UPDATE_NEW_ORDER = "SQL_UPDATE_NEW_ORDER";
	public static final String KEY_UPDATE_AMEND_ORDER = "SQL_UPDATE_AMEND_ORDER";
	public static final String KEY_UPDATE_CANCEL_ORDER = "SQL_UPDATE_CANCEL_ORDER";
	public static final String KEY_CHECK_AMEND_ORDER = "SQL_CHECK_AMEND_ORDER";
	public static final String KEY_UPDATE_NEW_ORDER_RESPONSE = "SQL_UPDATE_NEW_ORDER_RESPONSE";
	public static final String KEY_UPDATE_AMEND_ORDER_RESPONSE = "SQL_UPDATE_AMEND_ORDER_RESPONSE";
	public static final String KEY_UPDATE_CANCEL_ORDER_RESPONSE = "SQL_UPDATE_CANCEL_ORDER_RESPONSE";
	/**
	 * Digits such as the 2 in MK_2_LO and the 4 in DONE4DAY are part of the key text itself.
	 */
	public static final String KEY_CONFIRM_MK_2_LO = "SQL_CONFIRM_MK_2_LO";
	public static final String KEY_MATCHING_ORDER = "SQL_MATCHING_ORDER";
	public static final String KEY_DONE4DAY = "SQL_DONE4DAY";
	/**
	 * The WS_ keys form their own set; KEY_WS_DONE4DAY and KEY_DONE4DAY are different keys.
	 */
	public static final String KEY_WS_CONFIRM_NEW_ORDER = "SQL_WS_CONFIRM_NEW_ORDER";
	public static final String KEY_WS_REJECT_NEW_ORDER = "SQL_WS_REJECT_NEW_ORDER";
	public static final String KEY_WS_PLACE_ORDER = "SQL_WS_PLACE_ORDER";
	public static final String KEY_WS_REPLACE_MAP_ORDER = "SQL_WS_REPLACE_MAP_ORDER";
	public static final String KEY_WS_CANCEL_MAP_ORDER = "SQL_WS_CANCEL_MAP_ORDER";
	public static final String KEY_WS_CANCEL_ALL_MAP_ORDER = "SQL_WS_CANCEL_ALL_MAP_ORDER";
	public static final String KEY_WS_CANCEL_FROM_FIX = "SQL_WS_CANCEL_FROM_FIX";
	public static final String KEY_WS_MAKE_ORDER = "SQL_WS_MAKE_ORDER";
	public static final String KEY_WS_REPLACE_BROKER_ORDER = "SQL_WS_REPLACE_BROKER_ORDER";
	public static final String KEY_WS_DONE4DAY = "SQL_WS_DONE4DAY";
	public static final String KEY_WS_ADD_BROKER_NOTE = "SQL_WS_ADD_BROKER_NOTE";
	public static final String KEY_WS_SAVE_EXECUTE_PLAN = "SQL_WS_SAVE_EXECUTE_PLAN";
	public static final String KEY_GET_EXECUTE_AUTO_ORDER = "SQL_GET_EXECUTE_AUTO_ORDER";
	public static final String KEY_UPDATE_EXECUTE_AUTO_ORDER = "SQL_UPDATE_EXECUTE_AUTO_ORDER";
	/**
	 * Renaming a constant changes nothing at run time, but editing its value changes which entry a
	 * lookup finds.
	 */
	public static final String KEY_UPDATE_MAP_ORDER = "SQL_UPDATE_MAP_ORDER";
	public static final String KEY_UPDATE_MAP_REPLACE_ORDER = "SQL_UPDATE_MAP_REPLACE_ORDER";
	public static final String KEY_UPDATE_MAP_CANCEL_ORDER = "SQL_UPDATE_MAP_CANCEL_ORDER";

}
