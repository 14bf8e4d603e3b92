package com.welvitor.eoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.assist.ChangPortLineMainActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderQueryKtActivity;
import com.welvitor.app.ui.workform.revision.sa.LineChangeNewActivity;
import com.welvitor.app.ui.workform.revision.sa.PortChangeJGActivity;
import com.welvitor.app.ui.workform.revision.sa.PortChangeNewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Copper line change, port change of an order in progress, self-service line/port change. */
@RunWith(RobolectricTestRunner.class)
public class LinePortTest extends EomsTestBase {

	private ChangPortLineMainActivity query(int productType, String accNbr) {
		final ChangPortLineMainActivity main = openMenu(431, ChangPortLineMainActivity.class);
		waitUntil(() -> ((Spinner) main.findViewById(R.id.area_sp)).getAdapter() != null);
		idle();
		((Spinner) main.findViewById(R.id.product_sp)).setSelection(productType);
		type(main, R.id.accNbr_et, accNbr);
		main.findViewById(R.id.confirm).performClick();
		return main;
	}

	private void confirm(android.app.Activity a) {
		clickText(latestDialog().getWindow().getDecorView(), a.getString(R.string.confirm));
	}

	@Test
	public void copperAccountOpensTheLineChangeAndThePairReallyMoves() throws Exception {
		final ChangPortLineMainActivity main = query(0, "059183001234");
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("591", server.lastRequest("/xj/zy/product/query").str("AreaCode"));
		final LineChangeNewActivity line = follow(main, LineChangeNewActivity.class);
		waitUntil(() -> text(line, R.id.zg_code_tv).length() > 0);
		assertEquals("ZG01/12", text(line, R.id.zg_code_tv));
		assertEquals("PX05/03", text(line, R.id.px_code_tv));

		line.findViewById(R.id.changeBtn).performClick();
		assertEquals("ZG01", text(line, R.id.zgdl_code_et));
		type(line, R.id.zgxd_code_et, "14"); // taken by another number
		line.findViewById(R.id.confirmBtn).performClick();
		confirm(line);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("主干线对ZG01/14已被占用", ShadowToast.getTextOfLatestToast());

		type(line, R.id.zgxd_code_et, "13");
		line.findViewById(R.id.confirmBtn).performClick();
		confirm(line);
		waitUntil(() -> dialogText().contains(line.getString(R.string.opt_success)));
		assertEquals("059183001234", record("pairs", "id", "ZG-1002").getString("accNbr"));
		assertTrue(record("pairs", "id", "ZG-1001").isNull("accNbr"));
		assertEquals("059183001234", record("pairs", "id", "PX-2001").getString("accNbr"));
	}

	@Test
	public void ftthAccountOpensThePortChangeAndTheOldPortKeepsItsReason() throws Exception {
		final ChangPortLineMainActivity main = query(1, "ad59100001");
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		final PortChangeJGActivity port = follow(main, PortChangeJGActivity.class);
		final RadioGroup free = (RadioGroup) port.findViewById(R.id.free_port);
		waitUntil(() -> free.getChildCount() == 2);
		assertEquals("OBD-CD-0301/2", ((RadioButton) free.getChildAt(0)).getText().toString());
		((RadioButton) free.getChildAt(1)).setChecked(true);
		port.findViewById(R.id.confirmBtn).performClick();
		confirm(port);
		waitUntil(() -> dialogText().contains(port.getString(R.string.opt_success)));
		JSONObject ports = record("obds", "obd_id", "OBD-301");
		assertEquals("ad59100001", ports.getJSONArray("ports").getJSONObject(3).getString("accNbr"));
		assertEquals("损坏", ports.getJSONArray("ports").getJSONObject(0).getString("status"));
	}

	@Test
	public void wrongProductTypeGetsTheServersMessage() {
		query(0, "ad59100001");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("号码ad59100001不是所选的产品类型", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void portOfAnOrderInProgressMovesWithTheStandardAddress() throws Exception {
		// the provisioning to-do list: the slide menu of order 50005 (row 4, on OBD-303) and its port change
		WorkOrderQueryKtActivity list = openMenu(201, WorkOrderQueryKtActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 4);
		pressArrow(rows, 4);
		list.findViewById(R.id.install_change_port_btn).performClick();
		final PortChangeNewActivity port = follow(list, PortChangeNewActivity.class);
		final RadioGroup free = (RadioGroup) port.findViewById(R.id.free_port);
		final RadioGroup addresses = (RadioGroup) port.findViewById(R.id.address_list);
		waitUntil(() -> free.getChildCount() == 1 && addresses.getChildCount() == 2);
		assertEquals("591", server.lastRequest("/workorder/updateProtOnWay").str("nmareaCode"));

		// a port and address picked, then another OBD queried: the picks must not carry over to its ports
		((RadioButton) free.getChildAt(0)).setChecked(true);
		((RadioButton) addresses.getChildAt(1)).setChecked(true);
		type(port, R.id.obd_et, "OBD-CD-0302");
		port.findViewById(R.id.qryODBBtn).performClick();
		waitUntil(() -> free.getChildCount() == 2 && texts(addresses).toString().contains("城东"));
		port.findViewById(R.id.confirmBtn).performClick();
		confirm(port);
		assertTrue(dialogText().contains("请选择新端口"));
		type(port, R.id.obd_et, "OBD-XH-0303");
		port.findViewById(R.id.qryODBBtn).performClick();
		waitUntil(() -> free.getChildCount() == 1 && texts(addresses).toString().contains("新华"));

		((RadioButton) free.getChildAt(0)).setChecked(true);
		port.findViewById(R.id.confirmBtn).performClick();
		confirm(port);
		assertTrue(dialogText().contains("请选择一个标准地址"));

		((RadioButton) addresses.getChildAt(1)).setChecked(true);
		((RadioButton) ((RadioGroup) port.findViewById(R.id.change_reason)).getChildAt(1)).setChecked(true); // 端口封堵
		port.findViewById(R.id.confirmBtn).performClick();
		confirm(port);
		waitUntil(() -> dialogText().contains(port.getString(R.string.opt_success)));
		JSONObject obd = record("obds", "obd_id", "OBD-303");
		assertEquals("05918800005", obd.getJSONArray("ports").getJSONObject(1).getString("accNbr"));
		assertEquals("封堵", obd.getJSONArray("ports").getJSONObject(0).getString("status"));
		JSONObject change = eoms().getJSONArray("portChanges").getJSONObject(0);
		assertEquals("ADDR-32", change.getString("addressid"));
		assertEquals("50005", change.getJSONObject("returnOrder").getString("workOrderId"));
	}
}
