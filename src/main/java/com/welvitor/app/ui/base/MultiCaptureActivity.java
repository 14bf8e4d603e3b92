package com.welvitor.app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.BaseURLs;
import com.welvitor.app.adapter.base.MultiCaptureItemAdapter;
import com.welvitor.app.bean.base.AppUploadPhoto;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Several photos of an order (extras Type, Title, OrderID, WorkOrderID): each is taken with the
 * app's camera (MyCameraActivity, extra PhotoName), shown as a thumbnail (a tap previews it), and
 * all are uploaded to BaseURLs.UPLOAD_PHOTO one after another. When every photo is up, the screen
 * returns RESULT_OK to the order screen.
 */
public class MultiCaptureActivity extends BaseActivity {

	public static final int CAMERA_REQUEST_CODE = 1;

	private MultiCaptureItemAdapter mAdapter;
	private String type;
	private String orderId;
	private String workOrderId;
	private String pendingPhotoName;
	private TextView tvStatus;
	private Button btnUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_capture);
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		type = extras.getString("Type", "");
		orderId = extras.getString("OrderID", "");
		workOrderId = extras.getString("WorkOrderID", "");
		String title = extras.getString("Title");
		showSupportActionBar(title == null ? getString(R.string.multi_capture) : title, true, false);

		mAdapter = new MultiCaptureItemAdapter(this, new ArrayList<AppUploadPhoto>());
		GridView grid = (GridView) findViewById(R.id.multi_capture_grid);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIHelper.showImagePreview(MultiCaptureActivity.this, mAdapter.get(position).getPhotoPath());
			}
		});
		tvStatus = (TextView) findViewById(R.id.multi_capture_status);
		findViewById(R.id.multi_capture_take_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takePhoto();
			}
		});
		btnUpload = (Button) findViewById(R.id.multi_capture_upload_btn);
		btnUpload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mAdapter.getCount() == 0) {
					UIHelper.toastMessage(MultiCaptureActivity.this, R.string.multi_capture_no_photo);
				} else {
					btnUpload.setEnabled(false);
					upload(0);
				}
			}
		});
		showStatus(0);
	}

	private void takePhoto() {
		new File(AppContext.CURRENT_PHOTOS_FOLDER).mkdirs();
		pendingPhotoName = type + "_" + workOrderId + "_" + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(this, MyCameraActivity.class);
		intent.putExtra("PhotoName", pendingPhotoName);
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK && pendingPhotoName != null) {
			File photo = new File(AppContext.CURRENT_PHOTOS_FOLDER + pendingPhotoName);
			if (photo.isFile()) {
				AppUploadPhoto item = new AppUploadPhoto();
				item.setPhotoPath(photo.getAbsolutePath());
				mAdapter.add(item);
				mAdapter.notifyDataSetChanged();
			}
			pendingPhotoName = null;
			showStatus(0);
		}
	}

	private void showStatus(int uploaded) {
		tvStatus.setText(getString(R.string.multi_capture_status, mAdapter.getCount(), uploaded));
	}

	/** Uploads photo `index`, then the next; the last one ends the screen with RESULT_OK. */
	private void upload(final int index) {
		if (index >= mAdapter.getCount()) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Type", type);
		params.put("OrderID", orderId);
		params.put("WorkOrderID", workOrderId);
		params.put("staffId", String.valueOf(SessionManager.getInstance().getStaffId()));
		params.put("file", new File(mAdapter.get(index).getPhotoPath()));
		aQuery.ajax(BaseURLs.UPLOAD_PHOTO, params, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				new JsonCallbackHandler(MultiCaptureActivity.this).handle(url, json, status,
						new JsonResultParser(MultiCaptureActivity.this) {
							@Override
							protected void onSuccess(JSONObject json) throws Exception {
								showStatus(index + 1);
								upload(index + 1);
							}

							@Override
							protected void onFailure(int resultCode, String resultMsg) {
								btnUpload.setEnabled(true);
								super.onFailure(resultCode, resultMsg);
							}
						});
				if (json == null || status.getCode() != 200) {
					btnUpload.setEnabled(true);
				}
			}
		});
	}
}
