/*
 * Tab container with two tabs, each running an activity from an Intent, inside an AnimationTabHost
 * from the maintab layout. Every touch passes through dispatchTouchEvent to a GestureDetector. Its
 * TabHostTouch listener moves to the previous or next tab on a long enough horizontal fling,
 * wrapping around at both ends. The options menu either finishes this activity or ends the
 * process. init must run before the tab sizes are set, because the sizing loop only reaches
 * indicators that already exist.
 */
package com.welvitor.manager.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.welvitor.AnimationTabHost;
import com.welvitor.R;

public class MainAction extends TabActivity implements
		TabHost.OnTabChangeListener {
	/**
	 * 标签Host
	 */
	private AnimationTabHost mTabHost;
	private TabWidget mTabWidget;
	private static final int FIRST_ID_1 = Menu.FIRST;
	private static final int FIRST_ID_2 = Menu.FIRST + 1;
	private static final int FIRST_ID_3 = Menu.FIRST + 3;
	private GestureDetector gestureDetector;
	/**
	 * Recomputed from the host at the start of every fling.
	 */
	private int currentTabID = 0;
	private FrameLayout frameLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Requested after super.onCreate but still before setContentView, as the framework
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintab);
		mTabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);

		mTabHost.setOnTabChangedListener(this);
		init();

		gestureDetector = new GestureDetector(new TabHostTouch());
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);
			}
		};
		frameLayout = mTabHost.getTabContentView();
		Log.i("TabHostActivity", "TabHostActivity====>>>onCreate()===>>>>frameLayout: "
				+ frameLayout.getChildCount());
		TabWidget tabWidget = mTabHost.getTabWidget();
		// Runs after init, so both indicators exist; layout params take sizes in pixels, here 65
		// wide and 50 high.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).getLayoutParams().height = 50;
			tabWidget.getChildAt(i).getLayoutParams().width = 65;
		}
		mTabHost.setCurrentTab(0);
	}

	/**
	 * 初始化TabHost tab标签设置
	 */
	private void init() {
		// Tabs get ids in the order they are added, so setCurrentTab(0) in onCreate opens the menu
		// tab.
		setIndicator(R.drawable.main_1, "菜单", 0, new Intent(this,
				MainLayout.class));
		setIndicator(R.drawable.home_1, "首页", 1, new Intent(this,
				FirstPageActivity.class));
		mTabHost.setOpenAnimation(true);
	}

	/**
	 * 设置标签标头包含有图标，标号等
	 * 
	 * @param resid
	 *            图标文件ID
	 * @param lab
	 *            标签名称
	 * @param tab
	 *            标签Id
	 * @param intent
	 *            目标Activity
	 */
	private void setIndicator(final int resid, String lab, int tab,
			Intent intent) {

		/*
		 * LayoutInflater class is responsible for instantiating XML elements
		 * into their corresponding layout graphic
		 */
		final LayoutInflater inflater = LayoutInflater.from(mTabHost
				.getContext());
		final View tabIndicator = inflater.inflate(R.layout.tab_widget_view,
				null /* root */);
		ImageView image = (ImageView) tabIndicator
				.findViewById(R.id.main_activity_tab_image);
		image.setBackgroundResource(resid);

		final Resources res = getResources();
		// The tag is the index as a string, so onTabChanged can parse it back with
		// Integer.valueOf.
		final String tabId = String.valueOf(tab);
		final TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabId)
				.setIndicator(lab, res.getDrawable(resid)).setContent(intent);
		mTabHost.addTab(tabSpec);

	}

	public void onTabChanged(String tabId) {

		// Every tag comes from setIndicator as a decimal index, so the parse always gets a number.
		final int tabInt = Integer.valueOf(tabId);
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every event reaches the detector before any child view. When the detector reports the
		// gesture as handled, the event is changed to ACTION_CANCEL so children drop their pending
		// press.
		if (gestureDetector.onTouchEvent(ev)) {
			/** Sets MotionEvent to ACTION_CANCEL , if fling even happened. */
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 水平距离改变监听
	 */
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Minimum horizontal travel, in pixels, for a fling to switch tabs.
		 */
		private final int ON_TOUCH_DISTANCE = 150;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			currentTabID = mTabHost.getCurrentTab();
			// A negative difference means the finger moved right. With two tabs, a right fling on
			// tab 0 gives -1 and wraps to 1; a left fling on tab 1 gives 2 and wraps to 0. A
			// shorter fling leaves the current tab unchanged.
			if (e1.getX() - e2.getX() <= -ON_TOUCH_DISTANCE) {
				currentTabID = mTabHost.getCurrentTab() - 1;
				if (currentTabID < 0) {
					currentTabID = mTabHost.getTabCount() - 1;
				}
			} else if (e1.getX() - e2.getX() >= ON_TOUCH_DISTANCE) {
				currentTabID = mTabHost.getCurrentTab() + 1;
				if (currentTabID >= mTabHost.getTabCount()) {
					currentTabID = 0;
				}
			}
			mTabHost.setCurrentTab(currentTabID);
			// Returning false reports the fling as not consumed.
			return false;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		menu.add(0, FIRST_ID_1, 0,
				com.welvitor.R.string.login_agin);
		menu.add(0, FIRST_ID_3, 0, com.welvitor.R.string.quit);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int feature, MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {
		case FIRST_ID_1:
			// Finishing this activity only closes this screen, while System.exit below ends the
			// whole process.
			finish();
			break;
		case FIRST_ID_3:
			System.exit(0);
			break;
		default:
			result = super.onMenuItemSelected(feature, item);
			break;
		}
		return result;
	}

}
