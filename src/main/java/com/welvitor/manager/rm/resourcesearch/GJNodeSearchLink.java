/*
 * Shows the attributes of one record, either a panel connector entry or an OBD port entry, as a
 * labelled list, and lets the user jump from it to a further search by olcode. onCreate reads the
 * search type and the record's fields from the launching intent. It then picks the matching
 * ResourceScan category list and adds one ReportData row per category key, taking each value from
 * a map under the same key. Tapping the fourth row passes the stored olcode on to
 * ResourceSearchMain.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：干接节点或光缆新屏幕显示activity及其任务响应类
 */
public class GJNodeSearchLink extends ManagerActivity {
	private ResourceScanListViewAdapter mAdapter;
	private ResourceScan.ReportDataList mResourceList;
	private String olcode;
	private String jcode;
	private String jcdeviceid;
	private int type;
	public static final int SEARCH_TYPE_ERROR = -1;
	public static final int SEARCH_TYPE_OPTICAL = 1;
	public static final int SEARCH_TYPE_OPTICAL_CONN = 3;
	public static final int SEARCH_TYPE_OBD = 7;
	public static final int SEARCH_TYPE_OBD_PORT = 8;
	private String panelno;
	private String rowcolumnno;
	private String status;
	private String pbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is created with the GJNodeSearchLink category whatever the type; each row added
		// below is built with the category chosen in the switch.
		mResourceList = new ResourceScan.ReportDataList(ResourceScan.GJNodeSearchLink);
		mAdapter = new ResourceScanListViewAdapter(this, mResourceList);
		setContentView(R.layout.gj_node_search_link);
		this.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2");
		Intent intent = getIntent();
		// Only type 3 (SEARCH_TYPE_OPTICAL_CONN) and type 8 (SEARCH_TYPE_OBD_PORT) are handled;
		// for any other value, including the -1 default, categoryList stays null.
		type = intent.getIntExtra("type", SEARCH_TYPE_ERROR);
		ResourceScan.CategoryList categoryList = null;
		// Keys put here must match the category's key list, because a key absent from the map
		// produces a row whose value is null.
		Map<String, String> map = new HashMap<String, String>();
		switch (type) {
		case SEARCH_TYPE_OPTICAL_CONN:
			panelno = intent.getStringExtra("panelno");
			rowcolumnno = intent.getStringExtra("rowcolumnno");
			status = intent.getStringExtra("status");
			olcode = intent.getStringExtra("olcode");
			jcode = intent.getStringExtra("jcode");
			jcdeviceid = intent.getStringExtra("jcdeviceid");

			categoryList = ResourceScan.GJNodeSearchLink;
			map.put("panelno", panelno);
			map.put("rowcolumnno", rowcolumnno);
			map.put("status", status);
			map.put("olcode", olcode);
			map.put("jcode", jcode);
			map.put("jcdeviceid", jcdeviceid);
			break;
		case SEARCH_TYPE_OBD_PORT:
			olcode = intent.getStringExtra("olcode");
			status = intent.getStringExtra("status");
			jcdeviceid = intent.getStringExtra("jcdeviceid");
			pbh = intent.getStringExtra("pbh");

			categoryList = ResourceScan.ObdNodeSearchLink;
			map.put("pbh", pbh);
			map.put("status", status);
			map.put("olcode", olcode);
			map.put("jcdeviceid", jcdeviceid);
			break;
		}
		// Rows follow the order of the category's key list, so the position of each row, which the
		// click handler depends on, is set by that list.
		for (int i = 0; i < categoryList.getKeyList().size(); i++) {
			String key = (String) categoryList.getKeyList().get(i);
			ResourceScan.ReportData data = new ResourceScan.ReportData(categoryList, key, map.get(key));
			mResourceList.add(data);
		}
		ListView listView = (ListView) findViewById(R.id.gjNodeSearchLink);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new LinkItemClickListener());
	}

	/**
	 * 列表项点击事件监听类
	 */
	public class LinkItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only position 3 reacts to a click; which field is shown there depends on the chosen
			// category's key order, but the handler always uses olcode.
			if (position == 3) {
				 // olcode counts as missing when it is null, the text "null", empty, or equal to
				 // one fixed marker string; in that case only a toast is shown.
				 if(olcode==null||olcode.equals("null")||olcode.equals("")||olcode.equals("\u00fb\ufffd\ufffd")) {
					 showToast("\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd");
	            }
	            else {//如果光缆号的值不为空，进入下级展示页面
				Intent intent = new Intent();
				intent.putExtra("code", olcode);
				// Type 1 equals SEARCH_TYPE_OPTICAL; ResourceSearchMain receives the olcode under
				// the "code" extra.
				intent.putExtra("type", 1);
				intent.putExtra("title", "\ufffd\ufffd\u00b7\ufffd\ufffd\u046f");
				intent.setClass(GJNodeSearchLink.this,
						ResourceSearchMain.class);
				// With FLAG_ACTIVITY_NEW_TASK, Android places the new activity by task affinity
				// rather than always on this activity's back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
	            }
			}
		}
	}
}
