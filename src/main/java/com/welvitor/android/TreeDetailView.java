/*
 * Shows a detail screen whose title comes from the "name" intent extra and whose list is filled by
 * an inner adapter. The adapter's row count follows the text array, which holds a single entry, so
 * the list shows one row. Each row is built in code in two parts: a header with an icon and the
 * entry's text, then a rounded panel of four horizontal rows holding fixed images and fixed sample
 * texts. The back button finishes the activity through onClick.
 */
package com.welvitor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.ui.ManagerActivity;

public class TreeDetailView extends ManagerActivity {
	String tag = TreeDetailView.class.getName();
	private ImageView SearchBtn;
	private ListView mListView;
	private ListMoreAdapter adapter = null;
	/**
	 * Each entry here becomes one list row and supplies that row's header text, so the row count
	 * and the header texts change together.
	 */
	String[] text = {"记录数12条"};
	private String name = "测试";
   
	private static DataSource mDataSource = DataSource.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tree_detail_view);
		
		SearchBtn = (ImageView)findViewById(R.id.tree_detail_backbtn);
		// The activity itself handles the click, which onClick below routes by view id.
		SearchBtn.setOnClickListener(this);
		Intent intent = getIntent();
		// If the intent has no "name" extra, this replaces the default with null.
		name = intent.getStringExtra("name");

		TextView textview = (TextView)findViewById(R.id.tree_detail_title);
		textview.setText(name);

		mListView = (ListView)findViewById(R.id.tree_detail_listview);
		adapter = new ListMoreAdapter(this);		
		mListView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
			case R.id.tree_detail_backbtn:
				finish();
				break;
		}
	}

	// 当前页面自定义的适配器，实现item样式
	public class ListMoreAdapter extends BaseAdapter {
		Activity activity;
		public ListMoreAdapter(Activity a) {
			activity = a;
		}

		@Override
		public int getCount() {
			// With the one-entry array this returns 1, so getView runs for position 0 only.
			return text.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so a new view tree is built every time a row is shown.
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			// The header is added before the panel, which puts it above the panel in the vertical
			// layout.
			layout.addView(addTitleView(position));
			layout.addView(addCustomView(position));
			return layout;
		}
		
		
		public View addTitleView(int position){
			LinearLayout  layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			 // This RelativeLayout params object is not attached to any view in this method.
			 RelativeLayout.LayoutParams param =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			 ImageView iv = new ImageView(activity);
			  iv.setImageResource(R.drawable.title_r);
			  // The icon and the text are both given a fixed height of SetDip(35), which keeps
			  // them level in the horizontal header.
			  LinearLayout.LayoutParams paramcom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,SetDip(35));
			  layout.addView(iv,paramcom);
			  
			  
			 TextView textview = new TextView(activity); 
			 // position indexes text directly, so it must stay below text.length, which getCount
			 // ensures.
			 textview.setText(text[position]);
			 textview.setTextColor(activity.getResources().getColor(R.color.black));
			 textview.setTextSize(SetPx(15));
			 textview.setGravity(Gravity.CENTER_VERTICAL);
			 LinearLayout.LayoutParams paramcom1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,SetDip(35));
			 layout.addView(textview,paramcom1);
			 layout.setGravity(Gravity.LEFT);
			
			return layout;
		}

		public View addCustomView(int position){
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundResource(R.layout.rounded_half_gb2);
			// The four horizontal rows stack in the order added. Row one holds an image and a
			// description, row two holds a fee label and value, and rows three and four each
			// repeat the image and description.
			LinearLayout collayout = new LinearLayout(activity); 
			collayout.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(collayout);
			

			LinearLayout collayout2 = new LinearLayout(activity); 
			collayout2.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(collayout2);
			
			
			LinearLayout collayout3 = new LinearLayout(activity); 
			collayout3.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(collayout3);



			LinearLayout collayout4 = new LinearLayout(activity); 
			collayout4.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(collayout4);
			
			
			// The same params object is set on three ImageViews, so changing its margins later
			// would change all three.
			LinearLayout.LayoutParams imageviewparam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			imageviewparam.setMargins(20, 10, 20, 10);
			ImageView imageView = new ImageView(activity);
			imageView.setBackgroundResource(R.drawable.gallery1);
			imageView.setLayoutParams(imageviewparam);
			
			collayout.addView(imageView);
			
			
			  TextView textview = new TextView(activity);
			  textview.setTextSize(SetPx(14));
			  textview.setText("在一定的时段之内，为用户提供及时、丰富的新闻资讯，致力于打造影响力强大的媒体平台.");
			  collayout.addView(textview);
			  
			  
			  // These margins are applied to the fee label only, and the value text next to it
			  // uses default params.
			  LinearLayout.LayoutParams textviewparam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			  textviewparam.setMargins(20, 0, 20, 0);
				TextView textView1 = new TextView(activity);
				textView1.setTextSize(SetPx(14));
				textView1.setText("业务资费:");
				textView1.setLayoutParams(textviewparam);
				collayout2.addView(textView1);
				
				
				TextView textview2 = new TextView(activity);
				textview2.setTextSize(SetPx(14));
				textview2.setText("2元/月");
				collayout2.addView(textview2);
				
				ImageView imageView3 = new ImageView(activity);
				imageView3.setBackgroundResource(R.drawable.gallery1);
				imageView3.setLayoutParams(imageviewparam);
				
				collayout3.addView(imageView3);
				
				
				
				TextView textview3 = new TextView(activity);
				textview3.setTextSize(SetPx(14));
				textview3.setText("在一定的时段之内，为用户提供及时、丰富的新闻资讯，致力于打造影响力强大的媒体平台.");
				collayout3.addView(textview3);
				
				
				ImageView imageView4 = new ImageView(activity);
				imageView4.setBackgroundResource(R.drawable.gallery1);
				imageView4.setLayoutParams(imageviewparam);
				collayout4.addView(imageView4);
				
				
				TextView textview4 = new TextView(activity);
				textview4.setTextSize(SetPx(14));
				textview4.setText("在一定的时段之内，为用户提供及时、丰富的新闻资讯，致力于打造影响力强大的媒体平台.");
				collayout4.addView(textview4);
			
			
			return layout;
		}
		
	}
}
