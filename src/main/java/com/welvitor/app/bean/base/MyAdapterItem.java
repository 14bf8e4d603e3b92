package com.welvitor.app.bean.base;

import android.view.View;

/**
 * A row of a menu-like list: an icon and a text resource, and what a tap does.
 */
public class MyAdapterItem {

	public interface ItemHandler {
		void handle(View view, int position);
	}

	private int drawableId;
	private int textId;
	private ItemHandler handler;

	public MyAdapterItem(int textId, int drawableId, ItemHandler handler) {
		this.textId = textId;
		this.drawableId = drawableId;
		this.handler = handler;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public int getTextId() {
		return textId;
	}

	public ItemHandler getHandler() {
		return handler;
	}
}
