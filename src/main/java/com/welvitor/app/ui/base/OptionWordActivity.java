package com.welvitor.app.ui.base;

import android.os.Bundle;
import android.webkit.WebView;

import com.welvitor.app.ui.BaseActivity;

/**
 * The page of an option word (extra URI).
 */
public class OptionWordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		String uri = getIntent().getStringExtra("URI");
		if (uri != null) {
			web.loadUrl(uri);
		}
	}
}
