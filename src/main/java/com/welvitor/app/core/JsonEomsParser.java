package com.welvitor.app.core;

import android.content.Context;

import com.welvitor.app.BaseConstants;

import org.json.JSONObject;

/**
 * Reads the EOMS (network fault) replies: the same envelope as JsonResultParser, but a failure is
 * handed on with its code as a string, as the EOMS interface gives it.
 */
public abstract class JsonEomsParser extends JsonResultParser {

	public JsonEomsParser(Context context) {
		super(context);
	}

	@Override
	public void parse(JSONObject json) {
		String resultCode = json.optString("resultCode", String.valueOf(BaseConstants.OptCode.OPT_FAILURE));
		if (String.valueOf(BaseConstants.OptCode.OPT_SUCCESS).equals(resultCode)) {
			try {
				onSuccess(json);
			} catch (Exception ex) {
				onException(ex);
			}
		} else {
			onFailure(resultCode, json.optString("resultMsg"));
		}
	}

	protected void onFailure(String resultCode, String resultMsg) {
		super.onFailure(BaseConstants.OptCode.OPT_FAILURE.intValue(), resultMsg);
	}
}
