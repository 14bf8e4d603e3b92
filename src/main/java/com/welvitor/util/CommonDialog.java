package com.welvitor.util;

import android.content.Context;

import com.welvitor.app.common.CustomDialog;

/**
 * The report screens' dialog: the app's CustomDialog (and its Builder) under the name they use.
 */
public class CommonDialog extends CustomDialog {

	public CommonDialog(Context context) {
		super(context);
	}
}
