/*
 * Shows the scanned barcode text passed in the launching Intent under BARCODE_RESULT. The user can
 * copy it to the clipboard, which brings up a confirmation dialog, and the browser opens straight
 * away when the text is an http or https URL.
 */
package com.welvitor.app.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

/**
 * 扫描结果显示<br>
 * 
 */
public class BarcodeResultActivity extends BaseActivity {

	/* 保存扫描结果键 */
	public static final String BARCODE_RESULT = "barcodeResult";
	private Resources res;
	ClipboardManager cbMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_result);

		res = getResources();

		cbMgr = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		initControls();
	}

	private void initControls() {
		setTitle(R.string.barcode_result);

		// Declared final so the click listener can capture it. getExtras() is dereferenced
		// directly, so the launching Intent must carry extras.
		final String result = getIntent().getExtras().getString(BARCODE_RESULT);
		TextView barcodeResultTv = (TextView) findViewById(R.id.barcode_result_tv);
		barcodeResultTv.setText(result);
		Button copyContBtn = (Button) findViewById(R.id.copy_content_btn);
		copyContBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				cbMgr.setText(result);

				new DialogFactory().createAlertDialog(BarcodeResultActivity.this, "提示",
						res.getString(R.string.already_copy_content), "确定").show();
			}
		});

		// Runs once during setup, so a URL result opens the browser without waiting for any tap.
		if (URLUtil.isHttpUrl(result) || URLUtil.isHttpsUrl(result)) {
			UIHelper.openBrowser(BarcodeResultActivity.this, result);
		}
	}
}
