package com.welvitor.kt;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.OrderPoolActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderChargeActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderFullDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Grab an order from the shared pool; mark a pending-charge order as charged (from its detail and from the list's menu). */
@RunWith(RobolectricTestRunner.class)
public class PoolAndChargeTest extends KtTestBase {

	@Test
	public void grabbedPoolOrderBecomesTheStaffMembersOwn() {
		OrderPoolActivity pool = openMenu(206, OrderPoolActivity.class);
		ListView lv = (ListView) pool.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 3);
		row(lv, 0).findViewById(R.id.linearLayout).performClick();
		WorkOrderFullDetailActivity d = follow(pool, WorkOrderFullDetailActivity.class);
		assertEquals(View.GONE, d.findViewById(R.id.ktActivity).getVisibility());
		d.findViewById(R.id.robOrder).performClick();
		clickText(dialogRoot(), d.getString(R.string.confirm));
		waitUntil(() -> "todo".equals(order("50036").optString("State")));
		assertEquals("zhangwei", order("50036").optString("username"));
		assertEquals(2001, order("50036").optInt("jobId"));
	}

	@Test
	public void pendingChargeOrderIsCharged() {
		WorkOrderChargeActivity charge = openMenu(205, WorkOrderChargeActivity.class);
		ListView lv = (ListView) charge.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 3);
		row(lv, 0).findViewById(R.id.linearLayout).performClick();
		WorkOrderFullDetailActivity d = follow(charge, WorkOrderFullDetailActivity.class);
		assertEquals(View.VISIBLE, d.findViewById(R.id.linearLayoutCharge).getVisibility());
		d.findViewById(R.id.linearLayoutCharge).performClick();
		clickText(dialogRoot(), d.getString(R.string.confirm));
		waitUntil(() -> "2".equals(order("50033").optString("WaitCharge")));
		assertEquals("2", server.lastRequest("/sx/kt/chargeOrder").json().optString("operType"));
	}

	@Test
	public void pendingChargeOrderIsChargedFromTheListMenu() {
		WorkOrderChargeActivity charge = openMenu(205, WorkOrderChargeActivity.class);
		ListView lv = (ListView) charge.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 3);
		pressArrow(lv, 1);
		charge.findViewById(R.id.linearLayoutChargeOrder).performClick();
		clickText(dialogRoot(), charge.getString(R.string.confirm));
		waitUntil(() -> "2".equals(order("50034").optString("WaitCharge")));
		org.json.JSONObject req = server.lastRequest("/sx/kt/chargeOrder").json();
		assertEquals("CO20000034", req.optString("conbr"));
		assertEquals("1001", req.optString("staffId"));
		assertEquals("zhangwei", req.optString("userName"));
		assertEquals("1", order("50033").optString("WaitCharge"));
	}
}
