/*
 * Shows the flow_over_used layout, with no logic of its own beyond BaseActivity.
 */
package com.welvitor.app.ui.base;

import android.os.Bundle;

import com.welvitor.R;
import com.welvitor.app.ui.BaseActivity;

/**
 * 流量超限
 * 
 */
public class FlowOverUsedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_over_used);
	}
}
