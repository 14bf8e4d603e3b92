package com.welvitor.app.core;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;

import org.json.JSONObject;

/**
 * Reads the back end's reply envelope {resultCode, resultMsg, ...}. A resultCode of
 * OptCode.OPT_SUCCESS hands the whole reply to onSuccess; any other code goes to onFailure with
 * the server's message.
 */
public abstract class JsonResultParser {

	private static final String TAG = JsonResultParser.class.getSimpleName();
	protected Context context;

	public JsonResultParser(Context context) {
		this.context = context;
	}

	public void parse(JSONObject json) {
		int resultCode = json.optInt("resultCode", BaseConstants.OptCode.OPT_FAILURE);
		if (BaseConstants.OptCode.OPT_SUCCESS.intValue() == resultCode) {
			try {
				onSuccess(json);
			} catch (Exception ex) {
				onException(ex);
			}
		} else {
			onFailure(resultCode, json.optString("resultMsg"));
		}
	}

	protected abstract void onSuccess(JSONObject json) throws Exception;

	protected void onFailure(int resultCode, String resultMsg) {
		Log.d(TAG, "resultCode=" + resultCode + ", resultMsg=" + resultMsg);
		Toast.makeText(context, resultMsg == null || resultMsg.length() == 0
				? context.getString(R.string.pref_network_error) : resultMsg, Toast.LENGTH_SHORT).show();
	}

	protected void onFailure(String url, JSONObject json, AjaxStatus status) {
		Log.d(TAG, url + " failed, status " + status.getCode());
		Toast.makeText(context, R.string.pref_network_error, Toast.LENGTH_SHORT).show();
	}

	protected void onException(Exception ex) {
		Log.e(TAG, "onSuccess failed", ex);
		Toast.makeText(context, R.string.json_parser_failed, Toast.LENGTH_SHORT).show();
	}
}
