package com.welvitor.android;

import android.content.Context;
import android.widget.TextView;

/**
 * A read-only form value: a TextView whose text can be selected and copied.
 */
public class NewTextView extends TextView {

	public NewTextView(Context context) {
		super(context);
		setTextIsSelectable(true);
	}
}
