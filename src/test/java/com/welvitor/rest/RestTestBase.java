package com.welvitor.rest;

import android.app.Activity;
import android.content.Intent;

import com.welvitor.android.ViewItem;
import com.welvitor.manager.ManagerTestBase;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.ui.MainLayout;

/**
 * The older client's tools are opened the app's way: a login through the new client, the integrated entry
 * to the older client's home, and the tool's icon of the tools tab (a type-6 menu from the server): the
 * screen is started with the intent MainLayout builds for it (class from function_data by the menu's method).
 */
public abstract class RestTestBase extends ManagerTestBase {

	protected MainLayout home;

	/** Logs in as zhangwei, enters the older client and opens the named tool of the tools tab. */
	protected <T extends Activity> T openTool(String title, Class<T> expected) throws Exception {
		home = enterOlderClient(0, "zhangwei", "123456");
		ViewItem item = null;
		for (Object o : GlobalVariable.listMunes3) {
			if (title.equals(((ViewItem) o).getName())) {
				item = (ViewItem) o;
			}
		}
		if (item == null) {
			throw new AssertionError("no tool " + title + " in the tools tab");
		}
		Class<?> target = Class.forName(GlobalVariable.sysBuiltinMap.get(item.getMethod()));
		if (target != expected) {
			throw new AssertionError(title + " opens " + target.getName());
		}
		Intent intent = new Intent(home, target);
		intent.putExtra("topage", item.topage);
		intent.putExtra("accessType", "4");
		intent.putExtra("titleName", item.getName());
		intent.putExtra("muneId", item.muneId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return startScreen(expected, intent);
	}

	/**
	 * Starts a screen as the system would; the tab screens carry the theme their manifest entry gives them
	 * (the test configuration reads no manifest), so that TabHost finds its tab indicator layout.
	 */
	protected <T extends Activity> T startScreen(Class<T> cls, Intent intent) {
		org.robolectric.android.controller.ActivityController<T> c = org.robolectric.Robolectric.buildActivity(cls, intent);
		if (android.app.TabActivity.class.isAssignableFrom(cls) || cls.getName().endsWith("ResourceSearchMain")
				|| cls.getName().endsWith("GJNodesDetail")) {
			c.get().setTheme(android.R.style.Theme_Material_Light);
		}
		return c.setup().get();
	}
}
