package com.welvitor.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.welvitor.R;
import com.welvitor.android.ViewItem;
import com.welvitor.manager.ui.MainLayout;

import org.robolectric.RuntimeEnvironment;

/**
 * The older client's tools are opened from its home: a login through the new client, the integrated entry,
 * then the tool's icon on the home tab that holds it (a type-6 menu from the server, class from function_data).
 */
public abstract class ToolTestBase extends ManagerTestBase {

	protected MainLayout home;

	/** Taps the named icon of the home and starts the screen it opens. */
	protected <T extends Activity> T openTool(String title, Class<T> expected) {
		if (home == null) {
			home = enterOlderClient(0, "zhangwei", "123456");
		}
		GridView tabs = (GridView) home.findViewById(R.id.gvTopBar);
		for (int tab = -1; tab < tabs.getAdapter().getCount(); tab++) {
			if (tab >= 0) {
				tabs.performItemClick(null, tab, tab);
			} // -1: the tab now open
			GridView grid = (GridView) find(home.findViewById(R.id.Container), GridView.class);
			for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
				if (title.equals(((ViewItem) grid.getAdapter().getItem(i)).getName())) {
					grid.performItemClick(null, i, i);
					Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
						throw new AssertionError(title + " opened " + (next == null ? "nothing" : next.getComponent()));
					}
					return start(expected, next);
				}
			}
		}
		throw new AssertionError("no icon " + title + " on the home");
	}

	/** Lays a dialog's window out (spinners report their selection on layout). */
	protected static void layoutDialog(android.app.Dialog d) {
		android.view.View decor = d.getWindow().getDecorView();
		decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.AT_MOST));
		decor.layout(0, 0, 480, decor.getMeasuredHeight());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	protected String screenText(Activity a) {
		layout(a);
		return texts(a.getWindow().getDecorView()).toString();
	}

	protected String dialogText() {
		android.app.Dialog d = latestDialog();
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView()).toString();
	}
}
