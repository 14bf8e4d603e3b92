/*
 * Reads the reply to the check sent with isOpt set to 1 and offers an update when the server build
 * is newer. It builds the same VersionInfo as CheckVersionParser from the frameApp object. The
 * difference is that it prompts through UpdateManager.optNoticeDialog instead of showNoticeDialog.
 */
package com.welvitor.app.common;

import android.content.Context;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.URLs;
import com.welvitor.app.bean.base.VersionInfo;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.util.AlertUtils;

import org.json.JSONObject;

class OptVersionCheckParser extends JsonResultParser {
	final OptVersionCheckCallback outer;
	private final Context context;
	private final Long staffId;

	OptVersionCheckParser(OptVersionCheckCallback optVersionCheckCallback,
			Context superContext, Context context, Long staffId) {
		super(superContext);
		outer = optVersionCheckCallback;
		this.context = context;
		this.staffId = staffId;
	}

	protected void onSuccess(JSONObject jsonResult)
			throws Exception {
		// A null result gets a check-failed alert instead of an exception.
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
			// Missing fields default to an empty name and a versionCode of -1.
			versionInfo.setVersionName(frameApp.optString("versionName", ""));
			versionInfo.setVersionCode(Integer.valueOf(frameApp.optInt(
					"versionCode", -1)));
			versionInfo.setUpdateLog(frameApp.optString("updateLog", ""));
			versionInfo.setOptType(frameApp.optString("optType"));

			// Prompt user to update or not.
			if (Integer.parseInt(versionInfo.getVersionName().replace(".", "")) > Integer
					.parseInt(AppContext.versionName.replace(".", ""))
					&& versionInfo.getVersionCode().intValue() >= AppContext.versionCode) {
				// Reached only when the dotless version name is numerically larger than the local
				// one, for example 130 against 129, and the server versionCode is not lower. A
				// name with no digits makes parseInt throw NumberFormatException.
				UpdateManager.getUpdateManager().optNoticeDialog(context,
						versionInfo);
			} else {
				// When no update is found, a fixed message dialog is shown.
				UIHelper.toastMessage(context, "\u68C0\u67E5\u65E0\u6700\u65B0\u7248\u672C\u3002");
			}
			return;
		}
	}
}
