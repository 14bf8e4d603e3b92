package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Gallery;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.rm.resourcesearch.GJNodeSearchLink;
import com.welvitor.manager.rm.resourcesearch.GalleryPanelNodes;
import com.welvitor.manager.rm.resourcesearch.ResourceSearchMain;
import com.welvitor.manager.rm.resourcesearch.ResourceSearchOpticalConn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** R7: the splitter search shows the OBD's basic info in its first tab; its ports, one port's link, the cable's search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmbeddedParentShadow.class)
public class ResourceSearchTest extends RestTestBase {

	@Test
	public void obdInfoPortsAndLink() throws Exception {
		ResourceSearchMain main = openTool("分光器查询", ResourceSearchMain.class);
		ResourceSearchOpticalConn info = (ResourceSearchOpticalConn) main.getLocalActivityManager().getActivity("tab1");
		assertTrue(info.getParent() == main);
		ListView rows = (ListView) info.findViewById(R.id.opticalConnList);
		waitUntil(() -> main.isCodeHasData);
		JSONObject body = server.lastRequest("/andrmob").json().optJSONObject("body");
		assertEquals("PT-POS-066843", body.optString("code"));
		assertEquals(7, body.optInt("type"));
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
		shadowOf(linkRows).performItemClick(3); // the cable row opens its search
		assertEquals("GL-0102", shadowOf(link).getNextStartedActivity().getStringExtra("code"));
	}
}
