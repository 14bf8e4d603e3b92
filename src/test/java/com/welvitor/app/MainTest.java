package com.welvitor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.MyView.MyVerticalTextView;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.ui.base.MainActivity;
import com.welvitor.app.ui.base.SigninHisActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main screen and login log, home tab, sign-in and its history, location. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends MainTestBase {

	@After
	public void clearLocationSetting() {
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
		System.clearProperty("baidu.location.address");
	}

	private JSONArray signins() throws Exception {
		return server.data("core").getJSONArray("signins");
	}

	@Test
	public void mainShowsFourTabsInABarAndSendsTheLoginLog() throws Exception {
		int before = signins().length();
		MainActivity main = loginToMain();
		TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
		assertEquals(4, tabs.getTabCount());
		assertEquals("首页", ((TextView) tabs.getChildTabViewAt(0)).getText().toString());
		assertTrue(tabs.getChildTabViewAt(1).getLeft() >= tabs.getChildTabViewAt(0).getRight());
		tapTab(main, 3);
		assertEquals(MainActivity.MORE_TAG, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertTrue(texts(root(main)).contains(main.getString(R.string.main_tab_more)));
		waitUntil(() -> signins().length() == before + 1);
		JSONObject log = signins().getJSONObject(before);
		assertEquals(1001, log.getInt("staffId"));
		assertTrue(log.getString("croodsName").startsWith("登陆信息:Version:"));
	}

	@Test
	public void homeShowsStaffJobAddressAndNoticesAndTheAvatarCanBeReplaced() {
		RuntimeEnvironment.getApplication().getSharedPreferences("uploadlocation", Context.MODE_PRIVATE).edit()
				.putString("Location_address", "示例市城东区东大路12号").commit();
		final MainActivity main = loginToMain();
		assertTrue(texts(root(main)).containsAll(java.util.Arrays.asList("张伟", "装维工程师", "示例市城东区东大路12号")));
		final MyVerticalTextView ticker = (MyVerticalTextView) main.findViewById(R.id.sampleView1);
		waitUntil(() -> ticker.getList() != null && ticker.getList().size() == 3);

		java.io.File faceDir = new java.io.File((String) org.robolectric.util.ReflectionHelpers.getStaticField(
				com.welvitor.app.ui.base.fragment.HomeFragment.class, "IMGURL"));
		faceDir.mkdirs();
		ImageView avatar = (ImageView) main.findViewById(R.id.login_bg);
		Bitmap before = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
		avatar.performClick();
		clickText(latestDialog().getWindow().getDecorView(), "从相册中选择");
		Intent pick = startedForResult(main, Intent.ACTION_GET_CONTENT);
		assertEquals("image/*", pick.getType());
		android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = startedForResult(main, "com.android.camera.action.CROP");
		assertEquals(picked, crop.getData());
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bundle cropped = new Bundle();
		cropped.putParcelable("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(cropped));
		assertNotSame(before, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
		assertTrue(!latestDialog().isShowing());
		assertTrue(new java.io.File(faceDir, "faceImage.jpg").length() > 0);
	}

	private static Intent startedForResult(Activity activity, String action) {
		for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
			if (action.equals(i.intent.getAction())) {
				return i.intent;
			}
		}
		throw new AssertionError("not started: " + action);
	}

	@Test
	public void signinSendsTheRecordedLocationAndShowsInTheHistory() throws Exception {
		System.setProperty("baidu.location.latitude", "26.074");
		System.setProperty("baidu.location.longitude", "119.296");
		System.setProperty("baidu.location.address", "示例市城东区东大路12号");
		final MainActivity main = loginToMain();
		// the location recorded at start is shown on home
		assertTrue(texts(root(main)).contains("示例市城东区东大路12号"));
		waitUntil(() -> signins().length() == 4); // the login log
		View signin = main.getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
		assertEquals(View.VISIBLE, signin.getVisibility());
		signin.performClick();
		clickText(latestDialog().getWindow().getDecorView(), main.getString(R.string.confirm));
		waitUntil(() -> signins().length() == 5);
		JSONObject rec = signins().getJSONObject(4);
		assertEquals("119.296", rec.getString("longitude"));
		assertEquals("示例市城东区东大路12号", rec.getString("signinAddr"));
		waitUntil(() -> texts(latestDialog().getWindow().getDecorView()).contains(main.getString(R.string.signin_success)));

		MenuHelper.handleMenu(main, new Bundle(), AppContext.ebizDB.getMainMenuConfigById(105L));
		final SigninHisActivity his = follow(main, SigninHisActivity.class);
		final ListView list = (ListView) his.findViewById(R.id.notice_list);
		waitUntil(() -> texts(list).contains("示例市城东区东大路12号") && texts(list).contains("示例市城东区华林路88号"));
		int shown = list.getAdapter().getCount();
		long t = android.os.SystemClock.uptimeMillis(); // pulled down and let go: the list is fetched anew
		list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
		assertTrue(texts(list).contains("正在刷新…"));
		waitUntil(() -> texts(list).contains("下拉可以刷新"));
		assertEquals(shown, list.getAdapter().getCount());
	}

	@Test
	public void aGpsFixIsRecordedForSigninAndTheProfileOpensTheToolbox() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = loginToMain();
		android.location.LocationManager lm = (android.location.LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLongitude(119.31);
		fix.setLatitude(26.08);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.content.SharedPreferences recorded = main.getSharedPreferences("uploadlocation", Context.MODE_PRIVATE);
		assertEquals("119.31", recorded.getString("Location_longitude", ""));
		assertEquals("26.08", recorded.getString("Location_latitude", ""));

		main.findViewById(R.id.home_profile_layout_zw).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(MainActivity.TOOLBOX_TAG, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void signinWithoutAPositionIsRefused() throws Exception {
		final MainActivity main = loginToMain();
		waitUntil(() -> signins().length() == 4);
		main.getSupportActionBar().getCustomView().findViewById(R.id.right_btn).performClick();
		clickText(latestDialog().getWindow().getDecorView(), main.getString(R.string.confirm));
		waitUntil(() -> texts(latestDialog().getWindow().getDecorView()).contains("未获取到位置信息，请稍后再签到"));
		assertEquals(4, signins().length());
	}
}
