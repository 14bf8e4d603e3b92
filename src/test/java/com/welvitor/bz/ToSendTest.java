package com.welvitor.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.OrgStaffTreeView;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ToSendActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transferring a fault order to a staff member picked in the org tree, or to the proposed org. */
@RunWith(RobolectricTestRunner.class)
public class ToSendTest extends BzTestBase {

	private ToSendActivity openToSend() throws Exception {
		login("zhangwei", "123456");
		WorkOrderQueryFaultBzActivity list = openMenu(302, WorkOrderQueryFaultBzActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(lv)).contains("SO2024050005"));
		touchArrow(lv, 0); // 5005, the newest
		click(list, R.id.zhuanpailayout);
		final ToSendActivity toSend = follow(list, ToSendActivity.class);
		waitUntil(() -> ((Spinner) toSend.findViewById(R.id.accept_order_staff_spinner)).getAdapter() != null
				&& "示例市分公司城西装维班".equals(((EditText) toSend.findViewById(R.id.cooper_org_et)).getText().toString()));
		assertEquals("5005", server.lastRequest("/xj/workorder/tosend/reason/query").json().getString("WorkOrderID"));
		return toSend;
	}

	private void submit(ToSendActivity toSend) {
		((EditText) toSend.findViewById(R.id.return_order_comment)).setText("非本班组区域");
		click(toSend, R.id.confirm);
		clickText(dialogWith(toSend.getString(R.string.confirm_to_send_order)).getWindow().getDecorView(),
				toSend.getString(R.string.confirm));
		dialogWith(toSend.getString(R.string.opt_success));
	}

	@Test
	public void transferToPickedStaffMember() throws Exception {
		ToSendActivity toSend = openToSend();
		click(toSend, R.id.choose_cooperator_btn);
		Intent treeIntent = shadowOf(toSend).peekNextStartedActivityForResult().intent;
		final OrgStaffTreeView tree = follow(toSend, OrgStaffTreeView.class);
		final ListView staff = (ListView) tree.findViewById(R.id.org_staff_list);
		waitUntil(() -> allTexts(laidOut(staff)).contains("陈建"));
		shadowOf(staff).performItemClick(texts(staff).indexOf("陈建"));
		assertTrue(tree.isFinishing());
		shadowOf(toSend).receiveResult(treeIntent, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
		submit(toSend);

		JSONObject sent = server.lastRequest("/xj/workorder/barrier/tosend").json();
		assertEquals("STA", sent.getString("TransPartyType"));
		assertEquals("1101", sent.getString("TransPartyId"));
		assertEquals("陈建", sent.getString("TransPartyName"));
		assertEquals(1101, order("5005").getLong("staffId"));
		assertEquals("T01", order("5005").getJSONArray("transfers").getJSONObject(0).getString("TransReasonId"));
	}

	@Test
	public void transferToProposedOrgReturnsOrderToItsPool() throws Exception {
		ToSendActivity toSend = openToSend();
		submit(toSend);
		JSONObject o = order("5005");
		assertEquals("public", o.getString("pool"));
		assertEquals("3102", o.getString("orgId"));
		assertEquals("[2003]", o.getJSONArray("jobIds").toString());
	}
}
