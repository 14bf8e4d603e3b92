package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.rm.accesskind.ChangeAccessKind;
import com.welvitor.manager.rm.accesskind.ChangePostActivity;
import com.welvitor.manager.rm.accesskind.SelRsLineActivity;
import com.welvitor.manager.rm.accesskind.SelectAccessInfoAct;
import com.welvitor.scan.ShowBarcodeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Access-type change: the customer and orders of a number, the new type and OBD picked and submitted,
 * the area and line pickers of the port change;
 * A barcode scanned by the scanner app fills the customer form.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessAndScanTest extends RestTestBase {

	@Test
	public void ordersOfANumberAndTheAreaPicker() throws Exception {
		ChangeAccessKind change = openTool("改接入方式", ChangeAccessKind.class);
		((EditText) change.findViewById(R.id.edtAccessNum)).setText("07551234567");
		change.findViewById(R.id.btnSearch).performClick();
		TextView name = (TextView) change.findViewById(R.id.txtName);
		waitUntil(() -> "李明".equals(name.getText().toString()));
		assertEquals("CommonAction", server.lastRequest("/andrmob").json().optString("actionName"));
		ScrollView orders = (ScrollView) change.findViewById(R.id.mScrollView);
		assertEquals(2, ((android.view.ViewGroup) orders.getChildAt(0)).getChildCount());

		ChangePostActivity post = tapTool("改端口", ChangePostActivity.class);
		Spinner areas = (Spinner) post.findViewById(R.id.change_post_spinner01);
		waitUntil(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 2);
		assertEquals("城东片区", areas.getAdapter().getItem(0).toString());
		post.findViewById(R.id.change_post_line).performClick(); // the line picker lists the lines
		SelRsLineActivity lines = follow(post, SelRsLineActivity.class);
		waitUntil(() -> shown(lines).contains("城东配线光缆02"));
		assertEquals(3, ((android.widget.ListView) lines.findViewById(R.id.sel_rs_line_ListView01)).getAdapter().getCount());
	}

	@Test
	public void newTypeAndObdAreSubmitted() throws Exception {
		ChangeAccessKind change = openTool("改接入方式", ChangeAccessKind.class);
		((EditText) change.findViewById(R.id.edtAccessNum)).setText("07551234567");
		change.findViewById(R.id.btnSearch).performClick();
		waitUntil(() -> "李明".equals(((TextView) change.findViewById(R.id.txtName)).getText().toString()));
		change.findViewById(R.id.selectAll).performClick(); // both products of the line
		change.findViewById(R.id.btnSendChange).performClick();
		waitUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
		SelectAccessInfoAct pick = follow(change, SelectAccessInfoAct.class);
		android.widget.RadioGroup types = (android.widget.RadioGroup) pick.findViewById(R.id.radioGroup1);
		assertEquals(4, types.getChildCount());
		((android.widget.RadioButton) types.getChildAt(1)).setChecked(true); // FTTH接入
		((EditText) pick.findViewById(R.id.inputObd)).setText("OBD-0102");
		pick.findViewById(R.id.search_run_list_to_btn).performClick();
		android.widget.ListView found = (android.widget.ListView) pick.findViewById(R.id.search_run_list);
		waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		pick.findViewById(R.id.btnSendChange).performClick();
		waitUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.btn_ok) != null);
		latestDialog().findViewById(R.id.btn_ok).performClick(); // the summary confirmed
		JSONObject order = server.data("rest").optJSONArray("accessCustomers").optJSONObject(0)
				.optJSONArray("orders").optJSONObject(0);
		waitUntil(() -> "FTTH接入".equals(order.optString("access_mode")));
		assertEquals("OBD-0102", order.optString("obd_code"));
		assertEquals("2", server.lastRequest("/andrmob").json().optString("type"));
	}

	@Test
	public void scannedCodeFillsTheForm() throws Exception {
		ShowBarcodeActivity scan = openTool("条码录入", ShowBarcodeActivity.class);
		scan.findViewById(R.id.mybtn).performClick();
		Intent sent = shadowOf(scan).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", sent.getAction());
		Intent result = new Intent();
		result.putExtra("SCAN_RESULT", "6901234567892");
		result.putExtra("SCAN_RESULT_FORMAT", "EAN_13");
		shadowOf(scan).receiveResult(sent, Activity.RESULT_OK, result);
		assertEquals("6901234567892", ((TextView) scan.findViewById(R.id.barcodeName)).getText().toString());
		assertEquals("EAN_13", ((TextView) scan.findViewById(R.id.barcodeType)).getText().toString());
	}
}
