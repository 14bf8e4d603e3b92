package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.ui.InitCommonPage;
import com.welvitor.manager.ui.InitCommonPage2;
import com.welvitor.manager.ui.MainLayout;
import com.welvitor.manager.ui.SearchRunFormDetail;
import com.welvitor.manager.ui.SearchRunList;
import com.welvitor.manager.ui.SubMuneActivity;
import com.welvitor.manager.ui.WorkformInitPage;
import com.welvitor.upload.ResourcePhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Work-form home and construction orders; resource change and inspection hosts. From the older client's home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.welvitor.rest.EmbeddedParentShadow.class)
public class WorkformTest extends ManagerTestBase {

	private Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void workformHomeShowsItsTabsAndTheConstructionOrders() {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		((GridView) find(home.findViewById(R.id.Container), GridView.class)).performItemClick(null, 5, 5); // 更多工单
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		SubMuneActivity sub = start(SubMuneActivity.class, next());
		shadowOf((ListView) sub.findViewById(R.id.lstsubmune)).performItemClick(1); // 施工工单
		WorkformInitPage page = start(WorkformInitPage.class, next());
		waitUntil(() -> shown(page).contains("待办任务   3张"));
		assertTrue(shown(page).contains("施工单") && shown(page).contains("工单详情")); // the server's tabs
		assertEquals("queryWorkOrderForEBiz", server.lastRequest("/andrmob").json().optString("QueryMethod"));
		// the list's own search: by order or product number
		Activity list = page.getLocalActivityManager().getActivity("tabs0"); // the embedded construction order list
		((EditText) list.findViewById(R.id.workform_run_list_layout_edit)).setText("SG1002");
		list.findViewById(R.id.workform_run_list_to_btn).performClick();
		waitUntil(() -> shown(page).contains("待办任务   1张"));
		assertEquals("SG1002", server.lastRequest("/andrmob").json().optString("ProductNbr"));
		// the host's second tab (工单详情, not a list) shows the staff member's first order
		((GridView) page.findViewById(R.id.workform_init_page_gridview)).performItemClick(null, 1, 1);
		Activity detail = page.getLocalActivityManager().getActivity("tabs1");
		assertTrue(detail instanceof SearchRunFormDetail);
		waitUntil(() -> shown(detail).contains("陈明"));
	}

	@Test
	public void resourceChangeHostShowsItsListAndSwitchesTabs() {
		InitCommonPage host = openFromHome(2, 3, InitCommonPage.class);
		waitUntil(() -> shown(host).contains("总2条")); // the staff member's two resource changes
		assertEquals("page3", server.lastRequest("/centerautomob").json().optString("ToPage"));
		((GridView) host.findViewById(R.id.init_common_gvTopBar)).performItemClick(null, 3, 3); // 资源巡查
		// the photos page is embedded now in place of the list
		assertTrue(host.getLocalActivityManager().getActivity("subActivity") instanceof ResourcePhoto);
	}

	@Test
	public void inspectionHostStartsOnPhotosAndSwitchesToTheChangeList() {
		InitCommonPage2 host = openFromHome(2, 4, InitCommonPage2.class);
		assertTrue(host.getLocalActivityManager().getActivity("subActivity") instanceof ResourcePhoto);
		((GridView) host.findViewById(R.id.init_common_gvTopBar)).performItemClick(null, 3, 3); // 资源更改
		waitUntil(() -> shown(host).contains("总2条"));
		assertTrue(host.getLocalActivityManager().getActivity("subActivity") instanceof SearchRunList);
	}
}
