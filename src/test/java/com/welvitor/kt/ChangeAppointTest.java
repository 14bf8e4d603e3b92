package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.publiccontrol.ChangeAppointApplyActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ChangeAppointOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K29: change the booked time of an order, and apply for a change. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAppointTest extends KtTestBase {

	private <T extends ChangeAppointOrderActivity> T open(Class<T> cls, String workOrderId) {
		login();
		Intent intent = new Intent(main, cls).putExtras(orderBundle(workOrderId));
		intent.putExtra("OrderClass", "10S");
		T a = start(cls, intent);
		waitUntil(() -> ((Spinner) a.findViewById(R.id.sp_change_appoint_reason)).getCount() == 2);
		return a;
	}

	@Test
	public void changeAppointMovesTheBookedTime() {
		ChangeAppointOrderActivity a = open(ChangeAppointOrderActivity.class, "50008");
		assertNotNull(findText(root(a), order("50008").optString("BokTime")));
		setText(a, R.id.appoint_date_et, "2026-12-28 15:00:00");
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> "2026-12-28 15:00:00".equals(order("50008").optString("BokTime")));
		assertEquals("用户时间变更", order("50008").optString("ChangeAppointReason"));
	}

	@Test
	public void applyIsStoredAndLeavesTheTime() {
		String old = order("50009").optString("BokTime");
		ChangeAppointApplyActivity a = open(ChangeAppointApplyActivity.class, "50009");
		((Spinner) a.findViewById(R.id.sp_change_appoint_reason)).setSelection(1);
		idle();
		setText(a, R.id.appoint_date_et, "2026-12-29 10:00:00");
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> order("50009").has("ChangeAppointApply"));
		assertEquals("G02", order("50009").optJSONObject("ChangeAppointApply").optString("ReasonCode"));
		assertEquals(old, order("50009").optString("BokTime"));
	}

	@Test
	public void missingTimeIsCaught() {
		ChangeAppointOrderActivity a = open(ChangeAppointOrderActivity.class, "50008");
		a.findViewById(R.id.confirm).performClick();
		assertNotNull(findText(dialogRoot(), "请选择改约时间!"));
		assertNull(server.lastRequest("/xj/workorder/changeappoint/submit"));
	}
}
