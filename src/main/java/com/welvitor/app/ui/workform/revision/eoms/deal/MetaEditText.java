package com.welvitor.app.ui.workform.revision.eoms.deal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Edit field of an order form (the material count field being edited in the reply screens).
 */
public class MetaEditText extends EditText {

	public MetaEditText(Context context) {
		super(context);
	}

	public MetaEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
