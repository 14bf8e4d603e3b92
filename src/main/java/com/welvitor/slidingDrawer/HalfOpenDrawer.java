package com.welvitor.slidingDrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel whose content opens and closes under its handle; the handle and the listed views stay
 * usable while it is closed.
 */
public class HalfOpenDrawer extends LinearLayout {

	private int handleId;
	private int[] touchableIds = new int[0];
	private boolean opened;

	public HalfOpenDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setHandleId(int handleId) {
		this.handleId = handleId;
	}

	public void setTouchableIds(int[] ids) {
		this.touchableIds = ids == null ? new int[0] : ids;
		apply();
	}

	public boolean isOpened() {
		return opened;
	}

	public void open() {
		opened = true;
		apply();
	}

	public void close() {
		opened = false;
		apply();
	}

	/** Closed: only the handle and the touchable views show. */
	private void apply() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean keep = opened || child.getId() == handleId || contains(child);
			child.setVisibility(keep ? VISIBLE : GONE);
		}
	}

	private boolean contains(View v) {
		for (int id : touchableIds) {
			if (v.getId() == id || v.findViewById(id) != null) {
				return true;
			}
		}
		return false;
	}
}
