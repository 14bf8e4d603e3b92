package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.welvitor.R;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderFeedbackActivity;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderMonitorMana;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderUnPauseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * R8: the fault-order dashboard counts the staff member's orders to sign and to handle; resume and
 * feedback (started with the extras the handling detail gives them) change the stored order.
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

		Intent resume = new Intent(monitor, EomsFaultOrderUnPauseActivity.class);
		resume.putExtra("faultOrderId", "F1003");
		resume.putExtra("version", "5");
		EomsFaultOrderUnPauseActivity u = start(EomsFaultOrderUnPauseActivity.class, resume);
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
}
