package com.welvitor.eoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.assist.IPQryActivity;
import com.welvitor.app.ui.workform.revision.assist.IPv6CheckQryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** IPv6 check with the device-IP picker (local net, area, type, device). */
@RunWith(RobolectricTestRunner.class)
public class IPv6Test extends EomsTestBase {

	@Test
	public void pickTheDeviceIpThenCheckIt() {
		final IPv6CheckQryActivity check = openMenu(425, IPv6CheckQryActivity.class);
		check.findViewById(R.id.selectIP).performClick();
		final IPQryActivity picker = follow(check, IPQryActivity.class);
		final Spinner nets = (Spinner) picker.findViewById(R.id.local_net_name);
		waitUntil(() -> nets.getAdapter() != null && nets.getAdapter().getCount() == 3);
		nets.setSelection(1); // 示例市
		final Spinner types = (Spinner) picker.findViewById(R.id.equ_type);
		waitUntil(() -> "示例市".equals(server.lastRequest("/networkmain/ipv6/list").str("LocalNetName"))
				&& "qryEquipmentTypes".equals(server.lastRequest("/networkmain/ipv6/list").str("QueryMethod"))
				&& types.getAdapter() != null && types.getAdapter().getCount() == 2);
		final long settled = System.currentTimeMillis() + 1500; // let a late equipment-type reply land first
		waitUntil(() -> System.currentTimeMillis() > settled);
		types.setSelection(1); // OLT
		idle();
		picker.findViewById(R.id.confirm).performClick();
		final ListView devices = (ListView) picker.findViewById(R.id.listViewIP);
		waitUntil(() -> devices.getAdapter().getCount() == 1);
		assertEquals("城东", server.lastRequest("/networkmain/ipv6/list").str("AreaName"));
		shadowOf(devices).performItemClick(0);
		assertTrue(picker.isFinishing());
		Intent started = shadowOf(check).getNextStartedActivityForResult().intent;
		shadowOf(check).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("10.30.0.1", text(check, R.id.value_et));

		((Spinner) check.findViewById(R.id.check_index)).setSelection(1); // 告警信息
		check.findViewById(R.id.confirm).performClick();
		waitUntil(() -> check.findViewById(R.id.search_result_pn).getVisibility() == View.VISIBLE);
		assertTrue(text(check, R.id.ip_info_tv).contains("告警信息：PON 0/1/2 LOS"));
		assertEquals("告警信息", server.lastRequest("/networkmain/list").str("CheckKpiName"));
	}

	@Test
	public void unknownDeviceGetsTheServersMessage() {
		final IPv6CheckQryActivity check = openMenu(425, IPv6CheckQryActivity.class);
		type(check, R.id.value_et, "10.99.0.9");
		check.findViewById(R.id.confirm).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("未查询到设备10.99.0.9", ShadowToast.getTextOfLatestToast());
	}
}
