/*
 * Work-detail screen: the back image finishes the activity, and the second button opens
 * RetWorkActivity on top of it. The title bar is removed before the layout is set.
 */
package com.welvitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class ShowWorkDetailActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.work_detail);

		ImageView backbtn = (ImageView) findViewById(R.id.work_detail_backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				ShowWorkDetailActivity.this.finish();
			}
		});

		Button retbtn = (Button) findViewById(R.id.work_detail_ret);
		retbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				getLocation();
			}
		});
	}

	/**
	 * Only starts RetWorkActivity, without finishing this activity, so returning from the form
	 * lands back here.
	 */
	private void getLocation() {
		Intent intent = new Intent().setClass(this, RetWorkActivity.class);
		startActivity(intent);
	}
}
