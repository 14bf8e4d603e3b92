package com.welvitor.rest;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.welvitor.R;
import com.welvitor.android.ViewItem;
import com.welvitor.manager.ManagerTestBase;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.ui.MainLayout;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older client's tools are opened the app's way: a login through the new client, the integrated entry
 * to the older client's home, and a tap on the tool's icon in the home's third tab (menus from the server;
 * a type-6 menu names its class through function_data): the screen is started with the intent the tap started.
 */
public abstract class RestTestBase extends ManagerTestBase {

	protected MainLayout home;

	/** Logs in as zhangwei, enters the older client and taps the named tool of the home's third tab. */
	protected <T extends Activity> T openTool(String title, Class<T> expected) throws Exception {
		home = enterOlderClient(0, "zhangwei", "123456");
		return tapTool(title, expected);
	}

	/** Taps the named tool of the home's third tab (after openTool) and starts the screen the tap asked for. */
	protected <T extends Activity> T tapTool(String title, Class<T> expected) {
		int index = -1;
		for (int i = 0; i < GlobalVariable.listMunes3.size(); i++) {
			if (title.equals(((ViewItem) GlobalVariable.listMunes3.get(i)).getName())) {
				index = i;
			}
		}
		if (index < 0) {
			throw new AssertionError("no tool " + title + " in the tools tab");
		}
		((GridView) home.findViewById(R.id.gvTopBar)).performItemClick(null, 2, 2);
		GridView grid = (GridView) find(home.findViewById(R.id.Container), GridView.class);
		grid.performItemClick(null, index, index);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError(title + " opens " + (intent == null ? null : intent.getComponent()));
		}
		return startScreen(expected, intent);
	}

	/**
	 * Starts a screen as the system would; the tab screens carry the theme their manifest entry gives them
	 * (the test configuration reads no manifest), so that TabHost finds its tab indicator layout.
	 */
	protected <T extends Activity> T startScreen(Class<T> cls, Intent intent) {
		org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(cls, intent);
		if (android.app.TabActivity.class.isAssignableFrom(cls) || cls.getName().endsWith("ResourceSearchMain")
				|| cls.getName().endsWith("GJNodesDetail") || cls.getName().endsWith("InitReport")) {
			c.get().setTheme(android.R.style.Theme_Material_Light);
		}
		return c.setup().get();
	}
}
