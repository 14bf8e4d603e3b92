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
import com.welvitor.manager.ui.ITMSDataDecentralizationActivity;
import com.welvitor.manager.ui.IntegratedServiceActivity;
import com.welvitor.manager.ui.PortUnbundlingActivity;
import com.welvitor.manager.ui.ResetPasswordActivity;
import com.welvitor.manager.ui.ZYDeviceFreeActivity;
import com.welvitor.manager.ui.ZYDeviceQueryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device query and port change, integrated services, ITMS redo, port unbinding, password reset. */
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

	private JSONObject tools(String array, int i) throws Exception {
		return server.data("manager_tools").getJSONArray(array).getJSONObject(i);
	}

	private void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void broadbandAccountIsUnbound() throws Exception {
		IntegratedServiceActivity services = openTool("综合业务", IntegratedServiceActivity.class);
		ListView rows = (ListView) services.findViewById(R.id.isa_search_run_list);
		waitUntil(() -> rows.getAdapter().getCount() == 2);
		assertTrue(screenText(services).contains("宽带账号解绑"));
		shadowOf(rows).performItemClick(0); // LocalAAAClearBind asks for the account
		AlertDialog ask = (AlertDialog) latestDialog();
		((EditText) find(ask.getWindow().getDecorView(), EditText.class)).setText("fz_ad_1001");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> dialogText().contains("解绑宽带账号成功"));
		assertEquals("", tools("broadbandAccounts", 0).getString("bindMac"));
		assertEquals("1001", tools("broadbandAccounts", 0).getString("unbindBy"));
	}

	@Test
	public void itmsServicesAreRedone() throws Exception {
		ITMSDataDecentralizationActivity redo = openTool("ITMS重做", ITMSDataDecentralizationActivity.class);
		type(redo, R.id.bind_account, "fz_ad_1001");
		type(redo, R.id.userid, "ITMS0001");
		type(redo, R.id.type, "IPTV");
		type(redo, R.id.parameters, "vlan=45");
		redo.findViewById(R.id.Btn_Submit).performClick();
		waitUntil(() -> dialogText().contains("操作成功!"));
		assertEquals(1, tools("itmsUsers", 0).getInt("redoCount"));
		assertEquals("IPTV vlan=45", tools("itmsUsers", 0).getString("lastType") + " " + tools("itmsUsers", 0).getString("lastParameters"));
		assertEquals("27", server.lastRequest("/andrmob").json().getString("DType"));
	}

	@Test
	public void deviceIsUnboundFromThePort() throws Exception {
		PortUnbundlingActivity unbind = openTool("端口解绑", PortUnbundlingActivity.class);
		type(unbind, R.id.userid, "ITMS0001");
		type(unbind, R.id.bind_account, "fz_ad_1001");
		unbind.findViewById(R.id.Btn_Submit).performClick();
		waitUntil(() -> dialogText().contains("操作成功!"));
		assertEquals("", tools("itmsUsers", 0).getString("deviceSn"));
		// a second unbinding is refused with the server's reason
		unbind.findViewById(R.id.Btn_Submit).performClick();
		waitUntil(() -> dialogText().contains("该用户没有绑定设备"));
	}

	@Test
	public void customerPasswordIsReset() throws Exception {
		ResetPasswordActivity reset = openTool("客户密码重置", ResetPasswordActivity.class);
		type(reset, R.id.Edit_New_pwd, "778899");
		type(reset, R.id.Edit_Com_pwd, "778899");
		type(reset, R.id.user_code, "059187650001");
		type(reset, R.id.cd_card_code, "350102198502025678"); // another customer's ID card
		reset.findViewById(R.id.Btn_Submit).performClick();
		waitUntil(() -> dialogText().contains("修改失败：身份证号与用户号码不符"));
		assertEquals("112233", tools("customers", 0).getString("password"));
		type(reset, R.id.cd_card_code, "350102198001011234");
		reset.findViewById(R.id.Btn_Submit).performClick();
		waitUntil(() -> dialogText().contains("密码重置成功"));
		assertEquals("778899", tools("customers", 0).getString("password"));
	}
}
