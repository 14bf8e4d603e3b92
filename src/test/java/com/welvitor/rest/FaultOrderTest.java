package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * R8: the fault-order dashboard counts the staff member's orders to sign and to handle; a paused order's
 * detail resumes it; feedback (started with the extras the handling detail gives it) changes the stored order.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultOrderTest extends RestTestBase {

	private JSONObject order(String id) {
		return com.welvitor.stub.StubServer.find(server.data("rest").optJSONArray("faultOrders"), "faultOrderId", id);
	}

	@Test
	public void dashboardCountsResumeAndFeedback() throws Exception {
		EomsFaultOrderMonitorMana monitor = openTool("故障单监控", EomsFaultOrderMonitorMana.class);
		GridView grid = (GridView) monitor.findViewById(R.id.monitor_gvTopBar);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		assertEquals("1001", server.lastRequest("/andrmob").json().optString("staffId"));

		// 待处理, the paused order: its detail's fifth button reads 解挂 and resumes it
		shadowOf(grid).performItemClick(1);
		EomsFaultToDealWithMana toDeal = follow(monitor, EomsFaultToDealWithMana.class);
		ListView orders = (ListView) toDeal.findViewById(R.id.eoms_fualt_to_sign_mana_list);
		waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 3);
		shadowOf(orders).performItemClick(1);
		EomsFaultDealWithDetailActivity detail = follow(toDeal, EomsFaultDealWithDetailActivity.class);
		GridView bar = (GridView) detail.findViewById(R.id.sub_detail_layout_gv_bar);
		ListView rows = (ListView) detail.findViewById(R.id.sub_detail_eoms_list);
		waitUntil(() -> rows.getAdapter() != null); // the detail's reply read (it rebuilds the bar first)
		assertTrue(texts(bar.getAdapter().getView(4, null, bar)).contains("解挂"));
		shadowOf(bar).performItemClick(4);
		EomsFaultOrderUnPauseActivity u = follow(detail, EomsFaultOrderUnPauseActivity.class);
		((EditText) u.findViewById(R.id.unpause_content)).setText("线路已修复");
		u.findViewById(R.id.unpause_btn_ok).performClick();
		waitUntil(() -> !order("F1003").optBoolean("paused"));
		assertEquals("6", order("F1003").optString("version"));

		Intent fb = new Intent(monitor, EomsFaultOrderFeedbackActivity.class);
		fb.putExtra("faultOrderId", "F1002");
		fb.putExtra("tacheCode", "T02");
		fb.putExtra("faultorderCode", "GZ20261202002");
		fb.putExtra("flag", "0");
		EomsFaultOrderFeedbackActivity f = start(EomsFaultOrderFeedbackActivity.class, fb);
		((EditText) f.findViewById(R.id.feedback_content)).setText("已到现场排查");
		f.findViewById(R.id.feedback_btn_ok).performClick();
		waitUntil(() -> order("F1002").optJSONArray("tracks").length() == 1);
		assertEquals("已到现场排查", order("F1002").optJSONArray("tracks").optJSONObject(0).optString("trackContent"));
	}

	@Test
	public void resumeWithAStaleVersionIsRefused() throws Exception {
		EomsFaultOrderMonitorMana monitor = openTool("故障单监控", EomsFaultOrderMonitorMana.class);
		Intent resume = new Intent(monitor, EomsFaultOrderUnPauseActivity.class);
		resume.putExtra("faultOrderId", "F1003");
		resume.putExtra("version", "4");
		EomsFaultOrderUnPauseActivity u = start(EomsFaultOrderUnPauseActivity.class, resume);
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
		// the to-sign list opens the detail with these extras
		Intent detail = new Intent(monitor, com.welvitor.manager.ui.eomsfault.EomsFaultDetailActivity.class);
		detail.putExtra("faultOrderId", "F1001");
		detail.putExtra("tacheCode", "T01");
		detail.putExtra("faultPhaseCode", "3");
		detail.putExtra("faultorderCode", "GZ20261201001");
		detail.putExtra("faultOrderState", "3");
		com.welvitor.manager.ui.eomsfault.EomsFaultDetailActivity d = start(
				com.welvitor.manager.ui.eomsfault.EomsFaultDetailActivity.class, detail);
		GridView bar = (GridView) d.findViewById(R.id.sub_detail_layout_gv_bar);
		waitUntil(() -> bar.getChildCount() > 2);
		org.robolectric.Shadows.shadowOf(bar).performItemClick(2);
		((android.app.AlertDialog) latestDialog()).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		waitUntil(() -> "4".equals(order("F1001").optString("faultPhaseCode")));

		Intent pend = new Intent(monitor, com.welvitor.manager.ui.eomsfault.EomsFaultOrderPendingActivity.class);
		pend.putExtra("faultOrderId", "F1002");
		pend.putExtra("tacheCode", "T02");
		pend.putExtra("faultPhaseCode", "4");
		pend.putExtra("faultorderCode", "GZ20261202002");
		com.welvitor.manager.ui.eomsfault.EomsFaultOrderPendingActivity p = start(
				com.welvitor.manager.ui.eomsfault.EomsFaultOrderPendingActivity.class, pend);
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
