package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.welvitor.R;
import com.welvitor.manager.ui.InitCommonSearchPage;
import com.welvitor.manager.ui.InitSearchPage;
import com.welvitor.manager.ui.MainLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The query host (server tabs, search bar) and the common query page (sub-pages), from the home's 资源 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.welvitor.rest.EmbeddedParentShadow.class)
public class QueryHostTest extends ManagerTestBase {

	@Test
	public void queryHostShowsItsTabsAndSearchesTheListTab() {
		InitSearchPage host = openFromHome(1, 0, InitSearchPage.class);
		waitUntil(() -> shown(host).contains("总4条")); // the list tab: the staff member's four orders
		assertTrue(shown(host).contains("资源查询"));
		assertTrue(shown(host).contains("工单") && shown(host).contains("详情")); // the server's tabs
		((EditText) host.findViewById(R.id.init_search_layout_edit)).setText("林");
		host.findViewById(R.id.init_search_to_btn).performClick();
		waitUntil(() -> shown(host).contains("总1条"));
		assertEquals("林", server.lastRequest("/centerautomob").json().optJSONObject("body").optString("custName"));
		((EditText) host.findViewById(R.id.init_search_layout_edit)).setText("不存在的客户"); // the next search, its own word
		host.findViewById(R.id.init_search_to_btn).performClick();
		waitUntil(() -> shown(host).contains("总0条"));
		assertEquals("不存在的客户", server.lastRequest("/centerautomob").json().optJSONObject("body").optString("custName"));
		assertEquals("不存在的客户", ((EditText) host.findViewById(R.id.init_search_layout_edit)).getText().toString());
	}

	@Test
	public void commonQueryEmbedsItsSubPages() {
		InitCommonSearchPage page = openFromHome(1, 1, InitCommonSearchPage.class);
		// sub-page 1: the install list; sub-page 2: the first order's detail
		waitUntil(() -> shown(page).contains("总4条") && shown(page).contains("工单详情"));
		assertTrue(shown(page).contains("通用查询"));
		assertTrue(shown(page).contains("请输入客户名称"));
		assertTrue(server.requests().toString().contains("\"ToPage\":\"workOrderDetail\""));
	}
}
