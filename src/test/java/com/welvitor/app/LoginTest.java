package com.welvitor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.AppTestBase;
import com.welvitor.R;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.ui.base.JobListActivity;
import com.welvitor.app.ui.base.LoginActivity;
import com.welvitor.app.ui.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login with account type, menus fetched, the job picker, and exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	private LoginActivity login(int accountType, String username, String password) {
		LoginActivity login = start(LoginActivity.class, new Intent());
		((Spinner) login.findViewById(R.id.user_name)).setSelection(accountType);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) login.findViewById(R.id.username_et)).setText(username);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	private void waitForStart(final Activity from) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
	}

	@Test
	public void loginFetchesMenusAndOpensMain() {
		LoginActivity login = login(0, "zhangwei", "123456");
		waitForStart(login);
		assertTrue(server.lastRequest("/staff/login").json().toString().contains("\"username\":\"zhangwei\""));
		assertFalse(AppContext.ebizDB.getMenuCatalog(1001L, 2001L).isEmpty());
		MainActivity main = follow(login, MainActivity.class);
		assertEquals(Long.valueOf(1001L), SessionManager.getInstance().getStaffId());
		assertFalse(main.isFinishing());

		// the username is kept, and the next start logs in by itself
		LoginActivity again = start(LoginActivity.class, new Intent());
		assertEquals("zhangwei", ((EditText) again.findViewById(R.id.username_et)).getText().toString());
		waitForStart(again);
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefusedWithServerMessage() {
		LoginActivity login = login(0, "zhangwei", "bad");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void emptyPasswordIsCaught() {
		LoginActivity login = login(0, "zhangwei", "");
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(login.getString(R.string.password_null)));
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void accountTypePrefixesAndSeveralJobsOpenThePicker() {
		LoginActivity login = login(1, "liqiang", "654321");
		waitForStart(login);
		assertTrue(server.lastRequest("/staff/login").json().toString().contains("\"username\":\"yw_liqiang\""));
		JobListActivity jobs = follow(login, JobListActivity.class);
		ListView list = findList(jobs);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		waitForStart(jobs);
		assertEquals(Long.valueOf(2003L), SessionManager.getInstance().getJobId());
		assertFalse(AppContext.ebizDB.getMenuCatalog(1002L, 2003L).isEmpty());
		follow(jobs, MainActivity.class);
	}

	@Test
	public void backAsksBeforeExit() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickText(latestDialog().getWindow().getDecorView(), login.getString(R.string.cancel));
		assertFalse(login.isFinishing());
		login.findViewById(R.id.cancel_btn).performClick();
		clickText(latestDialog().getWindow().getDecorView(), login.getString(R.string.confirm));
		assertTrue(login.isFinishing());
	}

	private static ListView findList(Activity activity) {
		return (ListView) find(activity.getWindow().getDecorView(), ListView.class);
	}

	private static android.view.View find(android.view.View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				android.view.View found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
