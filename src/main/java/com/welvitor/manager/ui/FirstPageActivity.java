package com.welvitor.manager.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.manager.config.DataSource;

/**
 * The first home tab (displayIndex 0): who is logged in, in which job and organisation.
 */
public class FirstPageActivity extends ManagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding(SetDip(12), SetDip(12), SetDip(12), SetDip(12));
		addLine(page, DataSource.getStaffName());
		addLine(page, DataSource.getJobName());
		addLine(page, DataSource.getOrgPathName());
		setContentView(page);
	}

	private void addLine(LinearLayout page, String text) {
		TextView line = new TextView(this);
		line.setText(text == null ? "" : text);
		line.setTextSize(16);
		page.addView(line);
	}
}
