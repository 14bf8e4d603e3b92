package com.welvitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvitor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: a fresh stub back end per test, reached through the proxy setting, and
 * helpers that let the main looper and the network threads run until a condition holds.
 */
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (network callbacks arrive on it). */
	protected void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("condition not met in time");
	}

	/** Presses the arrow of a list row (built by the list's adapter), which opens the slide menu for that row. */
	protected void pressArrow(android.widget.ListView lv, int item) {
		View arrow = lv.getAdapter().getView(lv.getHeaderViewsCount() + item, null, lv).findViewById(com.welvitor.R.id.touch);
		long t = android.os.SystemClock.uptimeMillis();
		arrow.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		arrow.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected <T extends Activity> T start(Class<T> clazz, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(clazz, intent);
		return controller.setup().get();
	}

	/** Starts the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		}
		if (!expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("started " + next.getComponent().getClassName());
		}
		return start(expected, next);
	}

	/** The next service started with the action (the main screen starts its daemon first). */
	protected Intent startedService(String action) {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (action.equals(i.getAction())) {
				return i;
			}
		}
		throw new AssertionError("not started: " + action);
	}

	/** Ends the screen as the system does when it goes: its onDestroy runs. */
	protected static void destroy(Activity a) {
		ReflectionHelpers.callInstanceMethod(Activity.class, a, "performDestroy");
	}

	protected Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the button with the given text in the view tree. */
	protected void clickText(View root, String text) {
		View v = findText(root, text);
		if (v == null) {
			throw new AssertionError("no view with text " + text);
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected View findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = findText(g.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Every visible text in the view tree. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	protected String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
