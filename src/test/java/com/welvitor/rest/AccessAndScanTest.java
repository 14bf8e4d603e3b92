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
import com.welvitor.scan.ShowBarcodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * R4 access-type change: the customer and orders of a number, the area picker of the port change;
 * R11 a barcode scanned by the scanner app fills the customer form.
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

		ChangePostActivity post = start(ChangePostActivity.class, new Intent(home, ChangePostActivity.class));
		Spinner areas = (Spinner) post.findViewById(R.id.change_post_spinner01);
		waitUntil(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 2);
		assertEquals("城东片区", areas.getAdapter().getItem(0).toString());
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
