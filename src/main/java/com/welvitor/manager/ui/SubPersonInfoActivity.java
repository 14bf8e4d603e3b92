/*
 * Shows a fixed list of customer summary lines. onCreate attaches ListMoreAdapter to the ListView,
 * and the adapter makes one row per entry of the text array. Each row is an icon followed by that
 * entry's text. The back image is handled by the activity's onClick, which finishes the screen.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;

/**
 * 客户信息（客户概要信息）
 */
public class SubPersonInfoActivity extends ManagerActivity {

	String tag = GroupListMune.class.getName();

	private static DataSource mDataSource = DataSource.getInstance();

	private ImageView SearchBtn;

	private String topage;
	private String type;
	private String getmethod;
	private String currentSysCode;
	private String leaf;
	private String syscode;
	private String muneid;
	private EditText nodeTtitleName;

	private ListView mListView;
	private ListMoreAdapter adapter = null;

	/**
	 * Each entry is one displayed row, with label and value in a single string. The spaces push
	 * the value to the right, so the alignment depends on the font. getCount returns this array's
	 * length, so adding an entry adds a row.
	 */
	String[] text = { "客户名称：                             李明", "证件类型：                             身份证",
			"证件号码：        110101199001011234", "行业类型：                                金融业",
			"联系电话：                        13800000000"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_person_info);
		SearchBtn = (ImageView) findViewById(R.id.sub_person_info_backbtn);
		// Clicks on the back image go to this activity's onClick.
		SearchBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.sub_person_info_view);
		adapter = new ListMoreAdapter(this);
		mListView.setAdapter(adapter);
	}

	int ID = 0;
	int last = 0;

	public class ListMoreAdapter extends BaseAdapter {
		Activity activity;

		public ListMoreAdapter(Activity activity) {
			this.activity = activity;
		}

		public int getCount() {
			return text.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new row on every call and ignores convertView. Each row is a vertical wrapper
		 * holding the single horizontal line made by addTitleView.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(addTitleView(position));
			return layout;
		}

		@SuppressLint("ResourceAsColor")
		public View addTitleView(int position) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			ImageView iv = new ImageView(activity);
			iv.setImageResource(R.drawable.title_r);
			layout.addView(iv,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SetDip(35)));

			final TextView tv = new TextView(activity);
			tv.setText(text[position]);
			tv.setTextColor(activity.getResources().getColor(R.color.black));
			tv.setTextSize(SetPx(15));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(tv,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SetDip(35)));
			layout.setGravity(Gravity.LEFT);
			return layout;
		}

	}

	/**
	 * Only the back image is handled here; any other id falls through to the empty default.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_person_info_backbtn:
			finish();
			break;
		default:
		}
	}
}
