package com.vellanix.newfo.common.utility;

import org.json.JSONObject;
import org.json.XML;

public final class XMLUtil {

	private XMLUtil() {
	}

	/**
	 * The JSON object as XML, each key an element under the root element.
	 */
	public static String convertToXML(String json, String root) {
		return XML.toString(new JSONObject(json), root);
	}
}
