/*
 * Shows a fixed three-row list and opens the detail screen when any row is tapped. onCreate
 * inflates the same sub_sex_page layout as SubSevPageActivity but does not set its header text,
 * wires the back image, fills mdata through initData, and then binds it to the list through a
 * SimpleAdapter. The row position is not passed along, so every row leads to the same
 * SubSexDetailActivity.
 */
package com.welvitor.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubSexPageActivity extends ManagerActivity {

	private EditText nodeTtitleName, EditAccessNum;
	private static DataSource mDataSource = DataSource.getInstance();

	private ListView mListView;
	private ImageView SearchBtn;
	private String muneid;
	private String type;
	private String topage;
	private String syscode;
	private String currentSysCode;
	String tag = GroupListMune.class.getName();
	private GroupListMune.ListMoreAdapter adapter = null;
	public List<Map<String, Object>> mdata = new ArrayList<Map<String, Object>>();
	private String getmethod, leaf;
	int ID = 0;
	int last = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sub_sex_page);

		SearchBtn = (ImageView) findViewById(R.id.sub_sex_page_backbtn);
		SearchBtn.setOnClickListener(this);

		initData();

		mListView = (ListView) findViewById(R.id.sub_sex_page_view);
		// Keys and view ids match by index, so each row's two drawable ids fill the image views
		// and its jobPath text fills txtJobPath; rows appear in mdata order.
		SimpleAdapter adapter = new SimpleAdapter(this, mdata,
				R.layout.jobview, new String[] { "JobImage", "jobPath",
						"moreImage" }, new int[] { R.id.JobImage,
						R.id.txtJobPath, R.id.more_image2 });
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A fresh Intent with no extras is built per tap, so the detail screen receives
				// nothing about which row was chosen.
				Intent intent = new Intent(SubSexPageActivity.this,
						SubSexDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	public void initData() {
		// k runs from 0 to 2 and each value hits one branch, giving exactly three rows; a repeated
		// call would append three more.
		for (int k = 0; k < 3; k++) {
			if (k == 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "客户体验内容                                  IPTV");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.more);
				mdata.add(map);
			} else if (k == 1) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "体验项目              体感游戏,互动点播");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.more);
				mdata.add(map);
			} else if (k == 2) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "营销失败原因     网络要求高,使用费偏贵");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.more);
				mdata.add(map);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_sex_page_backbtn:
			finish();
			break;
		default:
			break;
		}
	}

}
