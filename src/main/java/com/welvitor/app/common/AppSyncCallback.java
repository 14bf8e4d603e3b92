/*
 * Handles the reply to the app-data sync request. It first closes the progress dialog that
 * AppSyncClickListener showed. It then hands the URL, JSON and status to JsonCallbackHandler along
 * with an AppSyncParser, which rewrites the local tables when the reply succeeds.
 */
package com.welvitor.app.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;

import org.json.JSONObject;

class AppSyncCallback extends JsonAjaxCallback<JSONObject> {
	final AppSyncClickListener outer;
	private final ProgressDialog mPgDialog;
	private final Context context;

	AppSyncCallback(AppSyncClickListener appsyncclicklistener,
			final ProgressDialog mPgDialog, final Context context) {

		super();
		this.outer = appsyncclicklistener;
		this.mPgDialog = mPgDialog;
		this.context = context;
	}

	public void callback(String url, JSONObject json, AjaxStatus status) {
		// The dialog is dismissed before anything else, so it closes whether the handler then
		// reports an error or the parser starts writing to the database.
		mPgDialog.dismiss();

		JsonResultParser jsonResultParser = new AppSyncParser(
				AppSyncCallback.this, context);
		new JsonCallbackHandler(context).handle(url, json, status,
				jsonResultParser);
	}
}
