package com.welvitor.app.bean.base;

/**
 * A row with a text, a subtext, an icon and what a tap does.
 */
public class MyAdapterExItem {

	private String textStr;
	private CharSequence subtextStr;
	private int drawableId;
	private MyAdapterItem.ItemHandler handler;

	public MyAdapterExItem(String textStr, CharSequence subtextStr, int drawableId, MyAdapterItem.ItemHandler handler) {
		this.textStr = textStr;
		this.subtextStr = subtextStr;
		this.drawableId = drawableId;
		this.handler = handler;
	}

	public String getTextStr() {
		return textStr;
	}

	public CharSequence getSubtextStr() {
		return subtextStr;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public MyAdapterItem.ItemHandler getHandler() {
		return handler;
	}
}
