/*
 * Lets the user close the sync progress dialog by cancelling it; nothing else is done to the
 * request already sent.
 */
package com.welvitor.app.common;

import android.content.DialogInterface;

class AppSyncCancelListener implements DialogInterface.OnCancelListener {
	final AppSyncClickListener outer;

	AppSyncCancelListener(AppSyncClickListener appsyncclicklistener) {
		this.outer = appsyncclicklistener;
	}

	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
