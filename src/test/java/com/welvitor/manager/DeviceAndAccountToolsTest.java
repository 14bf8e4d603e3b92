package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.ui.ZYDeviceFreeActivity;
import com.welvitor.manager.ui.ZYDeviceQueryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M15-M19: device query and port change, integrated services, ITMS redo, port unbinding, password reset. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndAccountToolsTest extends ToolTestBase {

	private JSONObject port(String id) throws Exception {
		for (int d = 0; d < 2; d++) {
			JSONObject device = server.data("manager_tools").getJSONArray("zyDevices").getJSONObject(d);
			for (int p = 0; p < device.getJSONArray("ports").length(); p++) {
				if (id.equals(device.getJSONArray("ports").getJSONObject(p).getString("PORTID"))) {
					return device.getJSONArray("ports").getJSONObject(p);
				}
			}
		}
		return null;
	}

	private void search(ZYDeviceQueryActivity query, String number) {
		((EditText) query.findViewById(R.id.acc_nbr)).setText(number);
		int before = server.requests().size();
		query.findViewById(R.id.search_run_list_to_btn).performClick();
		ListView rows = (ListView) query.findViewById(R.id.search_run_list);
		waitUntil(() -> server.requests().size() > before && rows.getAdapter().getCount() > 0);
	}

	@Test
	public void changedPortShowsAsTaken() throws Exception {
		ZYDeviceQueryActivity query = openTool("设备查询", ZYDeviceQueryActivity.class);
		layout(query); // the region spinner reports its first region (福州 591)
		search(query, "59188001");
		assertTrue(screenText(query).contains("GL01-P01"));
		ListView rows = (ListView) query.findViewById(R.id.search_run_list);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ZYDeviceFreeActivity free = follow(query, ZYDeviceFreeActivity.class);
		ListView ports = (ListView) free.findViewById(R.id.search_run_list);
		waitUntil(() -> ports.getAdapter().getCount() > 1);
		assertEquals("福州鼓楼OLT-01", server.lastRequest("/andrmob").json().getString("nodeName"));
		assertEquals("GL01-P02", ((java.util.Map<?, ?>) ports.getAdapter().getItem(0)).get("PORTID"));
		assertEquals("GL01-P03", ((java.util.Map<?, ?>) ports.getAdapter().getItem(1)).get("PORTID"));

		ports.getOnItemLongClickListener().onItemLongClick(ports, null, 0, 0); // GL01-P02, then the reason
		AlertDialog reason = (AlertDialog) latestDialog();
		android.widget.Spinner why = (android.widget.Spinner) find(reason.getWindow().getDecorView(), android.widget.Spinner.class);
		why.setSelection(1); // 用户迁移
		layoutDialog(reason);
		reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> dialogText().contains("操作成功"));
		assertEquals("59188001", port("GL01-P02").getString("serviceNo"));
		assertEquals("", port("GL01-P01").getString("serviceNo"));

		assertEquals("2", server.data("manager_tools").getJSONArray("portChanges").getJSONObject(0).getString("updateReasonNo"));
		assertEquals("用户迁移", server.data("manager_tools").getJSONArray("portChanges").getJSONObject(0).getString("updateReason"));
		search(query, "59188001");
		String shown = screenText(query);
		assertTrue(shown, shown.contains("GL01-P02") && !shown.contains("GL01-P01"));
	}
}
