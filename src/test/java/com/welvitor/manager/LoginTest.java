package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.ui.InitHostActivity;
import com.welvitor.manager.ui.LoginActivity;
import com.welvitor.manager.ui.MainLayout;
import com.welvitor.manager.ui.SetRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older client's own login (change account), saved accounts, server host setup, role pick. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ManagerTestBase {

	private LoginActivity changeAccount() {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		shadowOf(home).clickMenuItem(0); // MENU_CHANGEACCOUNT
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return start(LoginActivity.class, next);
	}

	private void login(LoginActivity login, String account, String password, boolean save) {
		((EditText) login.findViewById(R.id.edt_Account)).setText(account);
		((EditText) login.findViewById(R.id.edt_Pwd)).setText(password);
		((CheckBox) login.findViewById(R.id.cbxSavePWD)).setChecked(save);
		login.findViewById(R.id.btn_Login).performClick();
	}

	@Test
	public void hostSetupThenLoginWithSeveralJobsPicksARole() {
		LoginActivity login = changeAccount();
		login.findViewById(R.id.btn_Exit).performClick();
		InitHostActivity host = follow(login, InitHostActivity.class);
		((EditText) host.findViewById(R.id.init_host_ip)).setText("203.0.113.20");
		((EditText) host.findViewById(R.id.init_host_post)).setText("7010");
		host.findViewById(R.id.init_host_Ok).performClick();
		assertTrue(host.isFinishing());

		login(login, "liqiang", "654321", true);
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals("http://203.0.113.20:7010", server.lastRequest("/logonmob").base());
		SetRole roles = follow(login, SetRole.class);
		ListView list = (ListView) roles.findViewById(R.id.lstSetjob);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		waitUntil(() -> shadowOf(roles).peekNextStartedActivity() != null);
		assertEquals("2003", server.lastRequest("/mobilemunemob").json().optString("jobId"));
		assertEquals("装维班组长", DataSource.getJobName());
		follow(roles, MainLayout.class);

		// the account was saved: the next login screen offers it
		LoginActivity again = start(LoginActivity.class, new Intent());
		assertEquals("liqiang", ((EditText) again.findViewById(R.id.edt_Account)).getText().toString());
		assertEquals("654321", again.list.get("liqiang"));
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = changeAccount();
		login(login, "zhangwei", "bad", false);
		// a progress dialog shows first: wait for the server's message
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
				&& texts(latestDialog().getWindow().getDecorView()).contains("用户名或密码错误"));
	}

	@Test
	public void emptyAccountIsCaught() {
		LoginActivity login = changeAccount();
		int before = server.requests().size();
		login(login, "", "x", false);
		assertEquals(before, server.requests().size());
	}
}
