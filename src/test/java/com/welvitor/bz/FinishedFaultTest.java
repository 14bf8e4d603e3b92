package com.welvitor.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.bz.FinishOrderBzDetailActivity;
import com.welvitor.app.ui.workform.revision.bz.FinishOrderQueryBzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replied faults (menu 303) and a replied order's read-only detail. */
@RunWith(RobolectricTestRunner.class)
public class FinishedFaultTest extends BzTestBase {

	@Test
	public void repliedListAndDetail() throws Exception {
		login("zhangwei", "123456");
		FinishOrderQueryBzActivity list = openMenu(303, FinishOrderQueryBzActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(lv)).contains("SO2024040007"));
		assertTrue(allTexts(lv).contains("SO2024040006"));
		assertFalse(allTexts(lv).contains("SO2024050003")); // not replied
		assertEquals("Finish", server.lastRequest("/xj/bz/faultorder/finish/page").json().getString("KeyWord"));

		clickRow(lv, "SO2024040006");
		final FinishOrderBzDetailActivity detail = follow(list, FinishOrderBzDetailActivity.class);
		final TextView info = (TextView) detail.findViewById(R.id.detailInfo_workorder);
		waitUntil(() -> info.getText().toString().contains("测速不足10M"));
		assertEquals(null, server.lastRequest("/xj/bz/faultorder/accept"));

		// the menu button in the action bar slides the side panel instead of throwing
		View menu = detail.getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
		menu.performClick();
		waitUntil(() -> ((RelativeLayout.LayoutParams) detail.findViewById(R.id.mainLayout).getLayoutParams()).leftMargin < 0);
	}
}
