package com.welvitor.app.bean.base;

/**
 * A material picked for an order reply: its name, the count with its unit, its id and an icon.
 */
public class MyAdapterMatertialItem {

	private String name;
	private CharSequence count;
	private String id;
	private int drawableId;

	public MyAdapterMatertialItem(String name, CharSequence count, String id, int drawableId) {
		this.name = name;
		this.count = count;
		this.id = id;
		this.drawableId = drawableId;
	}

	public String getName() {
		return name;
	}

	public CharSequence getCount() {
		return count;
	}

	public String getId() {
		return id;
	}

	public int getDrawableId() {
		return drawableId;
	}
}
