/*
 * Abstract base for function entries. Subclasses set the image and text resource ids in their
 * constructors and return a click listener, which can use the stored context.
 */
package com.welvitor;

import android.content.Context;
import android.view.View;

public abstract class BaseViewAdapter {
	protected Context context = null;
	protected int functionTextRscId;
	protected int functionImageRscId;
	public abstract View.OnClickListener getOnClickListener();
	public int getFunctionImageRscId() {
		return functionImageRscId;
	}
	public int getFunctionTextRscId() {
		return functionTextRscId;
	}
	public BaseViewAdapter(Context context){
		this.context = context;
	}	

}
