package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.LevelOrderActivity;
import com.welvitor.app.ui.workform.revision.kt.LevelOrderDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Star-level service orders of the org, and the reply from a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class LevelOrderTest extends KtTestBase {

	private LevelOrderDetailActivity openSecondRow() {
		LevelOrderActivity list = openMenu(207, LevelOrderActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 3);
		assertNotNull(findText(row(lv, 1), "XJ20261201"));
		row(lv, 1).findViewById(R.id.linearLayout).performClick();
		return follow(list, LevelOrderDetailActivity.class);
	}

	@Test
	public void replyWithServiceContent() throws Exception {
		LevelOrderDetailActivity d = openSecondRow();
		assertNotNull(findText(root(d), "XJ20261201"));
		d.findViewById(R.id.wuxian).performClick();
		d.findViewById(R.id.confirm).performClick();
		JSONObject o = findLevel("XJ20261201");
		waitUntil(() -> "replied".equals(o.optString("state")));
		assertEquals("无线组网", o.optString("serviceContext"));
		assertEquals("1", o.optString("retResult"));
	}

	@Test
	public void failedServiceNeedsAReason() throws Exception {
		LevelOrderDetailActivity d = openSecondRow();
		((Spinner) d.findViewById(R.id.spn_result)).setSelection(1);
		idle();
		d.findViewById(R.id.confirm).performClick();
		assertNotNull(findText(dialogRoot(), "请在回单内容中填写失败原因"));
		assertEquals("open", findLevel("XJ20261201").optString("state"));
	}

	@Test
	public void filterNotYetAcceptedSendsItsKeyWord() {
		LevelOrderActivity list = openMenu(207, LevelOrderActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 3);
		list.findViewById(R.id.ordertype_btn).performClick();
		android.widget.RadioGroup rg = (android.widget.RadioGroup) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.orderby_rg);
		rg.check(R.id.unaccept_sel);
		waitUntil(() -> "N".equals(server.lastRequest("/sx/kt/optLevelOrder").str("KeyWord"))
				&& lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
		assertNotNull(findText(row(lv, 0), "XJ20261200"));
	}

	private JSONObject findLevel(String id) throws Exception {
		org.json.JSONArray arr = server.data("kt").getJSONArray("levelOrders");
		for (int i = 0; i < arr.length(); i++) {
			if (id.equals(arr.getJSONObject(i).optString("startid"))) return arr.getJSONObject(i);
		}
		return null;
	}
}
