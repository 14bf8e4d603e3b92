/*
 * Shows two tabs, open-order and fault-order to-do lists, each running a full activity inside the
 * tab through a LocalActivityManager. The host forwards its create, resume, pause and destroy
 * events to that manager so the embedded activities follow its lifecycle.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.welvitor.R;
import com.welvitor.app.ui.BaseActivity;

public class OrderStatisticsActivity extends BaseActivity {
	
	private final String mTitleName = "支局长工单监控";
	private TabHost mTabHost = null;
	/**
	 * The second argument puts the manager in single mode, so only one embedded activity is kept
	 * running at a time.
	 */
	private LocalActivityManager group = new LocalActivityManager(this, true);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.showSupportActionBar(mTitleName, true, true);
		
		setContentView(R.layout.order_statistics);
		initControl();
	}
	
	private void initControl() {
		//tab布局设置
		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		// The manager must be created before TabHost.setup receives it, because tabs whose content
		// is an Intent are started through it.
		group.dispatchCreate(null);
		mTabHost.setup(group);
		Intent intent = new Intent(this, WorkOrderQueryKtActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("开通待办").setIndicator("开通待办")
		    .setContent(intent));
		
		mTabHost.addTab(mTabHost.newTabSpec("故障待办").setIndicator("故障待办")
		    .setContent(new Intent(this, com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity.class)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		group.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing is passed on so the embedded activities also finish when the host does.
		group.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// Embedded activities are destroyed before the host's own teardown.
		group.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
