package com.welvitor.manager.ui.eomsfault.utils;

import org.json.JSONObject;

/**
 * Text of the values the fault-order screens read from replies.
 */
public class StringUtils {

	/** The text of a value; "" for null and for JSON null. */
	public static String strObj(Object o) {
		return o == null || o == JSONObject.NULL ? "" : o.toString();
	}
}
