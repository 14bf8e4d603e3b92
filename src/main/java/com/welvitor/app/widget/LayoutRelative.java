package com.welvitor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports sideways drags over its children and their release to a listener.
 */
public class LayoutRelative extends RelativeLayout {

	/** Receives the sideways drag steps and the release that ends them. */
	public interface OnScrollListener {
		void doOnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

		void doOnRelease();
	}

	private GestureDetector mGestureDetector;
	private OnScrollListener mOnScrollListener;
	/** Set once the current gesture turned into a mainly horizontal drag. */
	private boolean bScrollingX = false;
	/** Set once the current gesture's first drag step went mainly up or down. */
	private boolean bScrollingY = false;

	public LayoutRelative(Context context) {
		super(context);
		init(context);
	}

	public LayoutRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LayoutRelative(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The first drag step decides the gesture: more across than up/down makes it a
				// sideways drag, reported to its end; otherwise it is left to the children.
				if (bScrollingY || (!bScrollingX && Math.abs(distanceX) <= Math.abs(distanceY))) {
					bScrollingY = true;
					return false;
				}
				bScrollingX = true;
				if (mOnScrollListener != null) {
					mOnScrollListener.doOnScroll(e1, e2, distanceX, distanceY);
				}
				return true;
			}
		});
		mGestureDetector.setIsLongpressEnabled(false);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			bScrollingX = false;
			bScrollingY = false;
		}
		// Every event passes the detector once here, whichever view ends up handling it.
		mGestureDetector.onTouchEvent(ev);
		boolean handled = super.dispatchTouchEvent(ev);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && bScrollingX) {
			bScrollingX = false;
			if (mOnScrollListener != null) {
				mOnScrollListener.doOnRelease();
			}
		}
		return handled;
	}

	/** A sideways drag is taken from the children, so a grid or list under it does not scroll too. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return bScrollingX;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return bScrollingX || super.onTouchEvent(event);
	}
}
