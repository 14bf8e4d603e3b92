/*
 * Shows a one-row list screen with a back image, using the same setup order as the other list
 * screens: no title bar, then the layout, the back-button wiring, initData, and a SimpleAdapter
 * over mdata. Tapping the row stores its position in both ID and last, and the back image finishes
 * the activity.
 */
package com.welvitor.manager.ui;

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

public class SubSexDetailActivity extends ManagerActivity {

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
		this.setContentView(R.layout.sub_sex_detail);

		SearchBtn = (ImageView) findViewById(R.id.sub_sex_detail_backbtn);
		SearchBtn.setOnClickListener(this);

		initData();

		mListView = (ListView) findViewById(R.id.sub_sex_detail_view);
		SimpleAdapter adapter = new SimpleAdapter(this, mdata,
				R.layout.jobview, new String[] { "JobImage", "jobPath",
						"moreImage" }, new int[] { R.id.JobImage,
						R.id.txtJobPath, R.id.more_image2 });
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position is the row's index in mdata, so with a single row it can only be 0.
				ID = position;
				last = position;
			}
		});
	}

	public void initData() {
		// The loop runs once, so only the k == 0 branch adds a row; its moreImage is the
		// sharp_white drawable rather than the more drawable the other list screens use.
		for (int k = 0; k < 1; k++) {
			if (k == 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "IPTV");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.sharp_white);
				mdata.add(map);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Calls finish on this activity only, leaving whatever activity started it in place.
		case R.id.sub_sex_detail_backbtn:
			finish();
			break;
		default:
			break;
		}
	}

}
