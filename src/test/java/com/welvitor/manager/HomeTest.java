package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.ui.MainLayout;
import com.welvitor.manager.ui.SubMuneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home's server tabs and icon grid; each menu type opens its screen; the second-level menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ManagerTestBase {

	private Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private List<String> openAll(MainLayout home, int tab, int size, int count) {
		((GridView) home.findViewById(R.id.gvTopBar)).performItemClick(null, tab, tab);
		GridView grid = (GridView) find(home.findViewById(R.id.Container), GridView.class);
		assertTrue(grid.getAdapter().getCount() >= size);
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			grid.performItemClick(null, i, i);
			Intent started = next();
			opened.add(started == null ? null : started.getComponent().getShortClassName());
		}
		return opened;
	}

	@Test
	public void eachMenuTypeOpensItsScreen() {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		List<String> first = openAll(home, 0, 6, 5);
		assertEquals("[.manager.ui.SearchRunList, .manager.ui.SearchRunFormDetail, .manager.ui.SearchRunForm,"
				+ " .manager.ui.FinishWorkListActivity, .manager.ui.FlowActivity]", first.toString());
		List<String> second = openAll(home, 1, 4, 4);
		assertEquals("[.manager.ui.InitSearchPage, .manager.ui.InitCommonSearchPage, .manager.ui.MainListTree,"
				+ " .manager.ui.ZYDeviceQueryActivity]", second.toString());
		List<String> third = openAll(home, 2, 3, 3);
		assertEquals("[null, .stat.InitReport, .manager.ui.GroupListMune]", third.toString());
		GridView tools = (GridView) find(home.findViewById(R.id.Container), GridView.class);
		java.util.Set<String> names = new java.util.HashSet<String>();
		for (int i = 0; i < tools.getAdapter().getCount(); i++) {
			assertTrue(names.add(((com.welvitor.android.ViewItem) tools.getAdapter().getItem(i)).getName())); // each tool once
		}
	}

	@Test
	public void secondLevelMenuIsFetchedAndItsRowsOpen() {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		GridView grid = (GridView) find(home.findViewById(R.id.Container), GridView.class);
		grid.performItemClick(null, 5, 5); // 更多工单, leaf 0
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("506", server.lastRequest("/mobilemunemob").json().optString("muneId"));
		SubMuneActivity sub = start(SubMuneActivity.class, next());
		ListView rows = (ListView) sub.findViewById(R.id.lstsubmune);
		assertEquals(2, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		Intent list = next();
		assertEquals("com.welvitor.manager.ui.SearchRunList", list.getComponent().getClassName());
		assertEquals("installList", list.getStringExtra("topage"));
		shadowOf(rows).performItemClick(1);
		assertEquals("com.welvitor.manager.ui.WorkformInitPage", next().getComponent().getClassName());
	}
}
