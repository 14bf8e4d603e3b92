package com.welvitor.app.util;

import com.actionbarsherlock.app.ActionBar;

/**
 * Holds the main screen's action bar for its tab fragments.
 */
public class SaveActionBar {

	private static ActionBar actionBar;

	public static void setActionBar(ActionBar bar) {
		actionBar = bar;
	}

	public static ActionBar getActionBar() {
		return actionBar;
	}
}
