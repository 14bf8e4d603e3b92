package com.welvitor.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.bz.AcceptOrderFaultBzActivity;
import com.welvitor.app.ui.workform.revision.bz.PublicWorkOrderQueryBzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public fault list (menu 301) and accepting an order, which moves it to the staff member's list. */
@RunWith(RobolectricTestRunner.class)
public class PublicFaultListTest extends BzTestBase {

	private PublicWorkOrderQueryBzActivity openList() {
		login("zhangwei", "123456");
		final PublicWorkOrderQueryBzActivity list = openMenu(301, PublicWorkOrderQueryBzActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> lv.getAdapter().getCount() == 2 + 2); // header, footer, two public orders
		return list;
	}

	@Test
	public void acceptMovesOrderToPrivateList() throws Exception {
		PublicWorkOrderQueryBzActivity list = openList();
		ListView lv = laidOut((ListView) list.findViewById(R.id.listViewWorkOrder));
		assertTrue(allTexts(lv).contains("GZ2024050001"));
		assertTrue(allTexts(lv).contains("林女士"));
		touchArrow(lv, 0);
		click(list, R.id.linearLayoutAcceptOrder);
		AcceptOrderFaultBzActivity accept = follow(list, AcceptOrderFaultBzActivity.class);
		assertTrue(allTexts(accept.getWindow().getDecorView()).contains("张伟"));
		((android.widget.EditText) accept.findViewById(R.id.accept_order_comment_et)).setText("马上处理");
		click(accept, R.id.confirm);
		clickText(latestDialog().getWindow().getDecorView(), accept.getString(R.string.confirm));
		Dialog done = dialogWith(accept.getString(R.string.opt_success));
		clickText(done.getWindow().getDecorView(), accept.getString(R.string.confirm));
		assertTrue(accept.isFinishing());

		assertEquals("private", order("5001").getString("pool"));
		assertEquals(1001, order("5001").getLong("staffId"));
		assertEquals("马上处理", server.lastRequest("/xj/bz/faultorder/accept").json().getString("AcceptComment"));
	}

	@Test
	public void searchFiltersByNumber() {
		PublicWorkOrderQueryBzActivity list = openList();
		ListView lv = laidOut((ListView) list.findViewById(R.id.listViewWorkOrder));
		com.actionbarsherlock.widget.SearchView search = (com.actionbarsherlock.widget.SearchView) find(lv,
				com.actionbarsherlock.widget.SearchView.class);
		search.setQuery("059187650002", false);
		String shown = allTexts(laidOut(lv));
		assertTrue(shown.contains("GZ2024050002"));
		assertTrue(!shown.contains("GZ2024050001"));
	}

	@Test
	public void orderTakenByAnotherIsRefused() throws Exception {
		PublicWorkOrderQueryBzActivity list = openList();
		order("5002").put("WorkOrderState", "A").put("staffId", 1002);
		ListView lv = laidOut((ListView) list.findViewById(R.id.listViewWorkOrder));
		touchArrow(lv, 1);
		click(list, R.id.linearLayoutAcceptOrder);
		AcceptOrderFaultBzActivity accept = follow(list, AcceptOrderFaultBzActivity.class);
		click(accept, R.id.confirm);
		clickText(latestDialog().getWindow().getDecorView(), accept.getString(R.string.confirm));
		refused("工单已被他人接单");
		assertEquals(1002, order("5002").getLong("staffId"));
	}
}
