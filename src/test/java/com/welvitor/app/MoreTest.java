package com.welvitor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.ui.base.AboutActivity;
import com.welvitor.app.ui.base.LoginActivity;
import com.welvitor.app.ui.base.MainActivity;
import com.welvitor.app.ui.base.SettingsActivity;
import com.welvitor.app.ui.base.SettingsUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The More tab's rows (its exit: DaemonTest), account-type and skin settings. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends MainTestBase {

	private ListView moreList(MainActivity main) {
		tapTab(main, 3);
		return (ListView) main.findViewById(R.id.more_list_lv);
	}

	private void tapRow(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Dialog waitForDialog(final Dialog previous) {
		waitUntil(() -> latestDialog() != previous && latestDialog() != null && latestDialog().isShowing()
				&& !texts(latestDialog().getWindow().getDecorView()).isEmpty()
				&& !texts(latestDialog().getWindow().getDecorView()).toString().contains("请稍候"));
		return latestDialog();
	}

	@Test
	public void checkVersionOffersANewerVersionOnlyAndReinstallAlwaysOffersIt() throws Exception {
		MainActivity main = loginToMain();
		ListView more = moreList(main);
		// same version as installed: no update offered
		tapRow(more, 1);
		Dialog same = waitForDialog(null);
		assertEquals("1", server.lastRequest("/common/version/check/android").json().getString("isOpt"));
		assertFalse(texts(same.getWindow().getDecorView()).contains(main.getString(R.string.update_now)));
		same.dismiss();

		server.data("core").getJSONObject("frameApp").put("versionName", "1.1").put("versionCode", 2);
		tapRow(more, 1);
		Dialog newer = waitForDialog(same);
		assertTrue(texts(newer.getWindow().getDecorView()).toString().contains(main.getString(R.string.found_new_version, "1.1")));
		newer.dismiss();

		server.data("core").getJSONObject("frameApp").put("versionName", "1.0").put("versionCode", 1);
		tapRow(more, 3);
		Dialog reinstall = waitForDialog(newer);
		assertEquals("1", server.lastRequest("/common/version/check/android").json().getString("reload"));
		assertTrue(texts(reinstall.getWindow().getDecorView()).contains(main.getString(R.string.update_now)));
	}

	@Test
	public void shareQrCodeAndAbout() {
		MainActivity main = loginToMain();
		ListView more = moreList(main);
		tapRow(more, 4);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://t.im/appstore", share.getStringExtra(Intent.EXTRA_TEXT));

		tapRow(more, 5);
		assertTrue(shadowOf(main.getApplication()).getLatestPopupWindow().isShowing());

		tapRow(more, 2);
		AboutActivity about = follow(main, AboutActivity.class);
		assertTrue(texts(root(about)).contains(about.getString(R.string.app_name) + " V_1.0"));
	}

	@Test
	public void accountTypeSettingPrefixesTheNextLoginAndSkinChangesTheTheme() {
		MainActivity main = loginToMain();
		tapRow(moreList(main), 0);
		SettingsActivity settings = follow(main, SettingsActivity.class);
		ListView rows = (ListView) find(root(settings), ListView.class);
		tapRow(rows, 0);
		SettingsUserActivity user = follow(settings, SettingsUserActivity.class);
		ListPreference type = (ListPreference) user.findPreference("prefSelectedUser");
		assertTrue(type.getOnPreferenceChangeListener().onPreferenceChange(type, "1"));
		type.setValue("1");
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(
				user.getString(R.string.current_selected_user_toast, "运维帐号")));

		// the next login uses the 运维 prefix
		LoginActivity login = start(LoginActivity.class, new Intent());
		assertEquals(1, ((android.widget.Spinner) login.findViewById(R.id.user_name)).getSelectedItemPosition());
		((android.widget.EditText) login.findViewById(R.id.username_et)).setText("liqiang");
		((android.widget.EditText) login.findViewById(R.id.password_et)).setText("654321");
		login.findViewById(R.id.login_btn).performClick();
		waitForStart(login);
		assertTrue(server.lastRequest("/staff/login").json().toString().contains("\"username\":\"yw_liqiang\""));

		// skin: the blue one applies to the screens started from then on
		tapRow(rows, 4);
		tapRow(moreList(main), 2);
		AboutActivity about = follow(main, AboutActivity.class);
		assertEquals(R.style.Theme_BlueEBiz, (int) (Integer) ReflectionHelpers.callInstanceMethod(about, "getThemeResId"));
	}
}
