package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.baidu.mapapi.MapView;
import com.welvitor.R;
import com.welvitor.ManagerPhoneActivity;
import com.welvitor.RetWorkActivity;
import com.welvitor.ShowWorkDetailActivity;
import com.welvitor.manager.map.MyLocationActivity;
import com.welvitor.stat.ReportActivity;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Task tabs and demo rows, my-location map, the report bar chart, from the home's menus. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest extends RestTestBase {

	@Test
	public void taskTabsMapAndReports() throws Exception {
		// 我的任务: three icon-and-label tabs, each a task table
		com.welvitor.TaskTabAction tabs = openTool("我的任务", com.welvitor.TaskTabAction.class);
		assertEquals(3, tabs.getTabWidget().getTabCount());
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		assertTrue(shown(tabs), shown(tabs).contains("片区线路联合巡检"));

		ManagerPhoneActivity phone = tapTool("电话任务", ManagerPhoneActivity.class);
		android.widget.ListView rows = (android.widget.ListView) phone.findViewById(R.id.phone_ListView01);
		shadowOf(rows).performItemClick(1);
		ShowWorkDetailActivity detail = follow(phone, ShowWorkDetailActivity.class);
		detail.findViewById(R.id.work_detail_ret).performClick();
		follow(detail, RetWorkActivity.class);

		System.setProperty("baidu.location.latitude", "22.543096");
		System.setProperty("baidu.location.longitude", "114.057865");
		try {
			MyLocationActivity m = tapTool("移动地图", MyLocationActivity.class);
			MapView view = (MapView) m.findViewById(R.id.bmapView);
			assertEquals(22543096, view.getMapCenter().getLatitudeE6());
			assertEquals(15, view.getZoomLevel());
		} finally {
			System.clearProperty("baidu.location.latitude");
			System.clearProperty("baidu.location.longitude");
		}

		assertTrue(!tapTool("GIS", com.welvitor.android.GIS.GISMain.class).isFinishing());

		ReportActivity chart = tapTool("统计图", ReportActivity.class);
		View content = ((android.view.ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0);
		GraphicalView g = (GraphicalView) ((android.view.ViewGroup) content).getChildAt(0);
		assertEquals(3, g.getLines().size());
		assertTrue(g.getLines().get(1).split(",").length == 14);

		// 我的报表 (the home layouts' chart list): a chart opens as a line chart of its four series;
		// 营销工具's fourth bar item embeds the tools grid that holds it
		com.welvitor.manager.ui.SubGridMainLayout tools = tapTool("营销工具", com.welvitor.manager.ui.SubGridMainLayout.class);
		layout(tools);
		shadowOf((android.widget.GridView) tools.findViewById(R.id.gvTopBar)).performItemClick(3);
		android.app.Activity reports = tools.getLocalActivityManager().getActivity("subActivity");
		((android.widget.GridView) find(reports.findViewById(R.id.Container), android.widget.GridView.class))
				.performItemClick(null, 1, 1);
		com.welvitor.stat.ChartDemo charts = follow(reports, com.welvitor.stat.ChartDemo.class);
		shadowOf(charts.getListView()).performItemClick(0);
		org.achartengine.GraphicalActivity line = follow(charts, org.achartengine.GraphicalActivity.class);
		GraphicalView lv = (GraphicalView) ((android.view.ViewGroup) line.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(5, lv.getLines().size());
	}
}
