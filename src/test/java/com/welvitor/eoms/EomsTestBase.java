package com.welvitor.eoms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvitor.AppTestBase;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.AppSplash;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.ui.base.LoginActivity;
import com.welvitor.app.ui.base.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The eoms area's tests start where the app starts: the splash (init call), the login through the
 * stub back end (menus fetched), then a screen opened as the app-list tap opens it (MenuHelper.handleMenu
 * with the menu configuration stored from the back end).
 */
public abstract class EomsTestBase extends AppTestBase {

	protected MainActivity main;

	/** Splash, login as zhangwei (job 2001), main screen. */
	protected MainActivity loginToMain() {
		final AppSplash splash = start(AppSplash.class, new Intent());
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		final LoginActivity login = follow(splash, LoginActivity.class);
		((Spinner) login.findViewById(R.id.user_name)).setSelection(0);
		idle();
		((EditText) login.findViewById(R.id.username_et)).setText("zhangwei");
		((EditText) login.findViewById(R.id.password_et)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		main = follow(login, MainActivity.class);
		return main;
	}

	/** Opens the screen of a menu entry the way the app-list grid does. */
	protected <T extends Activity> T openMenu(long menuId, Class<T> screen) {
		if (main == null) {
			loginToMain();
		}
		MenuHelper.handleMenu(main, new Bundle(), AppContext.ebizDB.getMainMenuConfigById(menuId));
		return follow(main, screen);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected JSONObject eoms() {
		return server.data("eoms");
	}

	protected JSONObject record(String array, String field, Object value) throws Exception {
		JSONArray a = eoms().getJSONArray(array);
		for (int i = 0; i < a.length(); i++) {
			if (String.valueOf(value).equals(a.getJSONObject(i).optString(field))) {
				return a.getJSONObject(i);
			}
		}
		return null;
	}

	protected static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** The texts of the dialog shown last ("" when none). */
	protected String dialogText() {
		return latestDialog() == null || !latestDialog().isShowing() ? "" : texts(latestDialog().getWindow().getDecorView()).toString();
	}

	/** All visible texts of the activity's window, joined. */
	protected static String screen(Activity a) {
		return texts(a.getWindow().getDecorView()).toString();
	}

	protected static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				V v = find(g.getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
