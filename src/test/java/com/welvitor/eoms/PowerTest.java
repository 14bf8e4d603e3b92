package com.welvitor.eoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.ui.base.zxing.activity.CaptureActivity;
import com.welvitor.app.ui.workform.revision.power.PowerDetailActivity;
import com.welvitor.app.ui.workform.revision.power.PowerEquipmentActivity;
import com.welvitor.app.ui.workform.revision.power.PowerManageActivity;
import com.welvitor.app.ui.workform.revision.power.PowerStationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Power: pick station and equipment, live signals, alarms and their parameters, equipment detail. */
@RunWith(RobolectricTestRunner.class)
public class PowerTest extends EomsTestBase {

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** Hands the picker's result back to the screen that started it, as the system does. */
	private void back(Activity from, Activity picker) {
		assertTrue(picker.isFinishing());
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	private String rows(PowerManageActivity pm) {
		return texts(list(pm, R.id.listViewPower)).toString();
	}

	@Test
	public void pickStationAndEquipmentThenSignalsAlarmsAndDetail() {
		final PowerManageActivity pm = openMenu(411, PowerManageActivity.class);
		pm.findViewById(R.id.selectStation).performClick();
		final PowerStationActivity st = follow(pm, PowerStationActivity.class);
		waitUntil(() -> list(st, R.id.listViewPowerAreaCity).getAdapter().getCount() == 2);
		shadowOf(list(st, R.id.listViewPowerAreaCity)).performItemClick(0);
		waitUntil(() -> list(st, R.id.listViewPowerStation).getAdapter().getCount() == 2);
		assertEquals("P591", server.lastRequest("/sx/power/station").str("areaID"));
		shadowOf(list(st, R.id.listViewPowerStation)).performItemClick(0);
		back(pm, st);
		assertEquals("城东枢纽楼", text(pm, R.id.station_et));

		pm.findViewById(R.id.selectEquipment).performClick();
		final PowerEquipmentActivity eq = follow(pm, PowerEquipmentActivity.class);
		waitUntil(() -> list(eq, R.id.listViewPowerEquType).getAdapter().getCount() == 2);
		shadowOf(list(eq, R.id.listViewPowerEquType)).performItemClick(1); // 蓄电池组
		waitUntil(() -> list(eq, R.id.listViewPowerEquipment).getAdapter().getCount() == 1);
		shadowOf(list(eq, R.id.listViewPowerEquipment)).performItemClick(0);
		back(pm, eq);
		assertEquals("1#蓄电池组", text(pm, R.id.equipment_et));

		pm.findViewById(R.id.confirm).performClick();
		waitUntil(() -> list(pm, R.id.listViewPower).getAdapter().getCount() == 2);
		assertEquals("E10013", server.lastRequest("/sx/power/list").str("equipmentID"));

		pm.findViewById(R.id.abnormalCondition).performClick();
		waitUntil(() -> list(pm, R.id.listViewPower).getAdapter().getCount() == 1);
		assertTrue(rows(pm).contains("温度过高"));

		pm.findViewById(R.id.shortcutList).performClick();
		waitUntil(() -> list(pm, R.id.listViewPower).getAdapter().getCount() == 2 && rows(pm).contains("告警门限"));
		assertEquals("shortCutList", server.lastRequest("/sx/power/shortcut").str("serviceName"));

		list(pm, R.id.listViewPower).getAdapter().getView(0, null, list(pm, R.id.listViewPower))
				.findViewById(R.id.linearLayout).performClick();
		final PowerDetailActivity detail = follow(pm, PowerDetailActivity.class);
		waitUntil(() -> text(detail, R.id.equipment_name_tv).length() > 0);
		assertEquals("1#蓄电池组", text(detail, R.id.equipment_name_tv));
		assertEquals("城东枢纽楼", text(detail, R.id.station_name_tv));
		assertEquals("蓄电池组", text(detail, R.id.equipment_type_tv));
	}

	@Test
	public void scannedCodeQueriesItsEquipmentAndNoEquipmentIsCaught() {
		final PowerManageActivity pm = openMenu(411, PowerManageActivity.class);
		pm.findViewById(R.id.confirm).performClick();
		idle();
		assertTrue(dialogText().contains(pm.getString(R.string.search_value_null)));

		pm.findViewById(R.id.scan).performClick();
		Intent scan = shadowOf(pm).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(pm).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result",
				"areaId='P591',cityId='C5911',statioID='S1002',stationName='城东模块局',equipmentID='E10022',equipmentName='1#空调'"));
		waitUntil(() -> list(pm, R.id.listViewPower).getAdapter().getCount() == 2);
		assertTrue(rows(pm).contains("回风温度"));
		assertEquals("城东模块局", text(pm, R.id.station_et));

		server.data("eoms").remove("powerEquipments"); // the equipment is gone from the station meanwhile
		pm.findViewById(R.id.abnormalCondition).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("局站下没有该设备", ShadowToast.getTextOfLatestToast());
	}
}
