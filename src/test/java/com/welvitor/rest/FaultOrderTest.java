package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.ui.eomsfault.EomsFaultDealWithDetailActivity;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderFeedbackActivity;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderMonitorMana;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderUnPauseActivity;
import com.welvitor.manager.ui.eomsfault.EomsFaultToDealWithMana;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fault-order dashboard counts the staff member's orders to sign and to handle; a paused order's
 * detail resumes it; feedback (the handling detail's 反馈) changes the stored order.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultOrderTest extends RestTestBase {

	private JSONObject order(String id) {
		return com.welvitor.stub.StubServer.find(server.data("rest").optJSONArray("faultOrders"), "faultOrderId", id);
	}

	/** The dashboard's 待处理 cell opens the list to handle; waits for its rows (the orders and "more"). */
	private EomsFaultToDealWithMana toDeal(EomsFaultOrderMonitorMana monitor, int rows) {
		GridView grid = (GridView) monitor.findViewById(R.id.monitor_gvTopBar);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		shadowOf(grid).performItemClick(1);
		EomsFaultToDealWithMana toDeal = follow(monitor, EomsFaultToDealWithMana.class);
		ListView orders = (ListView) toDeal.findViewById(R.id.eoms_fualt_to_sign_mana_list);
		waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == rows);
		return toDeal;
	}

	/** Taps a row of the list to handle and taps the item of its detail's bar once the detail's reply is read. */
	private EomsFaultDealWithDetailActivity tapInDetail(EomsFaultToDealWithMana toDeal, int row, int item) {
		shadowOf((ListView) toDeal.findViewById(R.id.eoms_fualt_to_sign_mana_list)).performItemClick(row);
		EomsFaultDealWithDetailActivity detail = follow(toDeal, EomsFaultDealWithDetailActivity.class);
		GridView bar = (GridView) detail.findViewById(R.id.sub_detail_layout_gv_bar);
		ListView rows = (ListView) detail.findViewById(R.id.sub_detail_eoms_list);
		waitUntil(() -> rows.getAdapter() != null); // the detail's reply read (it rebuilds the bar first)
		shadowOf(bar).performItemClick(item);
		return detail;
	}

	@Test
	public void dashboardCountsResumeAndFeedback() throws Exception {
		EomsFaultOrderMonitorMana monitor = openTool("故障单监控", EomsFaultOrderMonitorMana.class);
		GridView grid = (GridView) monitor.findViewById(R.id.monitor_gvTopBar);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		assertEquals("1001", server.lastRequest("/andrmob").json().optString("staffId"));

		// 待处理, the paused order: its detail's fifth button reads 解挂 and resumes it
		EomsFaultToDealWithMana toDeal = toDeal(monitor, 3);
		EomsFaultDealWithDetailActivity detail = tapInDetail(toDeal, 1, 4);
		GridView bar = (GridView) detail.findViewById(R.id.sub_detail_layout_gv_bar);
		assertTrue(texts(bar.getAdapter().getView(4, null, bar)).contains("解挂"));
		EomsFaultOrderUnPauseActivity u = follow(detail, EomsFaultOrderUnPauseActivity.class);
		((EditText) u.findViewById(R.id.unpause_content)).setText("线路已修复");
		u.findViewById(R.id.unpause_btn_ok).performClick();
		waitUntil(() -> !order("F1003").optBoolean("paused"));
		assertEquals("6", order("F1003").optString("version"));

		// 反馈 of the first order to handle (F1002), from its detail's bar
		EomsFaultOrderFeedbackActivity f = follow(tapInDetail(toDeal, 0, 1), EomsFaultOrderFeedbackActivity.class);
		((EditText) f.findViewById(R.id.feedback_content)).setText("已到现场排查");
		f.findViewById(R.id.feedback_btn_ok).performClick();
		waitUntil(() -> order("F1002").optJSONArray("tracks").length() == 1);
		assertEquals("已到现场排查", order("F1002").optJSONArray("tracks").optJSONObject(0).optString("trackContent"));
	}

	@Test
	public void resumeWithAStaleVersionIsRefused() throws Exception {
		EomsFaultOrderMonitorMana monitor = openTool("故障单监控", EomsFaultOrderMonitorMana.class);
		EomsFaultDealWithDetailActivity detail = tapInDetail(toDeal(monitor, 3), 1, 4); // F1003's 解挂
		order("F1003").put("version", "6"); // changed elsewhere meanwhile: the version the detail read is stale
		EomsFaultOrderUnPauseActivity u = follow(detail, EomsFaultOrderUnPauseActivity.class);
		((EditText) u.findViewById(R.id.unpause_content)).setText("线路已修复");
		u.findViewById(R.id.unpause_btn_ok).performClick();
		waitUntil(() -> server.lastRequest("/andrmob") != null
				&& "doUnPauseForEbiz".equals(server.lastRequest("/andrmob").json().optString("function")));
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		assertTrue(order("F1003").optBoolean("paused"));
		assertFalse(texts(latestDialog().getWindow().getDecorView()).isEmpty());
	}

	@Test
	public void signThenPause() throws Exception {
		EomsFaultOrderMonitorMana monitor = openTool("故障单监控", EomsFaultOrderMonitorMana.class);
		// 待签单, the first order to sign (F1001) opens its detail
		GridView cells = (GridView) monitor.findViewById(R.id.monitor_gvTopBar);
		waitUntil(() -> cells.getAdapter() != null && cells.getAdapter().getCount() > 0);
		shadowOf(cells).performItemClick(0);
		com.welvitor.manager.ui.eomsfault.EomsFaultToSignMana toSign = follow(monitor,
				com.welvitor.manager.ui.eomsfault.EomsFaultToSignMana.class);
		ListView toSignRows = (ListView) toSign.findViewById(R.id.eoms_fualt_to_sign_mana_list);
		waitUntil(() -> toSignRows.getAdapter() != null && toSignRows.getAdapter().getCount() > 1);
		shadowOf(toSignRows).performItemClick(0);
		com.welvitor.manager.ui.eomsfault.EomsFaultDetailActivity d = follow(toSign,
				com.welvitor.manager.ui.eomsfault.EomsFaultDetailActivity.class);
		GridView bar = (GridView) d.findViewById(R.id.sub_detail_layout_gv_bar);
		waitUntil(() -> bar.getChildCount() > 2);
		org.robolectric.Shadows.shadowOf(bar).performItemClick(2);
		((android.app.AlertDialog) latestDialog()).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		waitUntil(() -> "4".equals(order("F1001").optString("faultPhaseCode")));

		// 挂起 of F1002, now the second order to handle (after the signed F1001)
		com.welvitor.manager.ui.eomsfault.EomsFaultOrderPendingActivity p = follow(tapInDetail(toDeal(monitor, 4), 1, 4),
				com.welvitor.manager.ui.eomsfault.EomsFaultOrderPendingActivity.class);
		p.findViewById(R.id.pending_btn_ok).performClick(); // no time chosen: caught on the screen
		assertFalse(order("F1002").optBoolean("paused"));
		p.findViewById(R.id.pending_time).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(p)
				.getNextStartedActivityForResult();
		com.welvitor.manager.ui.eomsfault.DateTimeActivity picker = start(
				com.welvitor.manager.ui.eomsfault.DateTimeActivity.class, pick.intent);
		android.widget.DatePicker date = (android.widget.DatePicker) find(picker.getWindow().getDecorView(),
				android.widget.DatePicker.class);
		date.updateDate(date.getYear() + 1, date.getMonth(), date.getDayOfMonth());
		clickText(picker.getWindow().getDecorView(), "确定");
		org.robolectric.Shadows.shadowOf(p).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
				org.robolectric.Shadows.shadowOf(picker).getResultIntent());
		((EditText) p.findViewById(R.id.pending_content)).setText("用户不在家，约明天上门");
		p.findViewById(R.id.pending_btn_ok).performClick();
		waitUntil(() -> order("F1002").optBoolean("paused"));
		assertTrue(Long.parseLong(order("F1002").optString("pauseTime")) > 24 * 60 * 300);
	}
}
