/*
 * A function entry that, on every click, opens an alert dialog with a fixed title and message on
 * the context it was given.
 */
package com.welvitor;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class FreeNumberFunction extends BaseViewAdapter {

	@Override
	public View.OnClickListener getOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle("\ufffd\u0377\u017a\ufffd\ufffd\ufffd")
						.setMessage("\ufffd\ufffd\ufffd\u0377\u017a\ufffd\ufffd\ufffd\u013d\ufffd\ufffd\ufffd").show();
			}
		};
	}

	public FreeNumberFunction(Context context) {
		super(context);
		// These ids are set after super(context), so the inherited getters return them once the
		// constructor has finished.
		functionImageRscId = R.drawable.task;
		functionTextRscId = R.string.login_name;
	}

}
