/*
 * Hosts three tabs, each running its own activity through an Intent: ManagerWorkActivity,
 * PersonTaskActivity and GroupTaskActivity. It gives the tab host a semi-transparent blue
 * background and fixed indicator sizes, then selects the first tab. The options menu either goes
 * back to PhotoUpload and finishes, or ends the process.
 */
package com.welvitor;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.welvitor.upload.PhotoUpload;

public class TaskTabAction extends TabActivity {
	private TabHost mTabHost;
	private static final int MENU_QUIT_ID = 4;
	private static final int MENU_BACK_ID = 1;
	private static final int MENU_ID_2 = 2;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tasktab);

		// Each Intent becomes one tab's content, so each tab runs a full activity of its own.
		Intent groupIntent = new Intent().setClass(this,
				GroupTaskActivity.class);
		Intent queryIntent = new Intent().setClass(this,
				ManagerWorkActivity.class);
		Intent personIntent = new Intent().setClass(this,
				PersonTaskActivity.class);

		Resources res = getResources();

		mTabHost = getTabHost();
		// Alpha 150 of 255 makes the background partly see-through.
		mTabHost.setBackgroundColor(Color.argb(150, 22, 70, 150));

		// Tabs are numbered in the order they are added, so index 0 is this ManagerWorkActivity
		// tab, even though groupIntent is built first.
		mTabHost.addTab(mTabHost.newTabSpec("fristpage").setIndicator("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				res.getDrawable(R.drawable.managericon)).setContent(queryIntent));

		mTabHost.addTab(mTabHost.newTabSpec("mainmuen").setIndicator("\ufffd\ufffd\ufffd\u02f4\ufffd\ufffd",
				res.getDrawable(R.drawable.personicon)).setContent(personIntent));

		mTabHost.addTab(mTabHost.newTabSpec("tab_test3").setIndicator("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				res.getDrawable(R.drawable.groupicon)).setContent(groupIntent));

		TabWidget tabWidget = mTabHost.getTabWidget();
		int count = tabWidget.getChildCount();
		// Indicator views exist only after addTab, so this sizing must follow the three calls
		// above; each becomes 50 px high and 65 px wide.
		for (int i = 0; i < count; i++) {
			tabWidget.getChildAt(i).getLayoutParams().height = 50;
			tabWidget.getChildAt(i).getLayoutParams().width = 65;
		}
		// Opens on the ManagerWorkActivity tab.
		mTabHost.setCurrentTab(0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_BACK_ID, 0, R.string.back_button);
		menu.add(Menu.NONE, MENU_QUIT_ID, 0, R.string.quit);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		// Starts PhotoUpload and finishes the tab host, so the back key does not return here.
		case MENU_BACK_ID:
			Intent intent = new Intent().setClass(this, PhotoUpload.class);
			startActivity(intent);
			TaskTabAction.this.finish();
			break;
		case MENU_QUIT_ID:
			// Ends the whole process, tabs included.
			System.exit(0);
			break;
		default:
			result = super.onMenuItemSelected(featureId, item);
			break;
		}
		return result;
	}
}
