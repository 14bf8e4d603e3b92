package com.welvitor.util;

import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small conversions the older client's screens share.
 */
public class StringUtil {

	/** The text of a value; "" for null. */
	public static String strObj(Object o) {
		return o == null ? "" : o.toString();
	}

	/** The number in a value; 0 when there is none. */
	public static int intObj(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return Integer.parseInt(strObj(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** dp -> px on this device. */
	public static int SetDip(int dip) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				Resources.getSystem().getDisplayMetrics()));
	}

	/** A map as a JSON object text. */
	public static String mapToJson(Map map) {
		JSONObject json = new JSONObject();
		if (map != null) {
			for (Iterator<?> it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
				try {
					json.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : e.getValue());
				} catch (Exception ex) {
					// a key is never null here
				}
			}
		}
		return json.toString();
	}

	/** The values of the given keys from a JSON object text, in the keys' order ("" if absent). */
	public static LinkedHashMap jsonToMap(JSONArray keys, String json) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		JSONObject obj;
		try {
			obj = new JSONObject(json);
		} catch (Exception e) {
			obj = new JSONObject();
		}
		for (int i = 0; keys != null && i < keys.length(); i++) {
			String key = keys.optString(i);
			map.put(key, obj.optString(key, ""));
		}
		return map;
	}

	/** One value of a JSON object text; "" if the text or the key is missing. */
	public static String getValueByKeyFromJsonOjbect(String json, String key) {
		try {
			return new JSONObject(json).optString(key, "");
		} catch (Exception e) {
			return "";
		}
	}
}
