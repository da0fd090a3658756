/*
 * Reads a column by label and turns any exception into a default value. Strings default to "",
 * also when the column is NULL. Chars default to '0' and numbers to 0. For numeric columns JDBC
 * also returns 0 for SQL NULL, so a NULL, an error and a real zero all give the same result.
 */
package com.vellanix.fix.trading.engine.util;

import java.sql.ResultSet;

public class ResultSetUtils {

	public static String getStringValue(ResultSet rs, String columnLabel) {
		String value = "";
		try {
			value = rs.getString(columnLabel);
		} catch (Exception e) {
		}
		return value == null ? "" : value;
	}

	public static char getCharValue(ResultSet rs, String columnLabel) {
		char value = '0';
		try {
			// A NULL or empty string throws here, so the result is '0'. Otherwise it is the
			// value's first character.
			value = rs.getString(columnLabel).toCharArray()[0];
		} catch (Exception e) {
		}
		return value;
	}

	public static int getIntValue(ResultSet rs, String columnLabel) {
		int value = 0;
		try {
			value = rs.getInt(columnLabel);
		} catch (Exception e) {
		}
		return value;
	}

	public static long getLongValue(ResultSet rs, String columnLabel) {
		long value = 0;
		try {
			value = rs.getLong(columnLabel);
		} catch (Exception e) {
		}
		return value;
	}

	public static double getDoubleValue(ResultSet rs, String columnLabel) {
		double value = 0;
		try {
			value = rs.getDouble(columnLabel);
		} catch (Exception e) {
		}
		return value;
	}
}
