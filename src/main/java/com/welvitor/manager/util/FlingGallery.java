package com.welvitor.manager.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's page area: holds the page of the current tab, and a sideways fling moves to
 * the next or previous of the adapter's items, telling the listeners which one is current.
 */
public class FlingGallery extends FrameLayout {

	private static final int SWIPE_MIN_DISTANCE = 120;

	private Adapter adapter;
	private int currentItem;
	private final List<OnGalleryChangeListener> listeners = new ArrayList<OnGalleryChangeListener>();
	private final GestureDetector detector;

	public FlingGallery(Context context) {
		super(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null || adapter == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				if (dx < -SWIPE_MIN_DISTANCE && currentItem < adapter.getCount() - 1) {
					moveTo(currentItem + 1);
					return true;
				} else if (dx > SWIPE_MIN_DISTANCE && currentItem > 0) {
					moveTo(currentItem - 1);
					return true;
				}
				return false;
			}
		});
	}

	public void setPaddingWidth(int width) {
		setPadding(width, 0, width, 0);
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
	}

	public void addGalleryChangeListener(OnGalleryChangeListener listener) {
		listeners.add(listener);
	}

	public boolean onGalleryTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private void moveTo(int item) {
		currentItem = item;
		for (OnGalleryChangeListener l : listeners) {
			l.onGalleryChange(item);
		}
	}
}
