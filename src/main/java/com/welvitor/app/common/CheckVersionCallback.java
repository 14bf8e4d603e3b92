/*
 * Completion handler for the version check started by BaseUIHelper.showCheckVersion. It dismisses
 * the progress dialog, then lets JsonCallbackHandler apply a CheckVersionParser to the reply,
 * using the same context and staff id.
 */
package com.welvitor.app.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;

import org.json.JSONObject;

class CheckVersionCallback extends JsonAjaxCallback<JSONObject> {
	private final ProgressDialog mPgDialog;
	private final Context context;
	private final Long staffId;

	CheckVersionCallback(final ProgressDialog mPgDialog,
			final Context context, final Long staffId) {
		super();
		this.mPgDialog = mPgDialog;
		this.context = context;
		this.staffId = staffId;
	}

	public void callback(String url, JSONObject json, AjaxStatus status) {
		mPgDialog.dismiss();

		JsonResultParser jsonResultParser = new CheckVersionParser(
				CheckVersionCallback.this, context, context, staffId);
		new JsonCallbackHandler(context).handle(url, json, status,
				jsonResultParser);
	}
}
