package com.welvitor.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ReportOrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback on a fault order from the list's slide menu. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends BzTestBase {

	private ReportOrderActivity openFeedback() {
		login("zhangwei", "123456");
		WorkOrderQueryFaultBzActivity list = openMenu(302, WorkOrderQueryFaultBzActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(lv)).contains("SO2024050003"));
		touchArrow(lv, 2); // 5003
		click(list, R.id.linearLayoutFeedBack);
		return follow(list, ReportOrderActivity.class);
	}

	@Test
	public void feedbackIsStoredOnTheOrder() throws Exception {
		ReportOrderActivity report = openFeedback();
		assertTrue(allTexts(report.getWindow().getDecorView()).contains("GZ2024050003"));
		((EditText) report.findViewById(R.id.report_content_et)).setText("用户改约到周末");
		click(report, R.id.confirm);
		clickText(dialogWith(report.getString(R.string.confirm_to_feedback_order)).getWindow().getDecorView(),
				report.getString(R.string.confirm));
		dialogWith(report.getString(R.string.opt_success));
		JSONObject f = order("5003").getJSONArray("feedbacks").getJSONObject(0);
		assertEquals("用户改约到周末", f.getString("reportContent"));
		assertEquals("1001", f.getString("staffId"));
	}

	@Test
	public void emptyFeedbackIsCaught() throws Exception {
		ReportOrderActivity report = openFeedback();
		click(report, R.id.confirm);
		dialogWith(report.getString(R.string.report_order_content_null));
		assertEquals(null, server.lastRequest("/xj/workorder/feedback"));
		assertFalse(order("5003").has("feedbacks"));
	}
}
