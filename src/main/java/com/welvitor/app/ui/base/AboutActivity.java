package com.welvitor.app.ui.base;

import android.os.Bundle;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.ui.BaseActivity;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSupportActionBar(getString(R.string.aboutus), true, false);
		TextView text = new TextView(this);
		text.setText(getString(R.string.app_name) + " V_" + AppContext.versionName);
		setContentView(text);
	}
}
