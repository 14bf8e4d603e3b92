package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.OrgStaffTreeView;
import com.welvitor.app.ui.workform.revision.kt.AppointOrderKtActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderQueryKtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Appointment from the to-do list with a handler picked from the org tree and a time slot from the server. */
@RunWith(RobolectricTestRunner.class)
public class AppointOrderKtTest extends KtTestBase {

	/** Opens the appointment from the to-do list's slide menu (shown for an order not yet booked). */
	private AppointOrderKtActivity open() {
		WorkOrderQueryKtActivity list = openMenu(201, WorkOrderQueryKtActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 20);
		pressArrow(lv, 5);
		assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.linearLayoutWorkOrderReserve).getVisibility());
		list.findViewById(R.id.linearLayoutWorkOrderReserve).performClick();
		AppointOrderKtActivity a = follow(list, AppointOrderKtActivity.class);
		waitUntil(() -> ((Spinner) a.findViewById(R.id.sp_appoint_reason)).getCount() == 2);
		return a;
	}

	@Test
	public void appointWithStaffFromTreeAndTimeSlot() {
		AppointOrderKtActivity a = open();
		a.findViewById(R.id.btn_handle_staff_query).performClick();
		Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
		OrgStaffTreeView tree = follow(a, OrgStaffTreeView.class);
		ListView rows = (ListView) tree.findViewById(R.id.org_staff_list);
		waitUntil(() -> findText(root(tree), "+ 城东装维班施工一组") != null);
		shadowOf(rows).performItemClick(1);
		waitUntil(() -> findText(root(tree), "刘洋") != null);
		shadowOf(rows).performItemClick(1);
		assertEquals(RESULT_OK(), shadowOf(tree).getResultCode());
		shadowOf(a).receiveResult(pick, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
		assertEquals("刘洋", ((android.widget.EditText) a.findViewById(R.id.handle_staff_et)).getText().toString());

		setText(a, R.id.appoint_date_et, "2026-12-20");
		a.findViewById(R.id.btn_work_time_query).performClick();
		Spinner slots = (Spinner) a.findViewById(R.id.sp_appoint_time_area);
		waitUntil(() -> slots.getCount() == 3);
		assertEquals("1102", server.lastRequest("/xj/workorder/timeSeq/query").str("StaffId"));
		slots.setSelection(1);
		((Spinner) a.findViewById(R.id.sp_appoint_reason)).setSelection(1);
		idle();
		setText(a, R.id.appoint_reason_describe_et, "用户下午在家");
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> "1".equals(order("50006").optString("BookState")));
		assertEquals("2026-12-20 14:00:00", order("50006").optString("BokTime"));
		assertEquals("1102", order("50006").optString("HandleStaffId"));
		assertEquals("A02", server.lastRequest("/xj/kt/appointorder/submit").str("AssignReason"));
	}

	@Test
	public void timeSlotsNeedADateFirst() {
		AppointOrderKtActivity a = open();
		a.findViewById(R.id.btn_work_time_query).performClick();
		assertNotNull(findText(dialogRoot(), "请先选择预约日期"));
		assertNull(server.lastRequest("/xj/workorder/timeSeq/query"));
	}

	private static int RESULT_OK() {
		return android.app.Activity.RESULT_OK;
	}
}
