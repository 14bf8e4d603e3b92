package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderFullDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Order detail from the to-do list: accept, tabs, related orders, charge, NP activation. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderDetailKtTest extends KtTestBase {

	@Test
	public void unacceptedOrderIsAcceptedThenTabsAndRelatedOrdersPage() {
		WorkOrderFullDetailActivity d = openDetail(0);
		waitUntil(() -> "2".equals(order("50001").optString("ExtState")));
		assertEquals("1001", order("50001").optString("AcceptStaffId"));
		waitUntil(() -> findText(d.findViewById(R.id.detailInfo_workorder), "KT2026000001Q1") != null);
		TabHost tabs = (TabHost) d.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		waitUntil(() -> findText(d.findViewById(R.id.detailInfo_product), "100M") != null);
		tabs.setCurrentTab(3);
		ListView rela = (ListView) d.findViewById(R.id.listViewWorkOrder);
		waitForItems(rela, 10);
		rela.getAdapter().getView(rela.getAdapter().getCount() - 1, null, rela).performClick();
		View footer = findText(d.getWindow().getDecorView(), "当前(10/12) 更多");
		assertNotNull(footer);
		((View) footer.getParent()).performClick();
		waitForItems(rela, 12);
		assertEquals(2, server.lastRequest("/xj/kt/rela/page").json().optInt("pageIndex"));
	}

	@Test
	public void salesOrderGoesToPendingCharge() {
		WorkOrderFullDetailActivity d = openDetail(3);
		waitUntil(() -> findText(d.findViewById(R.id.detailInfo_workorder), "KT2026000004Q1") != null);
		assertEquals(View.VISIBLE, d.findViewById(R.id.linearLayoutWaitCharge).getVisibility());
		d.findViewById(R.id.linearLayoutWaitCharge).performClick();
		clickText(dialogRoot(), d.getString(R.string.confirm));
		waitUntil(() -> "1".equals(order("50004").optString("WaitCharge")));
		assertEquals("1", server.lastRequest("/sx/kt/chargeOrder").json().optString("operType"));
	}

	@Test
	public void npMoveActivatesBothNetworkParts() throws Exception {
		WorkOrderFullDetailActivity d = openDetail(1);
		assertEquals(View.VISIBLE, d.findViewById(R.id.NpMovelayout).getVisibility());
		d.findViewById(R.id.NpMovelayout).performClick();
		clickText(dialogRoot(), d.getString(R.string.confirm));
		waitUntil(() -> order("50002").has("NpActivated") && order("50002").getJSONArray("NpActivated").length() == 2);
		String parts = order("50002").getJSONArray("NpActivated").toString();
		assertTrue(parts, parts.contains("\"VC0002\"") && parts.contains("\"VC0003\""));
	}
}
