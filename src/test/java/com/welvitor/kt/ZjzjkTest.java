package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderQueryKtActivity;
import com.welvitor.app.ui.workform.revision.kt.ZjzjkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K25: the branch-manager monitor; a row opens that staff member's KT list, the fault tab his fault list. */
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
}
