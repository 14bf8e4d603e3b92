package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.CancelOrderQueryKtActivity;
import com.welvitor.app.ui.workform.revision.kt.FinishOrderFullDetailActivity;
import com.welvitor.app.ui.workform.revision.kt.FinishOrderQueryKtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replied orders and their read-only detail; cancelled orders and their search. */
@RunWith(RobolectricTestRunner.class)
public class FinishedListsTest extends KtTestBase {

	@Test
	public void repliedOrdersAndTheirDetail() {
		FinishOrderQueryKtActivity list = openMenu(202, FinishOrderQueryKtActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 3);
		assertEquals("Finish", server.lastRequest("/xj/kt/finish/page").json().optString("KeyWord"));
		row(lv, 0).findViewById(R.id.linearLayout).performClick();
		FinishOrderFullDetailActivity d = follow(list, FinishOrderFullDetailActivity.class);
		waitUntil(() -> ((android.widget.TextView) d.findViewById(R.id.detailInfo_workorder)).getText().toString().contains("KT2026000024Q1"));
		android.widget.TabHost tabs = (android.widget.TabHost) d.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(3); // no related orders: opened again, the tab asks for the first page again
		waitUntil(() -> findText(d.getWindow().getDecorView(), "当前(0/0) 更多") != null);
		tabs.setCurrentTab(0);
		tabs.setCurrentTab(3);
		waitUntil(() -> server.requests().stream().filter(r -> r.contains("/xj/kt/rela/page")).count() == 2);
		assertEquals(1, server.lastRequest("/xj/kt/rela/page").json().optInt("pageIndex"));
	}

	@Test
	public void cancelledOrdersAreSearchedByCustomer() {
		CancelOrderQueryKtActivity list = openMenu(203, CancelOrderQueryKtActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 3);
		assertEquals("Cancel", server.lastRequest("/xj/kt/finish/page").json().optString("KeyWord"));
		((EditText) list.findViewById(R.id.srv1)).setText("05918800028");
		list.findViewById(R.id.img_btn).performClick();
		waitUntil(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
		assertNotNull(findText(row(lv, 0), "05918800028"));
	}
}
