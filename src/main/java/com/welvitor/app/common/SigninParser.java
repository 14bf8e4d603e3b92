/*
 * Finishes a sign-in once the server accepts it. It copies the server's sign-in id and time onto
 * the item that was sent, stores it through AppContext.ebizDB and shows a success dialog. Failures
 * show the server's error text.
 */
package com.welvitor.app.common;

import android.content.Context;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.AppStaffSignin;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import org.json.JSONObject;

class SigninParser extends JsonResultParser {
	final SigninCallback outer;
	private final AppStaffSignin item;
	private final Context context;

	SigninParser(final SigninCallback signincallback, Context superContext,
			final AppStaffSignin item, final Context context) {
		super(superContext);
		outer = signincallback;
		this.item = item;
		this.context = context;
	}

	protected void onSuccess(JSONObject jsonResult) throws Exception {
		// optLong gives 0 when the id is absent, and optString gives an empty time when the time
		// is absent.
		Long staffSigninId = jsonResult.optLong("staffSigninId");
		String signinTime = jsonResult.optString("signinTime");
		// The item is the same object SigninClickListener posted, now completed with server values
		// before it is stored.
		item.setStaffSigninId(staffSigninId);
		item.setSigninTime(signinTime);
		(AppContext.ebizDB).addStaffSignin(item);
		(new DialogFactory()).createAlertDialog(context, "提示",
				context.getString(R.string.signin_success), "确定").show();
	}

	/**
	 * Shows errorMsg unchanged in the alert.
	 */
	protected void onFailure(int resultCode, String errorMsg) {
		(new DialogFactory()).createAlertDialog(context, "提示", errorMsg, "确定")
				.show();
	}
}
