package com.welvitor.bz;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.SJOrderActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.SJChangeAppointOrderActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rescheduling a business lead. The business-lead page (kt.SJOrderActivity's reservation
 * call) opens the screen with the lead's noteid; the reschedule is stored by the lead's id.
 */
@RunWith(RobolectricTestRunner.class)
public class SJChangeAppointTest extends BzTestBase {

	private SJChangeAppointOrderActivity open() {
		login("zhangwei", "123456");
		SJOrderActivity page = openMenu(213, SJOrderActivity.class);
		page.reservation("{\"jsonObj\":\"SJ001\"}"); // the page's call for the lead's reschedule
		return follow(page, SJChangeAppointOrderActivity.class);
	}

	@Test
	public void rescheduleLead() throws Exception {
		SJChangeAppointOrderActivity sj = open();
		((EditText) sj.findViewById(R.id.appoint_date_et)).setText("2099-03-01 10:00:00");
		((EditText) sj.findViewById(R.id.return_order_comment)).setText("客户要求下周上门");
		click(sj, R.id.confirm);
		clickText(dialogWith("确定要改约吗?").getWindow().getDecorView(), sj.getString(R.string.confirm));
		dialogWith(sj.getString(R.string.opt_success));
		JSONArray notes = server.data("kt").getJSONArray("sjNotes");
		JSONObject n = notes.getJSONObject(0);
		assertEquals("SJ001", n.getString("noteid"));
		assertEquals("2099-03-01 10:00:00", n.getString("bokTime"));
		assertEquals("客户要求下周上门", n.getString("comments"));
	}

	@Test
	public void rescheduleWithoutTimeIsCaught() throws Exception {
		SJChangeAppointOrderActivity sj = open();
		click(sj, R.id.confirm);
		clickText(dialogWith("确定要改约吗?").getWindow().getDecorView(), sj.getString(R.string.confirm));
		dialogWith("请选择改约时间!");
		assertEquals(null, server.lastRequest("/xj/workorder/changeappoint/submit"));
	}
}
