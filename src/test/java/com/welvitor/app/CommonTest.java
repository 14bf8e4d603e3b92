package com.welvitor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvitor.R;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.ui.base.FeedbackActivity;
import com.welvitor.app.ui.base.MainActivity;
import com.welvitor.app.ui.base.NoticeActivity;
import com.welvitor.app.ui.base.OptionWordActivity;
import com.welvitor.app.ui.base.SettingsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback, change password, app data sync, notices and the option-word page. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest extends MainTestBase {

	/** Starts a menu screen with the intent MenuHelper.handleMenu builds for the stub's menu entry. */
	private <T extends android.app.Activity> T openMenu(MainActivity main, long menuId, Class<T> cls) {
		MenuHelper.handleMenu(main, new Bundle(), AppContext.ebizDB.getMainMenuConfigById(menuId));
		return follow(main, cls);
	}

	private SettingsActivity settings(MainActivity main) {
		tapTab(main, 3);
		shadowOf((ListView) main.findViewById(R.id.more_list_lv)).performItemClick(0);
		return follow(main, SettingsActivity.class);
	}

	private void tapSettingsRow(SettingsActivity settings, int row) {
		shadowOf((ListView) find(root(settings), ListView.class)).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneIsCaught() throws Exception {
		MainActivity main = loginToMain();
		FeedbackActivity feedback = openMenu(main, 107L, FeedbackActivity.class);
		feedback.findViewById(R.id.feedback_confirm_btn).performClick();
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(feedback.getString(R.string.feedback_content_null)));
		assertTrue(server.lastRequest("/common/feedback/submit") == null);

		((EditText) feedback.findViewById(R.id.feedback_title_et)).setText("签到");
		((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("签到按钮希望放大一些");
		feedback.findViewById(R.id.feedback_confirm_btn).performClick();
		final JSONArray stored = server.data("core").getJSONArray("feedbacks");
		waitUntil(() -> feedback.isFinishing());
		assertEquals(1, stored.length());
		assertEquals("签到按钮希望放大一些", stored.getJSONObject(0).getString("content"));
		assertEquals("zhangwei", stored.getJSONObject(0).getString("contact"));
	}

	private View passwordWindow(SettingsActivity settings) {
		tapSettingsRow(settings, 1);
		PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	private void fill(View window, String old, String neu, String confirm) {
		((EditText) window.findViewById(R.id.old_password_et)).setText(old);
		((EditText) window.findViewById(R.id.new_password_et)).setText(neu);
		((EditText) window.findViewById(R.id.confirm_password_et)).setText(confirm);
		window.findViewById(R.id.update_passwd_confirm_btn).performClick();
	}

	@Test
	public void passwordChangeIsCheckedHereAndByTheServer() throws Exception {
		MainActivity main = loginToMain();
		SettingsActivity settings = settings(main);
		final JSONObject staff = server.data("core").getJSONArray("staff").getJSONObject(0);
		String stored = staff.getString("password");

		View window = passwordWindow(settings);
		fill(window, "123456", "abcdef", "abcdeX");
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(settings.getString(R.string.new_and_cfm_password_not_match)));

		fill(window, "wrong1", "abcdef", "abcdef");
		waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(stored, staff.getString("password"));

		fill(window, "123456", "abcdef", "abcdef");
		waitUntil(() -> !stored.equals(staff.getString("password")));
		assertEquals("e80b5017098950fc58aad83c8c14978e", staff.getString("password")); // md5("abcdef")
		waitUntil(() -> texts(latestDialog().getWindow().getDecorView()).contains(settings.getString(R.string.opt_success)));
	}

	@Test
	public void appSyncRestoresTheMenus() throws Exception {
		MainActivity main = loginToMain();
		AppContext.ebizDB.deleteAllMenu();
		AppContext.ebizDB.deleteAllMenuCatalog();
		AppContext.ebizDB.deleteAllMenuConfig();
		SettingsActivity settings = settings(main);
		tapSettingsRow(settings, 2);
		clickText(latestDialog().getWindow().getDecorView(), settings.getString(R.string.confirm));
		waitUntil(() -> !AppContext.ebizDB.getMenuCatalog(1001L, 2001L).isEmpty());
		JSONObject sent = server.lastRequest("/common/app/sync/android").json();
		assertEquals(1001, sent.getInt("staffId"));
		assertEquals(2001, sent.getInt("jobId"));
		assertEquals(7, AppContext.ebizDB.getMenu(11L, 1001L, 2001L).size());
		assertEquals(2, AppContext.ebizDB.getIntegrApp(2L).getAppId().intValue());
	}

	@Test
	public void noticesListAndAPageOpensInTheOptionWordScreen() {
		MainActivity main = loginToMain();
		NoticeActivity notices = openMenu(main, 106L, NoticeActivity.class);
		final ListView list = (ListView) find(root(notices), ListView.class);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(list).containsAll(java.util.Arrays.asList("考勤提醒", "系统升级通知", "安全生产提醒")));
		// the newest notice (考勤提醒) carries a page
		list.getChildAt(0).findViewById(R.id.open_btn).performClick();
		Intent page = shadowOf(notices).getNextStartedActivity();
		assertEquals(OptionWordActivity.class.getName(), page.getComponent().getClassName());
		OptionWordActivity word = start(OptionWordActivity.class, page);
		WebView web = (WebView) find(root(word), WebView.class);
		assertEquals("http://203.0.113.10:80/ZPHONE/api/client/page/notice-3", shadowOf(web).getLastLoadedUrl());

		// a notice handed over with its title and content shows just that notice
		Bundle one = new Bundle();
		one.putString("title", "系统升级通知");
		one.putString("content", "本周六22:00至24:00系统升级");
		NoticeActivity single = start(NoticeActivity.class, new Intent().putExtras(one));
		assertTrue(texts(root(single)).contains("系统升级通知\n本周六22:00至24:00系统升级"));
		assertFalse(texts(root(single)).isEmpty());
	}
}
