/*
 * Shows a fixed four-item menu list with a back button. initData builds one map per item, using
 * keys that match the SimpleAdapter "from" array, so each row gets a left image, a label and a
 * right button image. Row taps only record the position in ID and last. The back button finishes
 * the activity through onClick.
 */
package com.welvitor.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

//五类异动
public class SubFiveDetailActivity extends ManagerActivity {

	private ListView mListView;
	
	String tag = GroupListMune.class.getName();

	private static DataSource mDataSource = DataSource.getInstance();

	private GroupListMune.ListMoreAdapter adapter = null;
	
	private ImageView SearchBtn;
	
	int ID = 0;
	int last = 0;
	private EditText nodeTtitleName;

	private String topage;
	private String type;
	private String getmethod;
	private String leaf;
	private String muneid;
	
	private EditText EditAccessNum;

	private String syscode;

	String [] text={"停机 ","复机","修改密码","零时信用额度调度"};
	
	private String currentSysCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题栏
		setContentView(R.layout.sub_five_detail);
		
		SearchBtn =(ImageView) findViewById(R.id.sub_five_detail_backbtn);
		// Passing this works because the activity serves as the click listener, with onClick below
		// handling the button.
		SearchBtn.setOnClickListener(this);
		
		// Must run before the adapter is created, because SimpleAdapter reads mdata; each call
		// appends four more rows.
		initData();
		mListView = (ListView) findViewById(R.id.sub_five_detail_view);
		// Keys pair with view ids by index: JobImage to JobImage, jobPath to txtJobPath, and
		// moreImage to more_image2.
		SimpleAdapter adapter = new SimpleAdapter(this, mdata,
				R.layout.jobview, new String[] { "JobImage", "jobPath",
						"moreImage" }, new int[] { R.id.JobImage,
						R.id.txtJobPath, R.id.more_image2 });

		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ID = arg2;
				last = arg2;
			}
		});

	}
	
	/**
	 * Created when the field is declared, so it already exists when onCreate calls initData.
	 */
	public List<Map<String, Object>> mdata = new ArrayList<Map<String, Object>>();
	public void initData() {
		// Each k from 0 to 3 adds one map, and the maps differ only in their label.
		for (int k = 0; k < 4; k++) {

			if (k == 0) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "停机");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.bl_btn);
				mdata.add(map);
			} else if (k == 1) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "复机");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.bl_btn);
				mdata.add(map);

			} else if (k == 2) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "修改密码");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.bl_btn);
				mdata.add(map);

			} else if (k == 3) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jobPath", "零时信用额度调度");
				map.put("JobImage", R.drawable.title_r);
				map.put("moreImage", R.drawable.bl_btn);
				mdata.add(map);

			}

		}

	}

	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		// Only the back button is handled; any other id falls to default and does nothing.
		case R.id.sub_five_detail_backbtn:
			finish();
			break;
			default:
				break;
		}
	}

}
