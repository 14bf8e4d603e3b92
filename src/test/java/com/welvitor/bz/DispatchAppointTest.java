package com.welvitor.bz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.OrgStaffTreeView;
import com.welvitor.app.ui.workform.revision.publiccontrol.AppointActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.DispatchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * W13: adding a handler to an order and assigning it, each with a staff member picked in the org
 * tree. Both are menu screens (306, 307) that no screen passes an order to; here they get the
 * extras the fault list gives its order actions.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchAppointTest extends BzTestBase {

	private Intent withOrder(Class<?> screen) {
		return new Intent(main, screen).putExtra("WorkOrderID", "5003").putExtra("WorkOrderCode", "GZ2024050003")
				.putExtra("OrderID", "9003").putExtra("OrderClass", "1SA");
	}

	private void pickStaff(Activity screen, String name) {
		click(screen, R.id.choose_cooperator_btn);
		Intent treeIntent = shadowOf(screen).peekNextStartedActivityForResult().intent;
		final OrgStaffTreeView tree = follow(screen, OrgStaffTreeView.class);
		final ListView staff = (ListView) tree.findViewById(R.id.org_staff_list);
		waitUntil(() -> allTexts(laidOut(staff)).contains(name));
		shadowOf(staff).performItemClick(texts(staff).indexOf(name));
		shadowOf(screen).receiveResult(treeIntent, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
	}

	private void confirm(Activity a, String question) {
		click(a, R.id.confirm);
		clickText(dialogWith(question).getWindow().getDecorView(), a.getString(R.string.confirm));
		dialogWith(a.getString(R.string.opt_success));
	}

	@Test
	public void addHandler() throws Exception {
		login("zhangwei", "123456");
		final DispatchActivity dispatch = start(DispatchActivity.class, withOrder(DispatchActivity.class));
		waitUntil(() -> ((Spinner) dispatch.findViewById(R.id.sp_dispatch_appoint_reason)).getAdapter() != null);
		pickStaff(dispatch, "陈建");
		confirm(dispatch, dispatch.getString(R.string.confirm_to_dispatch_order));
		JSONObject h = order("5003").getJSONArray("helpers").getJSONObject(0);
		assertEquals("1101", h.getString("AddPartyId"));
		assertEquals("3101", h.getString("AddOrgId"));
		assertEquals("D01", h.getString("AddReasonId"));
		assertEquals(1001, order("5003").getLong("staffId")); // the order stays with its handler
	}

	@Test
	public void assignToStaffMember() throws Exception {
		login("zhangwei", "123456");
		final AppointActivity appoint = start(AppointActivity.class, withOrder(AppointActivity.class));
		waitUntil(() -> ((Spinner) appoint.findViewById(R.id.sp_appoint_reason)).getAdapter() != null);
		pickStaff(appoint, "陈建");
		confirm(appoint, "确定要指派吗?");
		assertEquals(1101, order("5003").getLong("staffId"));
		assertEquals("STA", order("5003").getJSONArray("assignments").getJSONObject(0).getString("DispPartyType"));
	}

	@Test
	public void assignWithoutStaffMemberIsRefused() throws Exception {
		login("zhangwei", "123456");
		final AppointActivity appoint = start(AppointActivity.class, withOrder(AppointActivity.class));
		waitUntil(() -> ((Spinner) appoint.findViewById(R.id.sp_appoint_reason)).getAdapter() != null);
		click(appoint, R.id.confirm);
		clickText(dialogWith("确定要指派吗?").getWindow().getDecorView(), appoint.getString(R.string.confirm));
		dialogWith("请选择人员!");
		assertEquals(null, server.lastRequest("/xj/workorder/barrier/appoint"));
	}
}
