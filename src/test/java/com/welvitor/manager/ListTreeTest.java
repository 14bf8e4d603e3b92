package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.ui.CheckRunList;
import com.welvitor.manager.ui.ListMoreQuery;
import com.welvitor.manager.ui.MainLayout;
import com.welvitor.manager.ui.MainListTree;
import com.welvitor.manager.ui.SearchRunList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Expandable list and check list; splitter route tree: query, check, submit. From the older client's home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.welvitor.rest.EmbeddedParentShadow.class)
public class ListTreeTest extends ManagerTestBase {

	private boolean dialogShows(String text) {
		return latestDialog() != null && latestDialog().isShowing()
				&& texts(latestDialog().getWindow().getDecorView()).contains(text);
	}

	@Test
	public void expandableListLeadsToTheCheckList() {
		SearchRunList list = openFromHome(0, 0, SearchRunList.class);
		waitUntil(() -> shown(list).contains("核查") && shown(list).contains("总4条")); // the list's own load came back
		clickText(list.getWindow().getDecorView(), "核查");
		ListMoreQuery batches = follow(list, ListMoreQuery.class);
		waitUntil(() -> shown(batches).contains("核查确认"));
		assertTrue(shown(batches).contains("城东片区12月核查") && shown(batches).contains("东湖片区12月核查"));
		assertFalse(shown(batches).contains("城西片区12月核查")); // another staff member's batch
		shadowOf((ListView) batches.findViewById(R.id.list_more_query)).performItemClick(1); // expands row 2
		clickText(batches.getWindow().getDecorView(), "核查确认");
		CheckRunList check = follow(batches, CheckRunList.class);
		ListView rows = (ListView) check.findViewById(R.id.search_run_list);
		waitUntil(() -> rows.getAdapter().getCount() == 2 && shown(check).contains("城东路12号分光器")); // the staff member's two items
		assertEquals("checkList", server.lastRequest("/centerautomob").json().optString("topage"));
	}

	/** Queries the route of the access number and changes its OBD row to the given code. */
	private MainListTree routeWithObd(String obd, String obdName) {
		MainListTree tree = openFromHome(1, 2, MainListTree.class);
		((EditText) tree.findViewById(R.id.maineditText1)).setText("059188880001");
		tree.findViewById(R.id.mainbtnShowDialog).performClick();
		waitUntil(() -> shown(tree).contains("城东路12号分光器") && shown(tree).contains("东区机房ODF"));
		// the OBD row opens the edit dialog; the new OBD is looked up (node request)
		shadowOf((ListView) tree.findViewById(R.id.listmune)).performItemClick(0);
		AlertDialog edit = (AlertDialog) latestDialog();
		((EditText) find(edit.getWindow().getDecorView(), EditText.class)).setText(obd);
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shown(tree).contains(obdName));
		return tree;
	}

	@Test
	public void routeTreeIsQueriedCheckedAndSubmitted() throws Exception {
		MainListTree tree = routeWithObd("OBD-0102", "城东路35号分光器");
		clickText(tree.getWindow().getDecorView(), "提交光路"); // the check
		waitUntil(() -> dialogShows("确认更改光路？"));
		((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the submit
		waitUntil(() -> dialogShows("更纤请求已成功提交，请等待提示施工"));
		JSONObject route = server.data("manager").getJSONArray("routes").getJSONObject(0);
		assertEquals("OBD-0102", route.getString("obd"));
		assertEquals("更纤中", route.getString("status"));
	}

	@Test
	public void routeCheckRefusesAnObdWithoutFreePorts() throws Exception {
		MainListTree tree = routeWithObd("OBD-0103", "城东路40号分光器");
		clickText(tree.getWindow().getDecorView(), "提交光路");
		waitUntil(() -> dialogShows("提交失败"));
		assertEquals("OBD-0101", server.data("manager").getJSONArray("routes").getJSONObject(0).getString("obd"));
	}
}
