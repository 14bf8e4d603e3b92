package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.KtUapeDateAddressActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderQueryKtActivity;
import com.welvitor.app.ui.workform.revision.sa.PortChangeNewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** After an order's port change the standard address screen opens; its submit changes the order's address. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAddressTest extends KtTestBase {

	private void confirm() {
		clickText(dialogRoot(), string(R.string.confirm));
	}

	@Test
	public void portChangeOfAnOrderOpensTheAddressChangeWhichChangesTheOrdersAddress() throws Exception {
		WorkOrderQueryKtActivity list = openMenu(201, WorkOrderQueryKtActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 20);
		pressArrow(lv, 4); // 50005, an FTTH order on OBD-303
		list.findViewById(R.id.install_change_port_btn).performClick();
		PortChangeNewActivity port = follow(list, PortChangeNewActivity.class);
		RadioGroup free = (RadioGroup) port.findViewById(R.id.free_port);
		RadioGroup portAddresses = (RadioGroup) port.findViewById(R.id.address_list);
		waitUntil(() -> free.getChildCount() == 1 && portAddresses.getChildCount() == 2);
		((RadioButton) free.getChildAt(0)).setChecked(true);
		((RadioButton) portAddresses.getChildAt(0)).setChecked(true);
		port.findViewById(R.id.confirmBtn).performClick();
		confirm();
		waitUntil(() -> findText(dialogRoot(), string(R.string.opt_success)) != null);
		confirm();

		ShadowActivity.IntentForResult req = shadowOf(port).peekNextStartedActivityForResult();
		assertEquals(1001, req.requestCode);
		KtUapeDateAddressActivity addr = follow(port, KtUapeDateAddressActivity.class);
		RadioGroup addresses = (RadioGroup) addr.findViewById(R.id.address_list);
		waitUntil(() -> addresses.getChildCount() == 2);
		assertEquals("OBD-303-2", server.lastRequest("/workorder/updateLineOnWay").str("meId"));
		addr.findViewById(R.id.confirmBtn).performClick(); // nothing chosen yet
		assertTrue(findText(dialogRoot(), "请选择一个标准地址") != null);
		latestDialog().dismiss();
		((RadioButton) addresses.getChildAt(1)).setChecked(true);
		addr.findViewById(R.id.confirmBtn).performClick();
		waitUntil(() -> addr.isFinishing());

		JSONObject order = order("50005");
		assertEquals("示例市新华路6号1单元102", order.getString("Address"));
		JSONObject change = server.data("eoms").getJSONArray("addressChanges").getJSONObject(0);
		assertEquals("SO10000005", change.getString("sonbr"));
		assertEquals("CO20000005", change.getString("conbr"));
		assertEquals(1, shadowOf(addr).getResultCode());
		shadowOf(port).receiveResult(req.intent, shadowOf(addr).getResultCode(), null);
		assertTrue(findText(dialogRoot(), "改标准地址成功") != null);
	}

	@Test
	public void aSubmitWithoutTheOrderNumberIsRefused() throws Exception {
		login();
		Intent intent = new Intent().putExtra("accNbr", "05918800005").putExtra("meId", "OBD-303").putExtra("meCode", "OBD-XH-0303");
		KtUapeDateAddressActivity addr = start(KtUapeDateAddressActivity.class, intent);
		RadioGroup addresses = (RadioGroup) addr.findViewById(R.id.address_list);
		waitUntil(() -> addresses.getChildCount() == 2);
		((RadioButton) addresses.getChildAt(0)).setChecked(true);
		addr.findViewById(R.id.confirmBtn).performClick();
		waitUntil(() -> "缺少参数sonbr".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("示例市新华路6号", order("50005").getString("Address"));
		assertTrue(!addr.isFinishing());
	}
}
