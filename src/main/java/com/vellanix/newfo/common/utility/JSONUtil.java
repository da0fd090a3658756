package com.vellanix.newfo.common.utility;

import java.math.BigDecimal;

import org.json.JSONObject;

public final class JSONUtil {

	private JSONUtil() {
	}

	/**
	 * One JSON object with a key per field, written in lower case as the request models read
	 * them. Each value is written as its type says: a number type ("number", "int", "long",
	 * "double", ...) as a JSON number, "boolean" as true or false, anything else as a string.
	 */
	public static String convertToJson(String[] fields, String[] values, String[] types) {
		JSONObject json = new JSONObject();
		for (int i = 0; i < fields.length; i++) {
			String type = i < types.length && types[i] != null ? types[i].toLowerCase() : "string";
			String value = i < values.length ? values[i] : null;
			Object typed = value;
			if (value != null) {
				switch (type) {
				case "number":
				case "numeric":
				case "int":
				case "integer":
				case "long":
				case "double":
				case "float":
				case "decimal":
					typed = new BigDecimal(value.trim());
					break;
				case "boolean":
					typed = Boolean.valueOf(value.trim());
					break;
				default:
					typed = value;
				}
			}
			json.put(fields[i].toLowerCase(), typed == null ? JSONObject.NULL : typed);
		}
		return json.toString();
	}
}
