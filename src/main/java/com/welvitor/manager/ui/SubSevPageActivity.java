/*
 * Shows a fixed five-row list screen with a header caption and a back image. onCreate removes the
 * title bar, inflates the layout, wires the back image to onClick, fills mdata through initData,
 * and only then binds mdata to the list through a SimpleAdapter, so the rows must exist before the
 * adapter is built. Row taps are caught but do nothing, and the back image closes the activity.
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
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubSevPageActivity extends ManagerActivity {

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
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sub_sex_page);

		TextView view = (TextView) findViewById(R.id.sub_sex_page_tophit);
		view.setText("预受理信息录入");

		SearchBtn = (ImageView) findViewById(R.id.sub_sex_page_backbtn);
		SearchBtn.setOnClickListener(this);

		// initData appends to mdata rather than replacing it, so a second call would show every
		// row twice.
		initData();

		mListView = (ListView) findViewById(R.id.sub_sex_page_view);
		// The key array and the view-id array pair up by index: the JobImage and moreImage
		// drawable ids go to the two image views, and the jobPath text goes to txtJobPath.
		SimpleAdapter adapter = new SimpleAdapter(this, mdata,
				R.layout.jobview, new String[] { "JobImage", "jobPath",
						"moreImage" }, new int[] { R.id.JobImage,
						R.id.txtJobPath, R.id.more_image2 });
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	public void initData() {
		// Each value of k hits exactly one branch, so the loop yields five rows in the order 0 to
		// 4.
		for (int k = 0; k < 5; k++) {
			if (k == 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "销售品                      天翼A1套餐");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.more);
				mdata.add(map);
			} else if (k == 1) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "客户资料建立 ");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.more);
				mdata.add(map);
			} else if (k == 2) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "号码预占");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.more);
				mdata.add(map);
			} else if (k == 3) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "终端预选                           XT800");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.more);
				mdata.add(map);
			} else if (k == 4) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "可选包预选");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.more);
				mdata.add(map);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image reaches this method because onCreate registered this activity as its
		// click listener.
		case R.id.sub_sex_page_backbtn:
			finish();
			break;
		default:
			break;
		}
	}

}
