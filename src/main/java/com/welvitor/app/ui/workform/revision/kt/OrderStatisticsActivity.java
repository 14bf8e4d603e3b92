package com.welvitor.app.ui.workform.revision.kt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.welvitor.R;
import com.welvitor.app.ui.BaseActivity;

public class OrderStatisticsActivity extends BaseActivity {
	
	private final String mTitleName = "支局长工单监控";
	private TabHost mTabHost = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.showSupportActionBar(mTitleName, true, true);
		
		setContentView(R.layout.order_statistics);
		initControl();
	}
	
	private void initControl() {
		//tab布局设置
		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		Intent intent = new Intent(this, WorkOrderQueryKtActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("开通待办")
		    .setContent(intent));
		
		mTabHost.addTab(mTabHost.newTabSpec("故障待办")
		    .setContent(intent));
		addContentView(mTabHost, null);
	}
}
