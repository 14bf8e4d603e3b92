/*
 * Shows a scan screen whose main button starts an external activity through the SCAN intent action
 * with request code 0. onActivityResult copies the returned barcode contents and format into two
 * text views and appends fixed text to two input fields, or writes a message into tv when the scan
 * is cancelled. The back, scan and modify buttons share one touch listener that swaps their
 * background drawable, and the modify button only opens an information dialog.
 */
package com.welvitor.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.R;

public class ShowBarcodeActivity extends Activity {
	private TextView tv;
	private TextView barcodeName;
	private TextView barcodeType;
	private EditText custName;
	private EditText custAddressName;

	/**
	 * Request code 0 must match the check in onActivityResult, otherwise the returned scan result
	 * is ignored.
	 */
	public View.OnClickListener listener = new View.OnClickListener() { // 为扫描注册监听器
		public void onClick(View v) {
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			startActivityForResult(intent, 0);
		}
	};

	public View.OnClickListener finishlistener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Button触摸事件
	 */
	private View.OnTouchListener ButtonTouchListener = new View.OnTouchListener() {

		// Sets button_w while the finger moves and button_b on press and release. Returning false
		// leaves the event unconsumed, so the buttons' click listeners still fire.
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.button_b);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(R.drawable.button_b);
				break;
			case MotionEvent.ACTION_MOVE:
				v.setBackgroundResource(R.drawable.button_w);
				break;
			default:
				break;
			}
			return false;
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the platform throws if a
		// window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		setContentView(R.layout.scan01);
		tv = (TextView) findViewById(R.id.mytxt);
		barcodeName= (TextView) findViewById(R.id.barcodeName);
		barcodeType=(TextView) findViewById(R.id.barcodeType);
		custName=(EditText) findViewById(R.id.custName);
		custAddressName=(EditText) findViewById(R.id.custAddressName);
		findViewById(R.id.scan_back).setOnClickListener(finishlistener);
		findViewById(R.id.scan_back).setOnTouchListener(ButtonTouchListener);

		findViewById(R.id.mybtn).setOnClickListener(listener);
		findViewById(R.id.mybtn).setOnTouchListener(ButtonTouchListener);
		// 更改
		Button modify_scan_data_btn = (Button) findViewById(R.id.modify_scan_data);
		modify_scan_data_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new AlertDialog.Builder(ShowBarcodeActivity.this)
						.setIcon(R.drawable.add)
						.setTitle("\ufffd\ufffd\u02be\ufffd\ufffd\u03e2")
						.setMessage("\ufffd\ufffd\ufffd\ufffd\u0268\ufffd\ufffd!")
						.setPositiveButton(R.string.report_ok,
								new DialogInterface.OnClickListener() {
									// The handler is empty, so the button only closes the dialog
									// through AlertDialog's default behaviour and nothing else
									// happens.
									public void onClick(DialogInterface dialog,
											int which) {
										
									}
								}).show();
			}
		});

		modify_scan_data_btn.setOnTouchListener(ButtonTouchListener);
	}
 
	/**
	 * Results for any request code other than 0 are ignored, as is any result code other than OK
	 * or CANCELED.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT"); // 条码信息
				String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
				//返回信息
				barcodeName.setText(contents);
				barcodeType.setText(format);
				// append is used rather than setText, so each successful scan adds the same text
				// again after whatever the field already holds.
				custName.append("\ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd");
				custAddressName.append("\ufffd\ufffd\ufffd\ufffd\ufffd\u5fb2\u00b7");
			} else if (resultCode == RESULT_CANCELED) {
				tv.setText(" \u0268\ufffd\ufffd\u02a7\ufffd\ufffd!");
			}
		}
	}
}
