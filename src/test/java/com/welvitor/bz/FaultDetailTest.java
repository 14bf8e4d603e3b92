package com.welvitor.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderDetailFaultBzActivity;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fault detail opened from the list, its tabs, and the accept of an order not yet accepted. */
@RunWith(RobolectricTestRunner.class)
public class FaultDetailTest extends BzTestBase {

	private WorkOrderDetailFaultBzActivity openDetail(final String orderCode) {
		login("zhangwei", "123456");
		WorkOrderQueryFaultBzActivity list = openMenu(302, WorkOrderQueryFaultBzActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(lv)).contains(orderCode));
		clickRow(lv, orderCode);
		return follow(list, WorkOrderDetailFaultBzActivity.class);
	}

	@Test
	public void unacceptedOrderIsAcceptedThenShownInTabs() throws Exception {
		final WorkOrderDetailFaultBzActivity detail = openDetail("SO2024050004");
		final LinearLayout info = (LinearLayout) detail.findViewById(R.id.detailInfo_workorder);
		waitUntil(() -> info.getChildCount() > 0);
		assertEquals("A", order("5004").getString("WorkOrderState"));
		assertEquals("手机接单", order("5004").getString("AcceptComment"));
		assertTrue(allTexts(info).contains("点播提示鉴权失败"));

		((TabHost) detail.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		final LinearLayout product = (LinearLayout) detail.findViewById(R.id.detailInfo_product);
		waitUntil(() -> product.getChildCount() > 0);
		assertTrue(allTexts(product).contains("IPTV标清"));
		assertEquals("PRODUCT", server.lastRequest("/xj/bz/faultorder/private/detail").json().getString("OperType"));
	}

	@Test
	public void acceptedOrderIsNotAcceptedAgain() throws Exception {
		final WorkOrderDetailFaultBzActivity detail = openDetail("SO2024050003");
		final LinearLayout info = (LinearLayout) detail.findViewById(R.id.detailInfo_workorder);
		waitUntil(() -> info.getChildCount() > 0);
		assertTrue(allTexts(info).contains("王先生"));
		assertTrue(server.lastRequest("/xj/bz/faultorder/accept") == null);
	}
}
