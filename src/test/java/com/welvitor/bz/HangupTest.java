package com.welvitor.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.HangupActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.HangupApplyActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.SolutionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * W12: applying for a hang-up from the fault list, hanging up and releasing. Hang-up and release are
 * menu screens (304, 305) that no screen passes an order to; the menu opens them without one.
 */
@RunWith(RobolectricTestRunner.class)
public class HangupTest extends BzTestBase {

	private static final String LATER = "2099-01-01 09:00:00";
	private static final String LATER_STILL = "2099-01-02 09:00:00";

	private void waitForReasons(final Activity a) {
		waitUntil(() -> ((Spinner) a.findViewById(R.id.accept_order_staff_spinner)).getAdapter() != null);
	}

	private void confirm(Activity a, int question) {
		click(a, R.id.confirm);
		clickText(dialogWith(a.getString(question)).getWindow().getDecorView(), a.getString(R.string.confirm));
	}

	/** The extras the fault list gives the order actions (see its apply-for-hang-up item). */
	private Intent withOrder(Class<?> screen, String workOrderId, String code, String orderId) {
		return new Intent(main, screen).putExtra("WorkOrderID", workOrderId).putExtra("WorkOrderCode", code)
				.putExtra("OrderID", orderId).putExtra("OrderClass", "1SA");
	}

	@Test
	public void applyForHangupFromTheList() throws Exception {
		login("zhangwei", "123456");
		WorkOrderQueryFaultBzActivity list = openMenu(302, WorkOrderQueryFaultBzActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(lv)).contains("SO2024050003"));
		touchArrow(lv, 2);
		click(list, R.id.linearLayoutApplyPause);
		HangupApplyActivity apply = follow(list, HangupApplyActivity.class);
		waitForReasons(apply);
		((EditText) apply.findViewById(R.id.task_start_time_view)).setText(LATER);
		((EditText) apply.findViewById(R.id.task_end_time_view)).setText(LATER_STILL);
		confirm(apply, R.string.confirm_to_hangup_order);
		dialogWith(apply.getString(R.string.opt_success));
		JSONObject a = order("5003").getJSONArray("hangupApplies").getJSONObject(0);
		assertEquals(LATER, a.getString("PauseTime"));
		assertEquals(LATER_STILL, a.getString("UnPauseTime"));
		assertEquals("H01", a.getString("PasuReasonId"));
	}

	@Test
	public void hangUpThenRelease() throws Exception {
		login("zhangwei", "123456");
		HangupActivity hangup = start(HangupActivity.class, withOrder(HangupActivity.class, "5005", "GZ2024050005", "9005"));
		waitForReasons(hangup);
		((EditText) hangup.findViewById(R.id.task_start_time_view)).setText(LATER);
		confirm(hangup, R.string.confirm_to_hangup_order);
		dialogWith(hangup.getString(R.string.opt_success));
		assertEquals("P", order("5005").getString("WorkOrderState"));
		assertEquals(LATER, order("5005").getString("PauseTime"));

		SolutionActivity release = start(SolutionActivity.class, withOrder(SolutionActivity.class, "5005", "GZ2024050005", "9005"));
		waitForReasons(release);
		assertEquals("0", server.lastRequest("/xj/hangup/solution/reason").json().getString("QueryFlay"));
		confirm(release, R.string.confirm_to_solution_order);
		dialogWith(release.getString(R.string.opt_success));
		assertEquals("A", order("5005").getString("WorkOrderState"));
		assertEquals("S01", order("5005").getString("UnpasuReasonId"));
	}

	@Test
	public void hangupOpenedFromTheMenuHasNoOrderAndIsRefused() throws Exception {
		login("zhangwei", "123456");
		HangupActivity hangup = openMenu(304, HangupActivity.class);
		waitForReasons(hangup);
		((EditText) hangup.findViewById(R.id.task_start_time_view)).setText(LATER);
		confirm(hangup, R.string.confirm_to_hangup_order);
		refused("参数错误: 缺少WorkOrderID");
		assertFalse("P".equals(order("5005").getString("WorkOrderState")));
	}

	@Test
	public void pastHangupTimeIsCaught() throws Exception {
		login("zhangwei", "123456");
		HangupActivity hangup = start(HangupActivity.class, withOrder(HangupActivity.class, "5005", "GZ2024050005", "9005"));
		waitForReasons(hangup);
		((EditText) hangup.findViewById(R.id.task_start_time_view)).setText("2020-01-01 09:00:00");
		confirm(hangup, R.string.confirm_to_hangup_order);
		dialogWith("解挂时间要大于当前时间!");
		assertEquals(null, server.lastRequest("/xj/workorder/barrier/hangup"));
	}
}
