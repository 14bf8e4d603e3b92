package com.welvitor.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相片上传 of the task demo screens: takes photos with UploadPhotoDialog and lists the taken ones.
 */
public class PhotoUpload extends Activity {

	private static final int TAKE_PHOTO = 1;
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button take = new Button(this);
		take.setText("拍照");
		take.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(PhotoUpload.this, UploadPhotoDialog.class), TAKE_PHOTO);
			}
		});
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		layout.addView(take);
		layout.addView(list);
		setContentView(layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && data != null) {
			names.add(data.getStringExtra("photoName"));
			adapter.notifyDataSetChanged();
		}
	}
}
