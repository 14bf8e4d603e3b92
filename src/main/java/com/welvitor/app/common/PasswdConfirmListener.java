/*
 * Handles the confirm button of the password popup built by BaseUIHelper.showUpdatePasswdWin. It
 * checks the three fields and that the two new entries match. It then disables both popup buttons,
 * encrypts the passwords with CryptUtils and posts them with the session's staff id.
 * PasswdUpdateCallback re-enables the buttons and closes the popup on success.
 */
package com.welvitor.app.common;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.androidquery.AQuery;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.CryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PasswdConfirmListener implements android.view.View.OnClickListener {
	private final View rootView;
	private final Context context;
	private final Button confirmBtn;
	private final Button cancelBtn;
	private final PopupWindow popupWindow;
	private final BaseUIHelper.PasswdPopWindowHandler handler;

	PasswdConfirmListener(View rootView, Context context, Button confirmBtn,
			Button cancelBtn, final PopupWindow popupWindow,
			BaseUIHelper.PasswdPopWindowHandler passwdpopwindowhandler) {
		this.rootView = rootView;
		this.context = context;
		this.confirmBtn = confirmBtn;
		this.cancelBtn = cancelBtn;
		this.popupWindow = popupWindow;
		this.handler = passwdpopwindowhandler;
	}

	public void onClick(View view) {
		// The fields are looked up on every click, so their current text is always the text
		// validated.
		EditText oldPasswdEt = (EditText) rootView
				.findViewById(R.id.old_password_et);
		EditText newPasswdEt = (EditText) rootView
				.findViewById(R.id.new_password_et);
		EditText cfmPasswdEt = (EditText) rootView
				.findViewById(R.id.confirm_password_et);

		// Checks run in order: old, new, then confirm. The first blank field gets its own message,
		// and nothing is sent.
		if (StringUtils.isBlank(oldPasswdEt.getEditableText())) {
			(new DialogFactory()).createAlertDialog(context, "提示", context
					.getResources().getString(R.string.old_password_null), "确定").show();
		} else if (StringUtils.isBlank(newPasswdEt.getEditableText())) {
			(new DialogFactory()).createAlertDialog(context, "提示", context
					.getResources().getString(R.string.new_password_null), "确定").show();
		} else if (StringUtils.isBlank(cfmPasswdEt.getEditableText())) {
			(new DialogFactory()).createAlertDialog(context, "提示", context
					.getResources().getString(R.string.cfm_password_null), "确定").show();
		} else {
			String sOldPasswd = oldPasswdEt.getEditableText().toString();
			String sNewPasswd = newPasswdEt.getEditableText().toString();
			String sCfmPasswd = cfmPasswdEt.getEditableText().toString();
			// Only the new and confirm entries are compared. The match is exact, including case
			// and spaces.
			if (!sNewPasswd.equals(sCfmPasswd)) {
				(new DialogFactory()).createAlertDialog(context, "提示",
						context.getResources().getString(R.string.new_and_cfm_password_not_match), "确定").show();
			} else {
				// Disabling both buttons stops a second submit, or closing the popup, while the
				// request is in flight; PasswdUpdateCallback turns them back on.
				confirmBtn.setClickable(false);
				cancelBtn.setClickable(false);
				AQuery aQuery = new AQuery(context);
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// The staff id comes from the current session, not from the popup.
				paramMap.put("staffId", SessionManager.getInstance()
						.getStaffId());
				// Both passwords are encrypted before they go into the request parameters.
				paramMap.put("oldPasswd", CryptUtils.encryptString(sOldPasswd));
				paramMap.put("newPasswd", CryptUtils.encryptString(sNewPasswd));

				Map<String, Object> param;
				try {
					// Encoding and sending share one try block, so an encoding failure means no
					// request is made.
					param = ParamHelper.buildJSONParam(
							"http://203.0.113.10:80/ZPHONE/api/client/staff/passwd/update",
							paramMap);
					aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/staff/passwd/update",
							param, JSONObject.class, new PasswdUpdateCallback(
									PasswdConfirmListener.this, context,
									confirmBtn, cancelBtn, popupWindow, handler));
				} catch (JSONException e) {
					// The failure is shown as a JSON error dialog.
					e.printStackTrace();
					(new DialogFactory()).createAlertDialog(context, "提示",
							context.getString(R.string.json_parser_failed), "确定").show();
				}
			}
		}
	}
}
