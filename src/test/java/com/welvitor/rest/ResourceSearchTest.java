package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.rm.resourcesearch.GJNodeSearchLink;
import com.welvitor.manager.rm.resourcesearch.GJNodesDetail;
import com.welvitor.manager.rm.resourcesearch.GalleryPanelNodes;
import com.welvitor.manager.rm.resourcesearch.ResourceSearchMain;
import com.welvitor.manager.rm.resourcesearch.ResourceSearchOpticalConn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The splitter search shows the OBD's basic info in its first tab; its ports, one port's link, the cable's
 * search and route tab, the route's box with its panels and nodes tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmbeddedParentShadow.class)
public class ResourceSearchTest extends RestTestBase {

	@Test
	public void obdInfoPortsAndLink() throws Exception {
		ResourceSearchMain main = openTool("分光器查询", ResourceSearchMain.class);
		ResourceSearchOpticalConn info = (ResourceSearchOpticalConn) main.getLocalActivityManager().getActivity("tab1");
		assertTrue(info.getParent() == main);
		ListView rows = (ListView) info.findViewById(R.id.opticalConnList);
		EditText code = (EditText) main.findViewById(R.id.rsmCode);
		assertEquals("", code.getText().toString()); // a fresh search starts empty and sends nothing
		assertFalse(server.requests().toString().contains("/andrmob"));
		main.findViewById(R.id.rsmBtnCheckBandcap).performClick(); // the scan button opens the scanner
		assertEquals(com.welvitor.manager.ui.CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		code.setText("PT-POS-066843");
		main.findViewById(R.id.rsmBtnSearch).performClick(); // the title gives way to the code field
		main.findViewById(R.id.rsmBtnSearch).performClick();
		waitUntil(() -> main.isCodeHasData);
		assertEquals("7 PT-POS-066843 ", sent());
		assertEquals(6, rows.getAdapter().getCount());

		// the OBD row's detail button: its ports
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.external).performClick();
		waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
		GalleryPanelNodes ports = follow(info, GalleryPanelNodes.class);
		Gallery g = (Gallery) ports.findViewById(R.id.gallery);
		assertEquals(2, g.getAdapter().getCount());
		shadowOf(g).performItemClick(0);
		GJNodeSearchLink link = follow(ports, GJNodeSearchLink.class);
		ListView linkRows = (ListView) link.findViewById(R.id.gjNodeSearchLink);
		assertTrue(texts(linkRows.getAdapter().getView(0, null, linkRows)).toString().contains("ONU-88"));
		shadowOf(linkRows).performItemClick(3); // the cable row opens its search: basic info, then the route tab
		ResourceSearchMain cable = startScreen(ResourceSearchMain.class, shadowOf(link).getNextStartedActivity());
		waitUntil(() -> cable.isCodeHasData);
		assertEquals("1 GL-0102 ", sent());
		cable.findViewById(R.id.rsmBtn2).performClick();
		ListView hops = (ListView) cable.getLocalActivityManager().getActivity("tab2").findViewById(R.id.lstRoute);
		waitUntil(() -> hops.getAdapter().getCount() == 2);
		assertEquals("2 GL-0102 ", sent());

		// the route's box: its search, its panels, the nodes tab, a panel's nodes
		shadowOf(hops).performItemClick(0);
		ResourceSearchMain box = startScreen(ResourceSearchMain.class, shadowOf(cable).getNextStartedActivity());
		waitUntil(() -> box.isCodeHasData);
		ListView boxRows = (ListView) box.getLocalActivityManager().getActivity("tab1").findViewById(R.id.opticalConnList);
		boxRows.getAdapter().getView(0, null, boxRows).findViewById(R.id.external).performClick();
		GJNodesDetail gj = startScreen(GJNodesDetail.class, shadowOf(box).getNextStartedActivity());
		ListView panels = (ListView) gj.getLocalActivityManager().getActivity("tab1").findViewById(R.id.gjPanelListView);
		waitUntil(() -> panels.getAdapter().getCount() == 2);
		gj.findViewById(R.id.gjrsmBtn2).performClick();
		ListView nodes = (ListView) gj.getLocalActivityManager().getActivity("tab2").findViewById(R.id.gjNodesListView);
		waitUntil(() -> nodes.getAdapter().getCount() == 3);
		shadowOf(nodes).performItemClick(0);
		latestDialog().cancel(); // a node's detail closed with back; the next node shows its own
		shadowOf(nodes).performItemClick(1);
		assertEquals("11-2空闲", ((android.widget.TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
		shadowOf(panels).performItemClick(1);
		waitUntil(() -> shadowOf(gj).peekNextStartedActivity() != null);
		assertEquals("6 GJ-0001 2", sent());
	}

	/** The last search's type, code and panel. */
	private String sent() {
		JSONObject body = server.lastRequest("/andrmob").json().optJSONObject("body");
		return body.optString("type") + " " + body.optString("code") + " " + body.optString("panelno");
	}
}
