package com.welvitor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.ui.base.BuiltInWebActivity;
import com.welvitor.app.ui.base.FlowCountActivity;
import com.welvitor.app.ui.base.MainActivity;
import com.welvitor.app.ui.base.WeatherForcastActivity;
import com.welvitor.app.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** App-list grid and catalogs, toolbox shortcuts, web page, data usage, weather. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest extends MainTestBase {

	private GridView grid(MainActivity main) {
		return (GridView) main.findViewById(R.id.app_list_grid_view);
	}

	private Intent tapGrid(MainActivity main, int position) {
		GridView grid = grid(main);
		grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Picks a catalog in the sliding catalog list by its name. */
	private void pickCatalog(MainActivity main, String name) {
		ListView catalogs = (ListView) main.findViewById(R.id.listMore);
		for (int i = 0; i < catalogs.getAdapter().getCount(); i++) {
			if (name.equals(String.valueOf(catalogs.getAdapter().getItem(i)))) {
				shadowOf(catalogs).performItemClick(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no catalog " + name);
	}

	@Test
	public void gridShowsTheCatalogsMenusAndOpensEachType() {
		MainActivity main = loginToMain();
		tapTab(main, 1);
		pickCatalog(main, "综合应用");
		pickCatalog(main, "常用工具");
		assertEquals("应用", ((TextView) main.getSupportActionBar().getCustomView().findViewById(android.R.id.title)).getText());
		assertTrue(texts(grid(main)).containsAll(java.util.Arrays.asList("流量统计", "天气预报", "使用帮助", "签到历史")));
		assertEquals(0, grid(main).getAdapter().getCount() % 4);

		// built-in screen, web page, placeholder cell
		assertEquals(FlowCountActivity.class.getName(), tapGrid(main, 0).getComponent().getClassName());
		Intent web = tapGrid(main, 2);
		assertEquals(BuiltInWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://203.0.113.10:80/ZPHONE/api/client/page/help", web.getStringExtra("loadUrl"));
		assertNull(tapGrid(main, grid(main).getAdapter().getCount() - 1));

		// the sliding catalog list: another catalog holds the integrated app
		pickCatalog(main, "综合应用");
		assertTrue(texts(grid(main)).contains("综合资源"));
		Intent integrated = tapGrid(main, 0);
		assertEquals("com.welvitor.LoginService", integrated.getComponent().getClassName());
		assertEquals("com.welvitor.manager.ui.MainLayout", integrated.getStringExtra("methodName"));
		assertEquals("zhangwei", integrated.getStringExtra("userName"));
		pickCatalog(main, "常用工具");
		assertTrue(texts(grid(main)).contains("流量统计"));
	}

	@Test
	public void webMenuLoadsItsPageAndWeatherOpens() {
		MainActivity main = loginToMain();
		tapTab(main, 1);
		pickCatalog(main, "常用工具");
		BuiltInWebActivity web = start(BuiltInWebActivity.class, tapGrid(main, 2));
		WebView view = (WebView) web.findViewById(R.id.embeded_web);
		assertEquals("http://203.0.113.10:80/ZPHONE/api/client/page/help", shadowOf(view).getLastLoadedUrl());
		WeatherForcastActivity weather = start(WeatherForcastActivity.class, tapGrid(main, 1));
		assertTrue(texts(root(weather)).contains("天气预报"));
	}

	@Test
	public void toolboxAddsOpensAndRemovesAShortcut() {
		MainActivity main = loginToMain();
		tapTab(main, 2);
		ListView shortcuts = (ListView) main.findViewById(R.id.shortcut2_list_lv);
		assertEquals(0, shortcuts.getAdapter().getCount());
		ExpandableListView menus = (ExpandableListView) main.findViewById(R.id.shortcut_menu_elv);
		int group = 0;
		while (!"常用工具".equals(String.valueOf(menus.getExpandableListAdapter().getGroup(group)))) {
			group++;
		}
		menus.expandGroup(group);
		shadowOf(Looper.getMainLooper()).idle();
		menus.performItemClick(null, menus.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
		clickText(latestDialog().getWindow().getDecorView(), main.getString(R.string.confirm));
		assertEquals(1, shortcuts.getAdapter().getCount());
		assertTrue(texts(shortcuts).toString().contains("流量统计"));

		shortcuts.performItemClick(null, 0, 0);
		assertEquals(FlowCountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		shortcuts.getOnItemLongClickListener().onItemLongClick(shortcuts, null, 0, 0);
		clickText(latestDialog().getWindow().getDecorView(), main.getString(R.string.confirm));
		assertEquals(0, shortcuts.getAdapter().getCount());
		assertTrue(AppContext.ebizDB.getShortcutMenu(1001L, 2001L).isEmpty());
	}

	/** Delivers the alarm's broadcast to the receiver it names, as the system would. */
	private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		((android.content.BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance())
				.onReceive(app, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void flowCountShowsUsageAgainstTheQuotaAndTheAlarmWarnsWhenItRunsOut() throws Exception {
		MainActivity main = loginToMain();
		String today = DateUtils.getCurrentDateStr("yyyyMMdd");
		AppContext.ebizDB.addAppFlowCount(today, 460L * 1024 * 1024);
		tapTab(main, 1);
		pickCatalog(main, "常用工具");
		FlowCountActivity flow = start(FlowCountActivity.class, tapGrid(main, 0));
		assertEquals("460M", ((TextView) flow.findViewById(R.id.textViewFlowCountDayUsed)).getText().toString());
		assertEquals("请设置当月流量", ((TextView) flow.findViewById(R.id.textViewFlowCountMonthTotal)).getText().toString());

		flow.findViewById(R.id.buttonFlowSettings).performClick();
		View dialog = latestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.editTextMonthFlow)).setText("470");
		clickText(dialog, flow.getString(R.string.confirm));
		assertEquals("10M", ((TextView) flow.findViewById(R.id.textViewFlowCountMonthLeft)).getText().toString());

		// the check alarm is set; when it fires with under 5M left, the notice is posted and the alarm ends
		ShadowAlarmManager alarms = shadowOf((AlarmManager) flow.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		NotificationManager nm = (NotificationManager) flow.getSystemService(Context.NOTIFICATION_SERVICE);
		fire(alarm);
		int notices = shadowOf(nm).getAllNotifications().size();
		AppContext.ebizDB.addAppFlowCount(today, 6L * 1024 * 1024);
		fire(alarm);
		assertEquals(notices + 1, shadowOf(nm).getAllNotifications().size());
		assertEquals("当前流量不足", shadowOf(shadowOf(nm).getAllNotifications().get(notices)).getContentTitle().toString());
		assertNull(alarms.getNextScheduledAlarm());
		assertFalse(flow.isFinishing());

		// an empty quota confirmed: no crash, the quota kept, and the screen opens again
		flow.findViewById(R.id.buttonFlowSettings).performClick();
		dialog = latestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.editTextMonthFlow)).setText("");
		clickText(dialog, flow.getString(R.string.confirm));
		assertEquals("470M", ((TextView) flow.findViewById(R.id.textViewFlowCountMonthTotal)).getText().toString());
		FlowCountActivity again = start(FlowCountActivity.class, tapGrid(main, 0));
		assertEquals("470M", ((TextView) again.findViewById(R.id.textViewFlowCountMonthTotal)).getText().toString());
	}
}
