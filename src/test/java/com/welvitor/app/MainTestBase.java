package com.welvitor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.welvitor.AppTestBase;
import com.welvitor.R;
import com.welvitor.app.ui.base.LoginActivity;
import com.welvitor.app.ui.base.MainActivity;

/** Core tests that start from a real login through the stub and the main screen it opens. */
public abstract class MainTestBase extends AppTestBase {

	/** Logs zhangwei in through LoginActivity and starts the MainActivity it opens. */
	protected MainActivity loginToMain() {
		return loginToMain(0, "zhangwei", "123456");
	}

	protected MainActivity loginToMain(int accountType, String username, String password) {
		return loginToMain(start(LoginActivity.class, new Intent()), accountType, username, password);
	}

	/** Logs in on the given login screen and starts the MainActivity it opens. */
	protected MainActivity loginToMain(final LoginActivity login, int accountType, String username, String password) {
		((android.widget.Spinner) login.findViewById(R.id.user_name)).setSelection(accountType);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) login.findViewById(R.id.username_et)).setText(username);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return follow(login, MainActivity.class);
	}

	/** Taps the tab indicator at the index in the main screen's tab bar. */
	protected void tapTab(MainActivity main, int index) {
		TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
		tabs.getChildTabViewAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	protected void waitForStart(final Activity from) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
