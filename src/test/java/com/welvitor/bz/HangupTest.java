package com.welvitor.bz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.HangupApplyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Applying for a hang-up from the fault list's slide menu. */
@RunWith(RobolectricTestRunner.class)
public class HangupTest extends BzTestBase {

	private static final String LATER = "2099-01-01 09:00:00";
	private static final String LATER_STILL = "2099-01-02 09:00:00";

	private void waitForReasons(final Activity a) {
		waitUntil(() -> ((Spinner) a.findViewById(R.id.accept_order_staff_spinner)).getAdapter() != null);
	}

	private void confirm(Activity a, int question) {
		click(a, R.id.confirm);
		clickText(dialogWith(a.getString(question)).getWindow().getDecorView(), a.getString(R.string.confirm));
	}

	@Test
	public void applyForHangupFromTheList() throws Exception {
		login("zhangwei", "123456");
		WorkOrderQueryFaultBzActivity list = openMenu(302, WorkOrderQueryFaultBzActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(lv)).contains("SO2024050003"));
		touchArrow(lv, 2);
		click(list, R.id.linearLayoutApplyPause);
		HangupApplyActivity apply = follow(list, HangupApplyActivity.class);
		waitForReasons(apply);
		((EditText) apply.findViewById(R.id.task_start_time_view)).setText(LATER);
		((EditText) apply.findViewById(R.id.task_end_time_view)).setText(LATER_STILL);
		confirm(apply, R.string.confirm_to_hangup_order);
		dialogWith(apply.getString(R.string.opt_success));
		JSONObject a = order("5003").getJSONArray("hangupApplies").getJSONObject(0);
		assertEquals(LATER, a.getString("PauseTime"));
		assertEquals(LATER_STILL, a.getString("UnPauseTime"));
		assertEquals("H01", a.getString("PasuReasonId"));
	}
}
