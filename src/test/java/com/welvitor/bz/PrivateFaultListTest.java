package com.welvitor.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.ui.base.JobListActivity;
import com.welvitor.app.ui.base.MainActivity;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;
import com.welvitor.app.ui.workform.revision.eoms.WorkOrderNetFaultQuery;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The staff member's fault list (menu 302), its search and the call through the call centre. */
@RunWith(RobolectricTestRunner.class)
public class PrivateFaultListTest extends BzTestBase {

	private WorkOrderQueryFaultBzActivity list;
	private ListView lv;

	private void openList() {
		login("zhangwei", "123456");
		list = openMenu(302, WorkOrderQueryFaultBzActivity.class);
		lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(lv)).contains("SO2024050003"));
	}

	@Test
	public void listShowsOwnOrdersAndSearchFiltersByNumber() {
		openList();
		String shown = allTexts(lv);
		assertTrue(shown.contains("SO2024050004") && shown.contains("SO2024050005"));
		assertFalse(shown.contains("SO2024050008")); // another staff member's order
		assertFalse(shown.contains("SO2024050001")); // still in the public pool

		((EditText) list.findViewById(R.id.srv1)).setText("059187650005");
		click(list, R.id.img_btn);
		// the list is emptied before the reply comes: wait for the found order itself
		waitUntil(() -> allTexts(laidOut(lv)).contains("SO2024050005"));
		assertFalse(allTexts(lv).contains("SO2024050003"));
		JSONObject req = server.lastRequest("/xj/bz/faultorder/private/page").json();
		assertEquals("nbr", req.optString("keyword"));
		assertEquals("059187650005", req.optString("keyvalue"));
	}

	@Test
	public void maintenanceStaffSeeTheirOwnFaultsAndNetworkFaults() {
		// 运维 liqiang logs in as yw_liqiang; the app then sends his own name, and works as job 2003
		JobListActivity jobs = follow(submitLogin(1, "liqiang", "654321"), JobListActivity.class);
		shadowOf((ListView) ((android.view.ViewGroup) jobs.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(1);
		waitUntil(() -> shadowOf(jobs).peekNextStartedActivity() != null);
		main = follow(jobs, MainActivity.class);
		list = openMenu(302, WorkOrderQueryFaultBzActivity.class);
		lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(lv)).contains("SO2024050008"));
		((EditText) list.findViewById(R.id.srv1)).setText("059187650008");
		click(list, R.id.img_btn);
		waitUntil(() -> "059187650008".equals(server.lastRequest("/xj/bz/faultorder/private/page").json().optString("keyvalue"))
				&& allTexts(laidOut(lv)).contains("SO2024050008"));
		assertEquals("liqiang", server.lastRequest("/xj/bz/faultorder/private/page").json().optString("username"));

		WorkOrderNetFaultQuery faults = openMenu(401, WorkOrderNetFaultQuery.class);
		ListView rows = (ListView) faults.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(rows)).contains("WF-2026-0004") && allTexts(rows).contains("WF-2026-0005"));
		((EditText) faults.findViewById(R.id.srv1)).setText("0005");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(allTexts(laidOut(rows)).contains("WF-2026-0004"));
		assertTrue(allTexts(rows).contains("WF-2026-0005"));
	}

	@Test
	public void callGoesThroughTheCallCentre() throws Exception {
		openList();
		touchArrow(lv, 0);
		click(list, R.id.linearLayoutCallPhone);
		Dialog confirm = dialogWith(list.getString(R.string.confirm_phone_number));
		clickText(confirm.getWindow().getDecorView(), list.getString(R.string.confirm));
		waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		JSONObject req = server.lastRequest("/sx/kt/CallTel/page").json();
		String callId = server.data("kt").getJSONArray("calls").getJSONObject(0).getString("callID");
		assertEquals("tel:99990000" + callId, call.getData().toString());
		assertEquals("13800000005", req.getString("callNbr")); // newest first
	}
}
