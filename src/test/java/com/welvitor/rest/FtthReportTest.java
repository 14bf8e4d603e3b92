package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.welvitor.R;
import com.welvitor.stat.CityReport;
import com.welvitor.stat.InitReport;
import com.welvitor.stat.ProvinceReport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** FTTH time report (装机报表, a type-12 menu): its set-up, a month picked, the province and city figures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmbeddedParentShadow.class)
public class FtthReportTest extends RestTestBase {

	private static String shown(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			b.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return b.toString();
	}

	private void pickMonth(InitReport report, int year, int month) {
		report.findViewById(R.id.btnSetDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) latestDialog();
		picker.updateDate(year, month - 1, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog's button answers through the looper
	}

	@Test
	public void monthFiguresOfProvinceAndCity() throws Exception {
		InitReport report = openTool("装机报表", InitReport.class);
		waitUntil(() -> report.mrdgDate != null && report.mrdgDate.getChildCount() == 2);
		assertEquals(2, report.mbtGroup.getChildCount()); // province and city

		report.findViewById(R.id.btnSearch).performClick(); // no month yet: nothing is asked
		assertTrue(server.lastRequest("/centerautomob").json().optString("topage").equals("ftthReport"));

		pickMonth(report, 2026, 12);
		report.findViewById(R.id.btnSearch).performClick();
		ProvinceReport province = (ProvinceReport) report.getLocalActivityManager().getActivity(InitReport.TAB_PROVINCE);
		ListView rows = (ListView) province.findViewById(R.id.lstProvince);
		waitUntil(() -> rows.getAdapter() != null && shown(rows).contains("128"));
		JSONObject sent = server.lastRequest("/centerautomob").json();
		assertEquals("statlist", sent.optString("topage"));
		assertEquals("2026,12", sent.optJSONObject("body").optString("time"));

		report.mbtGroup.check(1001); // the city range
		assertEquals(InitReport.TAB_CITY, report.mTabHost.getCurrentTabTag());
		report.findViewById(R.id.btnSearch).performClick();
		CityReport city = (CityReport) report.getLocalActivityManager().getActivity(InitReport.TAB_CITY);
		ListView cityRows = (ListView) city.findViewById(R.id.lstCity);
		waitUntil(() -> cityRows.getAdapter() != null && shown(cityRows).contains("41"));
		assertEquals("cityStatList", server.lastRequest("/centerautomob").json().optString("topage"));
		assertEquals("2", server.lastRequest("/centerautomob").json().optJSONObject("body").optString("range"));
	}
}
