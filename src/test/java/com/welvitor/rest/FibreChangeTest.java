package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.rm.obd.ChangeOBD;
import com.welvitor.manager.rm.obd.ChangeOBD2;
import com.welvitor.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online fibre change: a line's route, a free port of its OBD picked, the change checked and submitted. */
@RunWith(RobolectricTestRunner.class)
public class FibreChangeTest extends RestTestBase {

	/** The change screen in the host's first tab, with the line's route shown and a free port of its OBD picked. */
	private ChangeOBD2 portPicked() throws Exception {
		ChangeOBD host = openTool("在线更纤", ChangeOBD.class);
		// the host's first tab: its bar's first item embeds the change screen
		layout(host);
		shadowOf((android.widget.GridView) host.findViewById(R.id.changeobd_gvTopBar)).performItemClick(0);
		ChangeOBD2 change = (ChangeOBD2) host.getLocalActivityManager().getActivity("subActivity");
		((EditText) change.findViewById(R.id.edtAccessNum)).setText("ad07551234567");
		change.findViewById(R.id.btnSearchAccessNum).performClick();
		ListView route = (ListView) change.findViewById(R.id.lvRoute);
		waitUntil(() -> route.getAdapter() != null && route.getAdapter().getCount() == 3);

		View obdRow = route.getAdapter().getView(1, null, route);
		obdRow.findViewById(R.id.llPort).performClick();
		waitUntil(() -> latestDialog() instanceof AlertDialog && ((AlertDialog) latestDialog()).getListView() != null
				&& ((AlertDialog) latestDialog()).getListView().getAdapter().getCount() == 2);
		AlertDialog portDialog = (AlertDialog) latestDialog();
		ListView ports = portDialog.getListView();
		ports.performItemClick(null, 0, 0); // 90001
		shadowOf(Looper.getMainLooper()).idle();
		return change;
	}

	@Test
	public void portChangeIsChecked() throws Exception {
		ChangeOBD2 change = portPicked();
		AlertDialog portDialog = (AlertDialog) latestDialog();
		change.findViewById(R.id.btnSubmit).performClick();
		waitUntil(() -> server.requests().toString().contains("\"type\":\"5\""));
		JSONObject check = server.lastRequest("/andrmob").json().optJSONObject("body");
		assertEquals("U1001", check.optString("use_code"));
		assertEquals(3, check.optJSONArray("NODES").length());
		assertEquals("OBD-0101", check.optJSONArray("NODES").optJSONObject(1).optString("NODE_DEVICE_CODE"));
		assertEquals("OLT", check.optJSONArray("NODES").optJSONObject(0).optString("NODE_DEVICE_TYPE"));

		// the check passed: confirm, and the line's OBD node moves to the new port
		waitUntil(() -> latestDialog() != portDialog && !(latestDialog() instanceof android.app.ProgressDialog));
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JSONObject line = StubServer.find(server.data("rest").optJSONArray("obdLines"), "access_num", "ad07551234567");
		waitUntil(() -> "90001".equals(line.optJSONArray("NODES").optJSONObject(1).optString("NODE_PORT_CODE")));
		assertEquals("7", server.lastRequest("/andrmob").json().optJSONObject("body").optString("type"));
		JSONObject obd = server.data("rest").optJSONObject("obdPorts").optJSONObject("OBD-0101");
		assertTrue(StubServer.find(obd.optJSONArray("ports"), "port", "90001").optBoolean("used"));
		assertTrue(!StubServer.find(obd.optJSONArray("ports"), "port", "P01").optBoolean("used"));
	}

	@Test
	public void refusedSubmitIsShown() throws Exception {
		ChangeOBD2 change = portPicked();
		AlertDialog portDialog = (AlertDialog) latestDialog();
		// the line is no longer the server's when the change is sent
		StubServer.find(server.data("rest").optJSONArray("obdLines"), "access_num", "ad07551234567").put("access_num", "ad07550000000");
		change.findViewById(R.id.btnSubmit).performClick();
		waitUntil(() -> latestDialog() != portDialog && !(latestDialog() instanceof android.app.ProgressDialog));
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> server.requests().toString().contains("\"type\":\"7\""));
		waitUntil(() -> toast().contains("提交失败"));
	}
}
