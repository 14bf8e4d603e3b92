/*
 * Hosts two tabs for one node code taken from the launching intent: a panel view (GJNodePanel) and
 * a full node list (GJNodeDetailList), each running as an embedded activity. A radio group
 * switches between the tabs. Each switch asks the newly current tab activity to run its resource
 * search with the same code, using type 5 for the panel and type 4 for the list. onCreate must
 * build the tabs before the first panel search, because that search goes to whatever activity the
 * local activity manager reports as current.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.welvitor.R;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GJNodesDetail extends ManagerActivity {
	private String code;
	/**
	 * Exposed through getList and setList; nothing in this class fills it.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private static final String TAB1 = "tab1";
	private static final String TAB2 = "tab2";
	private Button rsmBtn1;
	private Button rsmBtn2;
	private Button rsmBtnSearch;
	public EditText rsmCode;
	private String title;
	private int type;
	public static final int TYPEOFGJALLNODES = 4;
	public static final int TYPEOFGJNODESPANEL = 5;
	private TabHost rsmTabHost;
	private RadioGroup rsmRadioGroup;
	private TabHost.TabSpec tabSpec1;
	private TabHost.TabSpec tabSpec2;
	private GJNodeDetailList gJNodeDetailList;
	private GJNodePanel gJNodePanel;

	public List<Map<String, String>> getList() {
		return list;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_search_gj_node_detail);
		Intent intent = getIntent();
		this.code = intent.getStringExtra("code");
		initView();
		doPanelSearch();
	}

	/**
	 * 初始化所有的视图
	 */

	public void initView() {
		rsmBtn1 = (Button) this.findViewById(R.id.gjrsmBtn1);
		rsmBtn2 = (Button) this.findViewById(R.id.gjrsmBtn2);
		rsmTabHost = (TabHost) this.findViewById(R.id.gjrsmTabHost);
		// Passing the local activity manager is what allows tabs to use intents as content;
		// without it, adding the intent-based tabs below fails.
		rsmTabHost.setup(getLocalActivityManager());
		rsmRadioGroup = (RadioGroup) this.findViewById(R.id.gjrsmRadioGroup);
		initMiddleView();
	}

	private void initMiddleView() {
		initMiddleButtonText();
		tabSpec1 = rsmTabHost.newTabSpec(TAB1).setIndicator(TAB1);
		tabSpec2 = rsmTabHost.newTabSpec(TAB2).setIndicator(TAB2);
		// Content has to be set before addTab, which rejects a tab spec that has no content.
		initMiddleTabContent();

		rsmTabHost.addTab(tabSpec1);
		rsmTabHost.addTab(tabSpec2);
		// Selecting TAB1 starts GJNodePanel, which makes it the current activity that the first
		// doPanelSearch in onCreate reaches.
		rsmTabHost.setCurrentTabByTag(TAB1);

		rsmRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked ids are the same ids as rsmBtn1 and rsmBtn2, so those
						// buttons are the group's choices. Each switch runs the search again, even
						// when returning to a tab that was already loaded.
						switch (checkedId) {
						case R.id.gjrsmBtn1:
							rsmTabHost.setCurrentTabByTag(TAB1);
							doPanelSearch();
							break;
						case R.id.gjrsmBtn2:
							rsmTabHost.setCurrentTabByTag(TAB2);
							doSearch();
							break;
						default:
							break;
						}
					}
				});
	}

	private void initMiddleButtonText() {
		rsmBtn1.setText(R.string.resource_search_gj_panel_info);
		rsmBtn2.setText(R.string.resource_search_gj_node_list_info);
	}

	private void initMiddleTabContent() {
		tabSpec2.setContent(new Intent(this, GJNodeDetailList.class));
		tabSpec1.setContent(new Intent(this, GJNodePanel.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * 获取全部的节点及其结构
	 */

	public void getNodesDetailList() {
		// Targets whichever tab is current at the time of the call, which is not necessarily the
		// list tab.
		doSearch();
	}

	private void doSearch() {
		// The current activity is the tab shown at the moment, cast to ManagerActivity, so both
		// tab activities must extend it or the cast throws ClassCastException.
		ManagerActivity curActivity = (ManagerActivity) getLocalActivityManager()
				.getCurrentActivity();
		curActivity.doResourceSearch(TYPEOFGJALLNODES, code, true);
	}

	private void doPanelSearch() {
		ManagerActivity curActivity = (ManagerActivity) getLocalActivityManager()
				.getCurrentActivity();
		curActivity.doResourceSearch(TYPEOFGJNODESPANEL,
				code, true);
	}

	public void setGJNodeDetailListActivity(GJNodeDetailList gJNodeDetailList) {
		this.gJNodeDetailList = gJNodeDetailList;
	}

	public void setGJNodePanelActivity(GJNodePanel gJNodePanel) {
		this.gJNodePanel = gJNodePanel;
	}

}
