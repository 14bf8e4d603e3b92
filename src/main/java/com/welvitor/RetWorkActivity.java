/*
 * Return-work form screen with two actions: the back image closes the activity, and the submit
 * button always opens the same prompt dialog. The title is removed before the layout is set, as
 * Android requires.
 */
package com.welvitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class RetWorkActivity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ret_work);
		ImageView backbtn = (ImageView) findViewById(R.id.ret_work_backbtn);
		// Finishing returns to whichever activity started this one, such as
		// ShowWorkDetailActivity.
		backbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				RetWorkActivity.this.finish();
			}
		});

		Button btn = (Button) findViewById(R.id.return_work_data);
		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The input is never checked, so every press shows this prompt.
				new AlertDialog.Builder(RetWorkActivity.this).setIcon(
						R.drawable.add).setTitle("提示信息").setMessage("请填写正确的信息!")
						.setPositiveButton(R.string.report_ok,
								new DialogInterface.OnClickListener() {
									// Empty handler: pressing the button only dismisses the
									// dialog.
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();

			}
		});
	}
}
