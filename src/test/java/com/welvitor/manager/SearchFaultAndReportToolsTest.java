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
import android.widget.Spinner;

import com.java4less.rchart.android.ChartPanel;
import com.welvitor.R;
import com.welvitor.manager.ui.ChangeResourceAcivity;
import com.welvitor.manager.ui.FaultDealOLActivity;
import com.welvitor.manager.ui.FaultDealPwdResetActivity;
import com.welvitor.manager.ui.MidThyIomTacheCountActivity;
import com.welvitor.manager.ui.MidThyWfmBokActivity;
import com.welvitor.manager.ui.MidThyWfmZhuangJiActivity;
import com.welvitor.manager.ui.ResourceDetailActivity;
import com.welvitor.manager.ui.ResourceSearchActivity;
import com.welvitor.manager.ui.StatShowActivity;
import com.welvitor.manager.ui.ZhuangWeiBaoBiaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Resource search and change form, online fault handling, web reports, statistics pie. */
@RunWith(RobolectricTestRunner.class)
public class SearchFaultAndReportToolsTest extends ToolTestBase {

	@Test
	public void resourceIsFoundAndTheChangeFormOpens() {
		ResourceSearchActivity search = openTool("资源搜索", ResourceSearchActivity.class);
		((EditText) search.findViewById(R.id.telephone_number)).setText("059187650001");
		search.findViewById(R.id.resource_run_list_to_btn).performClick();
		ResourceDetailActivity detail = follow(search, ResourceDetailActivity.class);
		ListView rows = (ListView) detail.findViewById(R.id.resource_detail_page_view);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		String shown = screenText(detail);
		assertTrue(shown, shown.contains("用户名称:陈明") && shown.contains("OLT:福州鼓楼OLT-01"));
		assertEquals("059187650001", server.lastRequest("/andrmob").json().optString("TelephoneNum"));
		GridView bar = (GridView) detail.findViewById(R.id.resource_detail_gvTopBar);
		bar.performItemClick(null, 0, 0); // 资源变更
		ChangeResourceAcivity change = follow(detail, ChangeResourceAcivity.class);
		assertTrue(screenText(change).contains("在线更纤"));
	}

	@Test
	public void portIsShownAndPasswordResetComesBack() {
		FaultDealOLActivity fault = openTool("在线故障处理", FaultDealOLActivity.class);
		fault.findViewById(R.id.btn_search_port).performClick();
		assertTrue(screenText(fault).contains("DDNHF/ADDFN"));
		ListView rows = (ListView) fault.findViewById(R.id.faultDeaiAccountList);
		android.view.View reused = rows.getAdapter().getView(0, null, rows);
		assertTrue(texts(rows.getAdapter().getView(1, reused, rows)).toString().contains("停机")); // a recycled row shows its own item
		fault.findViewById(R.id.btn_reset_pwd).performClick();
		Intent asked = shadowOf(fault).peekNextStartedActivityForResult().intent;
		FaultDealPwdResetActivity reset = follow(fault, FaultDealPwdResetActivity.class);
		((EditText) reset.findViewById(R.id.newPwdInput)).setText("Ab12345");
		((EditText) reset.findViewById(R.id.confirmPwdInput)).setText("Ab1234");
		reset.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast().contains("密码不一致"));
		assertFalse(reset.isFinishing());
		((EditText) reset.findViewById(R.id.confirmPwdInput)).setText("Ab12345");
		reset.findViewById(R.id.btn_submit).performClick();
		assertTrue(reset.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		shadowOf(fault).receiveResult(asked, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
		assertTrue(toast().contains("密码重置成功"));
	}

	private String report(String title, Class<? extends Activity> cls) throws Exception {
		Activity page = openTool(title, cls);
		((Spinner) page.findViewById(R.id.city_name_view)).setSelection(1); // 福州
		layout(page);
		((EditText) page.findViewById(R.id.district_name_view)).setText("鼓楼");
		((EditText) page.findViewById(R.id.task_start_time_view)).setText("2026-12-1");
		((EditText) page.findViewById(R.id.task_end_time_view)).setText("2026-12-3");
		((EditText) page.findViewById(R.id.service_name)).setText("宽带");
		page.findViewById(R.id.task_queryBut).performClick();
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_oauth)).getLastLoadedUrl();
		assertTrue(url, url.contains("?city%3D%E7%A6%8F%E5%B7%9E%26district%3D"));
		return fetch(url); // what the page's WebView shows
	}

	@Test
	public void webReportsShowTheQueriedRows() throws Exception {
		String bok = report("预约工单报表", MidThyWfmBokActivity.class);
		assertTrue(bok, bok.contains("预约工单统计") && bok.contains("<td>2026-12-01</td>") && bok.contains("<td>42</td>"));
		assertFalse(bok.contains("台江") || bok.contains("IPTV") || bok.contains("厦门"));
		assertTrue(report("装机工单报表", MidThyWfmZhuangJiActivity.class).contains("装机工单统计"));
		assertTrue(report("环节统计报表", MidThyIomTacheCountActivity.class).contains("环节工单统计"));
		assertTrue(report("装维报表", ZhuangWeiBaoBiaoActivity.class).contains("<td>39</td>"));
	}

	@Test
	public void statisticsShowTheDepartmentsShares() {
		StatShowActivity stat = openTool("统计报表", StatShowActivity.class);
		String shown = screenText(stat);
		assertTrue(shown, shown.contains("统计报表") && shown.contains("日报") && shown.contains("周报"));
		ChartPanel pie = (ChartPanel) find(stat.getWindow().getDecorView(), ChartPanel.class);
		assertEquals(7, pie.getLines().size()); // title and six departments
		assertEquals("无线中心: 300.0 (31.6%)", pie.getLines().get(3));
	}
}
