package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;
import com.welvitor.app.ui.workform.revision.kt.OrderStatisticsActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderQueryKtActivity;
import com.welvitor.app.ui.workform.revision.kt.ZjzjkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The branch-manager monitor; a row opens that staff member's KT list, the fault tab his fault list. */
@RunWith(RobolectricTestRunner.class)
public class ZjzjkTest extends KtTestBase {

	@Test
	public void rowsOpenTheStaffMembersLists() {
		ZjzjkActivity z = openMenu(212, ZjzjkActivity.class);
		ListView lv = (ListView) z.findViewById(R.id.lis_orderCount);
		waitForItems(lv, 2);
		assertNotNull(findText(row(lv, 1), "刘洋"));
		assertNotNull(findText(row(lv, 1), "2"));
		row(lv, 1).findViewById(R.id.linearLayout).performClick();
		WorkOrderQueryKtActivity list = follow(z, WorkOrderQueryKtActivity.class);
		ListView ol = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(ol, 2);
		assertEquals("liuyang", server.lastRequest("/xj/kt/private/page").json().optString("username"));

		z.findViewById(R.id.lin_zhangai).performClick();
		waitUntil(() -> "1".equals(server.lastRequest("/sx/kt/zjzjk/page").json().optString("searchType")));
		Intent[] fault = new Intent[1];
		waitUntil(() -> {
			row(lv, 0).findViewById(R.id.linearLayout).performClick();
			fault[0] = shadowOf(z).getNextStartedActivity();
			return fault[0] != null && WorkOrderQueryFaultBzActivity.class.getName().equals(fault[0].getComponent().getClassName());
		});
		assertEquals("zhangwei", fault[0].getStringExtra("username"));
	}

	/** Robolectric keeps its own parent for getParent() and LocalActivityManager never sets it; read the real one. */
	@Implements(android.app.Activity.class)
	public static class EmbeddedParent extends ShadowActivity {
		@RealObject
		private android.app.Activity real;

		@Implementation
		@Override
		protected android.app.Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Test
	@Config(shadows = EmbeddedParent.class)
	public void theTabsScreenShowsTheKtAndFaultListsInItsTabs() {
		embeddedScreens();
		OrderStatisticsActivity tabs = openMenu(216, OrderStatisticsActivity.class);
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		assertEquals(2, host.getTabWidget().getTabCount());
		assertNotNull(findText(host.getTabWidget(), "开通待办"));
		assertNotNull(findText(host.getTabWidget(), "故障待办"));
		ListView kt = (ListView) host.getCurrentView().findViewById(R.id.listViewWorkOrder);
		waitForItems(kt, 20);
		assertEquals("zhangwei", server.lastRequest("/xj/kt/private/page").json().optString("username"));

		host.getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		assertEquals(1, host.getCurrentTab());
		waitUntil(() -> server.lastRequest("/xj/bz/faultorder/private/page") != null);
		assertTrue(host.getCurrentView().findViewById(R.id.listViewWorkOrder) != null);
	}
}
