package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.ktcj.WorkOrderQueryKtCJActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ChangeAppointApplyActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ChangeAppointOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the booked time of an order, and apply for a change. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAppointTest extends KtTestBase {

	private <T extends ChangeAppointOrderActivity> T reasonsShown(T a) {
		waitUntil(() -> ((Spinner) a.findViewById(R.id.sp_change_appoint_reason)).getCount() == 2);
		return a;
	}

	/** The change of order 50008, from the to-do list's slide menu. */
	private ChangeAppointOrderActivity open() {
		return reasonsShown(fromSlideMenu(7, R.id.linearLayoutWorkOrderChangeAppoint, ChangeAppointOrderActivity.class));
	}

	@Test
	public void changeAppointMovesTheBookedTime() {
		ChangeAppointOrderActivity a = open();
		assertNotNull(findText(root(a), order("50008").optString("BokTime")));
		setText(a, R.id.appoint_date_et, "2026-12-28 15:00:00");
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> "2026-12-28 15:00:00".equals(order("50008").optString("BokTime")));
		assertEquals("用户时间变更", order("50008").optString("ChangeAppointReason"));
	}

	@Test
	public void applyIsStoredAndLeavesTheTime() {
		// the apply is offered by the disassembly list's slide menu (order 50031)
		String old = order("50031").optString("BokTime");
		WorkOrderQueryKtCJActivity list = openMenu(204, WorkOrderQueryKtCJActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 3);
		pressArrow(lv, 1);
		list.findViewById(R.id.linearLayoutWorkOrderChangeAppoint).performClick();
		ChangeAppointApplyActivity a = reasonsShown(follow(list, ChangeAppointApplyActivity.class));
		((Spinner) a.findViewById(R.id.sp_change_appoint_reason)).setSelection(1);
		idle();
		setText(a, R.id.appoint_date_et, "2026-12-29 10:00:00");
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> order("50031").has("ChangeAppointApply"));
		assertEquals("G02", order("50031").optJSONObject("ChangeAppointApply").optString("ReasonCode"));
		assertEquals(old, order("50031").optString("BokTime"));
	}

	@Test
	public void missingTimeIsCaught() {
		ChangeAppointOrderActivity a = open();
		a.findViewById(R.id.confirm).performClick();
		assertNotNull(findText(dialogRoot(), "请选择改约时间!"));
		assertNull(server.lastRequest("/xj/workorder/changeappoint/submit"));
	}
}
