package com.welvitor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose header asks for a refresh when the list is pulled down from its top.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** Called when a pull past the threshold is released. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private static final String TEXT_PULL = "下拉可以刷新";
	private static final String TEXT_RELEASE = "松开即可刷新";
	private static final String TEXT_REFRESHING = "正在刷新…";

	/** Pull distance, in dp, past which a release refreshes. */
	private static final int THRESHOLD_DP = 60;

	private OnRefreshListener mOnRefreshListener;
	private TextView mHeaderView;
	private int mHeaderPadding;
	private int mThreshold;
	private int mState = STATE_IDLE;
	private int mFirstVisibleItem = 0;
	private float mStartY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mThreshold = (int) (THRESHOLD_DP * density);
		mHeaderPadding = (int) (10 * density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setText(TEXT_PULL);
		addHeaderView(mHeaderView, null, false);
		setHeaderPadding(0);
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Ends a refresh: the header shrinks back and the next pull may refresh again. */
	public void onRefreshComplete() {
		mState = STATE_IDLE;
		mHeaderView.setText(TEXT_PULL);
		setHeaderPadding(0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = mFirstVisibleItem == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState == STATE_REFRESHING) {
				break;
			}
			if (mStartY < 0 && mFirstVisibleItem == 0) {
				// The list reached its top during this drag; the pull counts from here.
				mStartY = ev.getY();
			}
			if (mStartY >= 0) {
				float pulled = ev.getY() - mStartY;
				if (pulled > 0) {
					mState = pulled > mThreshold ? STATE_RELEASE : STATE_PULL;
					mHeaderView.setText(mState == STATE_RELEASE ? TEXT_RELEASE : TEXT_PULL);
					setHeaderPadding((int) (pulled / 2));
				} else if (mState != STATE_IDLE) {
					mState = STATE_IDLE;
					setHeaderPadding(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (mState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				mState = STATE_REFRESHING;
				mHeaderView.setText(TEXT_REFRESHING);
				setHeaderPadding(0);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			} else if (mState != STATE_REFRESHING) {
				mState = STATE_IDLE;
				setHeaderPadding(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderPadding(int extraTop) {
		mHeaderView.setPadding(0, mHeaderPadding + extraTop, 0, mHeaderPadding);
	}
}
