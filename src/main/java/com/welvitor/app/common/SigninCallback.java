/*
 * Completion handler for the sign-in request. It passes the reply, together with the
 * AppStaffSignin that was sent, to a SigninParser through JsonCallbackHandler. The parser can then
 * store that same item locally with the server's id and time.
 */
package com.welvitor.app.common;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.app.bean.base.AppStaffSignin;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;

import org.json.JSONObject;

class SigninCallback extends
		JsonAjaxCallback<JSONObject> {
	final SigninClickListener outer;
	private final Context context;
	private final AppStaffSignin item;

	SigninCallback(SigninClickListener signinclicklistener,
			final Context context, final AppStaffSignin item) {
		super();
		outer = signinclicklistener;
		this.context = context;
		this.item = item;
	}

	public void callback(final String url, final JSONObject json,
			final AjaxStatus status) {
		// The context goes both to the JsonResultParser base and to the parser's dialogs.
		JsonResultParser jsonResultParser = new SigninParser(this, context,
				item, context);
		new JsonCallbackHandler(context).handle(url, json, status,
				jsonResultParser);
	}
}
