package com.welvitor.bz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvitor.AppTestBase;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.ui.base.LoginActivity;
import com.welvitor.app.ui.base.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/** Fault-area tests: log in through the login screen, open a screen by its menu entry as the app list does. */
public abstract class BzTestBase extends AppTestBase {

	protected MainActivity main;

	/** Logs in (account type 0 = no prefix) and opens the main screen. */
	protected MainActivity login(String username, String password) {
		main = follow(submitLogin(0, username, password), MainActivity.class);
		return main;
	}

	/** Sends the login form with the account type at that place of its spinner (1 = 运维) and waits for the next screen. */
	protected LoginActivity submitLogin(int accountType, String username, String password) {
		final LoginActivity login = start(LoginActivity.class, new Intent());
		((Spinner) login.findViewById(R.id.user_name)).setSelection(accountType);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) login.findViewById(R.id.username_et)).setText(username);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	/** Opens a menu entry the way the app list does (MenuHelper.handleMenu) and starts the screen it names. */
	protected <T extends Activity> T openMenu(long menuId, Class<T> screen) {
		MenuHelper.handleMenu(main, new Bundle(), AppContext.ebizDB.getMainMenuConfigById(menuId));
		return follow(main, screen);
	}

	/** Waits until the activity's latest dialog shows the text, then returns that dialog. */
	protected Dialog dialogWith(final String text) {
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
				&& texts(latestDialog().getWindow().getDecorView()).toString().contains(text));
		return latestDialog();
	}

	/** Waits for the server's refusal message, which the app shows as a toast. */
	protected void refused(final String msg) {
		waitUntil(() -> msg.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	protected void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected JSONObject order(String workOrderId) throws Exception {
		JSONArray orders = server.data("bz").getJSONArray("faultOrders");
		for (int i = 0; i < orders.length(); i++) {
			if (workOrderId.equals(orders.getJSONObject(i).getString("WorkOrderID"))) {
				return orders.getJSONObject(i);
			}
		}
		throw new AssertionError("no order " + workOrderId);
	}

	/** Lays the list out on a tall screen so that its rows exist as views. */
	protected static <V extends View> V laidOut(V v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 6000);
		return v;
	}

	/** Touches the arrow of a list row (row 0 = first order), as a finger does: the list's slide menu then acts on it. */
	protected void touchArrow(android.widget.ListView lv, int row) {
		laidOut(lv);
		View touch = lv.getChildAt(row + lv.getHeaderViewsCount()).findViewById(R.id.touch);
		long t = android.os.SystemClock.uptimeMillis();
		touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row (its R.id.linearLayout part) that shows the text. */
	protected void clickRow(android.widget.ListView lv, String text) {
		View v = findText(laidOut(lv), text);
		while (v != null && v.getId() != R.id.linearLayout) {
			v = (View) v.getParent();
		}
		if (v == null) {
			throw new AssertionError("no row with " + text);
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static String allTexts(View root) {
		return texts(root).toString();
	}
}
