package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.ui.FinishWorkListActivity;
import com.welvitor.manager.ui.MainLayout;
import com.welvitor.manager.ui.WorkOrderFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finished orders by service number (opened through function_data) and an order's flow. */
@RunWith(RobolectricTestRunner.class)
public class FinishedOrdersTest extends ManagerTestBase {

	@Test
	public void finishedOrdersAreFoundAndTheirFlowShown() {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		GridView grid = (GridView) find(home.findViewById(R.id.Container), GridView.class);
		grid.performItemClick(null, 3, 3); // 竣工工单: type 6, FinishWorkList in function_data
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		FinishWorkListActivity finished = start(FinishWorkListActivity.class, next);
		((EditText) finished.findViewById(R.id.acc_nbr)).setText("88880002");
		finished.findViewById(R.id.search_run_list_to_btn).performClick();
		ListView rows = (ListView) finished.findViewById(R.id.search_run_list);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 1
				&& server.lastRequest("/andrmob") != null);
		assertEquals("88880002", server.lastRequest("/andrmob").json().optString("Acc_Nbr"));
		waitUntil(() -> { layout(finished); return texts(finished.getWindow().getDecorView()).toString().contains("林芳"); });
		shadowOf(rows).performItemClick(0);
		Intent flow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("3002", flow.getStringExtra("OrderId"));
		WorkOrderFlowActivity steps = start(WorkOrderFlowActivity.class, flow);
		waitUntil(() -> { layout(steps); return texts(steps.getWindow().getDecorView()).toString().contains("调度中心"); });
		assertTrue(texts(steps.getWindow().getDecorView()).toString().contains("2026-12-02 15:05"));
	}
}
