package com.welvitor.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo for a form field: the camera writes it to the app's picture folder, and the
 * file name goes back to the form as "photoName".
 */
public class UploadPhotoDialog extends Activity {

	private static final int REQUEST_PHOTO = 1;
	private String photoName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoName = savedInstanceState.getString("photoName");
			return;
		}
		photoName = System.currentTimeMillis() + ".jpg";
		File dir = getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, photoName)));
		try {
			startActivityForResult(camera, REQUEST_PHOTO);
		} catch (android.content.ActivityNotFoundException e) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoName", photoName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
			Intent result = new Intent();
			result.putExtra("photoName", photoName);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
