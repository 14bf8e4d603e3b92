package com.welvitor.app.ui.base;

import android.os.Bundle;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.ui.BaseActivity;

/**
 * A notice: its title and content (extras title, content).
 */
public class NoticeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSupportActionBar(getString(R.string.notice), true, false);
		TextView text = new TextView(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			text.setText(extras.getString("title", "") + "\n" + extras.getString("content", ""));
		}
		setContentView(text);
	}
}
