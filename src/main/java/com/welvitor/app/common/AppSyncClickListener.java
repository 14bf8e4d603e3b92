/*
 * Runs the app-data sync once the user confirms the dialog opened by BaseUIHelper.showAppSync. It
 * reads the staff and job ids from the bundle and encodes them with ParamHelper.buildJSONParam. It
 * then shows a progress dialog and posts the request through AQuery. AppSyncCallback later closes
 * that dialog and passes the reply to AppSyncParser, so the dialog, callback and parser all share
 * the same context.
 */
package com.welvitor.app.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.welvitor.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AppSyncClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final Bundle bundle;
	private final Context context;

	AppSyncClickListener(final Bundle bundle, final Context context) {
		this.bundle = bundle;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Bundle.getLong returns 0 for a missing key, so an absent id is sent as 0 and never as
		// null.
		final Long staffId = Long.valueOf(bundle.getLong("staffId"));
		final Long jobId = Long.valueOf(bundle.getLong("jobId"));
		final Long defaultJobId = Long.valueOf(bundle.getLong("defaultJobId"));

		final AQuery aQuery = new AQuery(context);
		final ProgressDialog mPgDialog = new ProgressDialog(context);
		mPgDialog.setTitle(R.string.opt_prompt);
		mPgDialog
				.setMessage(context.getString(R.string.app_data_syncing_and_wait));
		mPgDialog.setOnCancelListener(new AppSyncCancelListener(
				AppSyncClickListener.this));
		// The callback owns the progress dialog from here on; nothing else in this method
		// dismisses it once it is shown.
		final AjaxCallback<JSONObject> callback = new AppSyncCallback(
				AppSyncClickListener.this, mPgDialog, context);

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("staffId", staffId);
		paramMap.put("jobId", jobId);
		paramMap.put("defaultJobId", defaultJobId);

		Map param = Collections.EMPTY_MAP;
		Map<String, Object> paramMap2;
		try {
			// ParamHelper wraps the three ids together with the endpoint into the map that AQuery
			// posts.
			paramMap2 = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/common/app/sync/android", paramMap);
		} catch (JSONException e) {
			// When encoding fails, the user sees an error and no request is sent; the progress
			// dialog has not been shown yet, so nothing is left open.
			e.printStackTrace();
			UIHelper.toastMessage(context, R.string.format_request_data_error);
			return;
		}
		// The dialog is shown only after the parameters are built, so the error path above never
		// leaves a progress dialog on screen.
		mPgDialog.show();
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/common/app/sync/android", paramMap2,
				JSONObject.class, callback);
	}
}
