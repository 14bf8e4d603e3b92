/*
 * Pairs a text view and a button; setId gives both the same id.
 */
package com.welvitor.manager.util;

import android.widget.Button;
import android.widget.TextView;

public class Holder {
	public TextView view;
	public Button button;
	/**
	 * Both view and button must be set first, or this call throws.
	 */
	public void setId(int id){
		view.setId(id);
		button.setId(id);
	}
}
