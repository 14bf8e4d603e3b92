/*
 * Builds a full-screen detail page for one service. onCreate hides the title bar, inflates the
 * layout, fills its ViewFlipper with a single page built in code, and wires the back image to
 * close the activity. The page is a vertical container with two horizontal rows: an image beside a
 * description, then a fee label beside its value.
 */
package com.welvitor.manager.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;

public class SubSecDgActivity extends ManagerActivity {
	String tag = SubSecDgActivity.class.getName();
	private String topage, currentSysCode, muneid, getmethod, leaf, type,
			syscode;
	private static DataSource mDataSource = DataSource.getInstance();
	private Gallery mGallery;
	private EditText nodeTtitleName;
	private ListView mListView;
	private int[] galleryRes = null;
	private ViewFlipper vFlipper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_sec_dg);
		vFlipper = (ViewFlipper) findViewById(R.id.sub_sec_dg_flipper);
		// Runs after vFlipper is assigned, because initNextFlipper adds its page to that field.
		initNextFlipper();
		
		ImageView DgBtn = (ImageView) findViewById(R.id.sub_sec_dg_backbtn);
		// Clicks reach onClick below because this activity is registered as the listener.
		DgBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the back button id is handled, and any other id is ignored.
		switch (v.getId()) {
		case R.id.sub_sec_dg_backbtn:
			finish();
			break;
		}
	}

	public void initNextFlipper() {
		LinearLayout layout = new LinearLayout(this); // 一级框架
		layout.setOrientation(LinearLayout.VERTICAL); // 设置排列方式
		layout.setBackgroundResource(R.layout.rounded_half_gb2); // 设置背景图
		vFlipper.addView(layout);
		
		LinearLayout collayout = new LinearLayout(this); // 二级框架
		collayout.setOrientation(LinearLayout.HORIZONTAL); // 设置排列方式
		// Rows stack in the order they are added, so collayout sits above collayout2.
		layout.addView(collayout);
		
		// 二级框架
		LinearLayout collayout2 = new LinearLayout(this);
		collayout2.setOrientation(LinearLayout.HORIZONTAL); // 设置排列方式
		layout.addView(collayout2);

		LinearLayout.LayoutParams imageviewparam = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sets 20 px left and right and 10 px top and bottom around the image.
		imageviewparam
				.setMargins(20, 10, 20, 10);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.tykx_bg);// 设置图片
		imageView.setLayoutParams(imageviewparam);
		collayout.addView(imageView);

		TextView textview = new TextView(this);
		textview.setTextSize(SetPx(14));
		textview.setText("晨光资讯是示例运营商整合新闻媒体资源，自主编播、自主经营的短信手机报。在一定的时段之内，为用户提供及时、丰富的新闻资讯，致力于打造影响力强大的媒体平台.");
		// Added without layout params, so it takes the row's defaults and sits right of the image.
		collayout.addView(textview);

		LinearLayout.LayoutParams textviewparam = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only horizontal margins, so the label's 20 px left inset matches the image above.
		textviewparam.setMargins(20, 0, 20, 0);
		TextView textView1 = new TextView(this);
		textView1.setTextSize(SetPx(14));
		textView1.setText("业务资费:");
		textView1.setLayoutParams(textviewparam);
		collayout2.addView(textView1);

		TextView textview2 = new TextView(this);
		textview2.setTextSize(SetPx(14));
		textview2.setText("2元/月");
		collayout2.addView(textview2);
	}
}
