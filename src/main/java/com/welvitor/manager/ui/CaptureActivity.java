package com.welvitor.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Barcode scan for the older client's forms: asks the barcode scanner (the SCAN intent, as
 * scan.ShowBarcodeActivity does) and hands the code back to the caller as "codeName".
 */
public class CaptureActivity extends Activity {

	private static final int REQUEST_SCAN = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
		} catch (android.content.ActivityNotFoundException e) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			Intent result = new Intent();
			result.putExtra("codeName", data.getStringExtra("SCAN_RESULT"));
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
