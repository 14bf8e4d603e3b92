package com.welvitor.app.ui.base;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.welvitor.app.ui.BaseActivity;

/**
 * Shows the picture at extra imagePath.
 */
public class ImagePreviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		ImageView image = new ImageView(this);
		String imagePath = getIntent().getStringExtra("imagePath");
		if (imagePath != null) {
			image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
		setContentView(image);
	}
}
