/*
 * Builds a VersionInfo from the frameApp object of the reload reply and always shows
 * UpdateManager's notice dialog. Unlike the check parsers, it does not compare versions.
 */
package com.welvitor.app.common;

import android.content.Context;

import com.welvitor.R;
import com.welvitor.app.URLs;
import com.welvitor.app.bean.base.VersionInfo;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.util.AlertUtils;

import org.json.JSONObject;

class ReloadParser extends JsonResultParser {
	final ReloadCallback outer;
	private final Context context;
	private final Long staffId;

	ReloadParser(ReloadCallback reloadcallback, Context superContext,
			Context context, Long staffId) {
		super(superContext);
		outer = reloadcallback;
		this.context = context;
		this.staffId = staffId;
	}

	protected void onSuccess(JSONObject jsonResult)
			throws Exception {
		// A null result gets a check-failed alert.
		if (jsonResult == null) {
			AlertUtils.showAlert(context, R.string.opt_prompt, R.string.fail_to_check_version);
			return;
		} else {
			VersionInfo versionInfo = new VersionInfo();
			JSONObject frameApp = jsonResult.optJSONObject("frameApp");
			// frameApp is read without a null check, so a reply lacking it throws
			// NullPointerException out of onSuccess.
			Long appId = Long.valueOf(frameApp.optLong("appId"));
			versionInfo.setAppId(appId);
			versionInfo
					.setDownloadUrl(URLs.DOWNLOAD_FRAME_APP_API(appId,
							staffId != null ? staffId.longValue() : -1L));

			versionInfo.setAppName(frameApp.optString("appName"));
			versionInfo.setVersionName(frameApp.optString("versionName", ""));
			versionInfo.setVersionCode(Integer.valueOf(frameApp.optInt(
					"versionCode", -1)));
			versionInfo.setUpdateLog(frameApp.optString("updateLog", ""));
			versionInfo.setOptType(frameApp.optString("optType"));

			// Shown for any version returned, even one equal to or older than the installed one.
			UpdateManager.getUpdateManager()
					.showNoticeDialog(context, versionInfo);
			return;
		}
	}
}
