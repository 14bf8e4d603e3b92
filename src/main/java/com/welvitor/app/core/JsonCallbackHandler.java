package com.welvitor.app.core;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * Hands an AQuery JSON reply to a JsonResultParser. A failed call (no reply, HTTP error) goes to
 * onFailure(url, json, status).
 */
public class JsonCallbackHandler {

	protected Context context;
	private JsonResultParser parser;

	public JsonCallbackHandler(Context context) {
		this.context = context;
	}

	public void handle(String url, JSONObject json, AjaxStatus status, JsonResultParser parser) {
		this.parser = parser;
		if (json == null || status == null || status.getCode() != 200) {
			onFailure(url, json, status);
		} else {
			parser.parse(json);
		}
	}

	protected void onFailure(String url, JSONObject json, AjaxStatus status) {
		parser.onFailure(url, json, status);
	}
}
