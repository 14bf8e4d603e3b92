/*
 * Completion handler for the password-update request. It turns the popup buttons back on for any
 * outcome. It then runs an inline JsonResultParser through JsonCallbackHandler, which closes the
 * popup and notifies the caller's handler on success.
 */
package com.welvitor.app.common;

import android.content.Context;
import android.widget.Button;
import android.widget.PopupWindow;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;

import org.json.JSONObject;

class PasswdUpdateCallback extends JsonAjaxCallback<JSONObject> {
	final PasswdConfirmListener outer;
	private final Context context;
	private final Button confirmBtn;
	private final Button cancelBtn;
	private final PopupWindow popupWindow;
	private final BaseUIHelper.PasswdPopWindowHandler handler;

	PasswdUpdateCallback(PasswdConfirmListener passwdConfirmListener,
			Context context, Button confirmBtn, Button cancelBtn,
			PopupWindow popupWindow,
			BaseUIHelper.PasswdPopWindowHandler handler) {
		super();
		this.outer = passwdConfirmListener;
		this.context = context;
		this.confirmBtn = confirmBtn;
		this.cancelBtn = cancelBtn;
		this.popupWindow = popupWindow;
		this.handler = handler;
	}

	public void callback(String url, JSONObject json, AjaxStatus status) {
		// 请求结束后恢复按钮
		confirmBtn.setClickable(true);
		// The buttons are re-enabled before the result is parsed, so the user can retry after a
		// failure.
		cancelBtn.setClickable(true);

		// There is no onFailure override, so failures fall to the base parser and the popup stays
		// open for another try.
		JsonResultParser jsonResultParser = new JsonResultParser(context) {
			@Override
			protected void onSuccess(JSONObject jsonResult) throws Exception {
				// The popup closes before handler.onSuccess runs.
				popupWindow.dismiss();
				if (handler != null) {
					handler.onSuccess(jsonResult);
				}
			}
		};
		new JsonCallbackHandler(context).handle(url, json, status,
				jsonResultParser);
	}
}
