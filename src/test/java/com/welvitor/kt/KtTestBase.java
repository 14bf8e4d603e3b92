package com.welvitor.kt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvitor.AppTestBase;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.bean.base.AppMenuConfig;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.ui.base.LoginActivity;
import com.welvitor.app.ui.base.MainActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderFullDetailActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderQueryKtActivity;

import org.json.JSONObject;

/** KT tests: log in through the app, open screens through their menu entries, read the stored orders. */
public abstract class KtTestBase extends AppTestBase {

	protected MainActivity main;

	/** Logs zhangwei in through the login screen and opens the main screen. */
	protected MainActivity login() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		((Spinner) login.findViewById(R.id.user_name)).setSelection(0);
		idle();
		((EditText) login.findViewById(R.id.username_et)).setText("zhangwei");
		((EditText) login.findViewById(R.id.password_et)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		main = follow(login, MainActivity.class);
		return main;
	}

	/** Opens the screen of a menu entry the way the app-list grid does (MenuHelper.handleMenu). */
	protected <T extends Activity> T openMenu(long menuId, Class<T> cls) {
		if (main == null) {
			login();
		}
		AppMenuConfig config = AppContext.ebizDB.getMainMenuConfigById(menuId);
		MenuHelper.handleMenu(main, new Bundle(), config);
		return follow(main, cls);
	}

	/** Opens the to-do list (menu 201), presses a row's arrow and taps an action of the slide menu it opens. */
	protected <T extends Activity> T fromSlideMenu(int item, int action, Class<T> cls) {
		WorkOrderQueryKtActivity list = openMenu(201, WorkOrderQueryKtActivity.class);
		android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 20);
		pressArrow(lv, item);
		list.findViewById(action).performClick();
		return follow(list, cls);
	}

	/** Opens the to-do list (menu 201) and taps a row, which opens the order's detail. */
	protected WorkOrderFullDetailActivity openDetail(int item) {
		WorkOrderQueryKtActivity list = openMenu(201, WorkOrderQueryKtActivity.class);
		android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 20);
		row(lv, item).findViewById(R.id.linearLayout).performClick();
		return follow(list, WorkOrderFullDetailActivity.class);
	}

	/**
	 * Lets screens embed others through LocalActivityManager (as ManagerTestBase.resetOlderClient does): SDK 35's
	 * ActivityThread.startActivityNow asks about SDK-sandbox activities, which Robolectric can't answer.
	 */
	protected static void embeddedScreens() {
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				(com.android.sdksandbox.flags.FeatureFlags) org.robolectric.util.ReflectionHelpers.getStaticField(
						com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected JSONObject order(String workOrderId) {
		try {
			org.json.JSONArray arr = server.data("kt").getJSONArray("ktOrders");
			for (int i = 0; i < arr.length(); i++) {
				if (workOrderId.equals(arr.getJSONObject(i).optString("WorkOrderID"))) {
					return arr.getJSONObject(i);
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return null;
	}

	/** The row view of a list item (list rows are not laid out in tests), built by the list's adapter. */
	protected View row(android.widget.ListView lv, int item) {
		int pos = lv.getHeaderViewsCount() + item;
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** Waits until the list shows at least n items (not counting header and footer views). */
	protected void waitForItems(android.widget.ListView lv, int n) {
		waitUntil(() -> lv.getAdapter() != null
				&& lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= n);
	}

	protected View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	protected View dialogRoot() {
		return latestDialog().getWindow().getDecorView();
	}

	protected void setText(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
