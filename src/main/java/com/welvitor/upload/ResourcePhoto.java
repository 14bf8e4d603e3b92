package com.welvitor.upload;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源相片: the photos of a resource (box, OBD) by its code, as thumbnails; a photo opens
 * ResourcePhotoView, and a photo deleted there ("isDeleteSuccess") reloads the list.
 * Tab of ResourceSearchMain and ChangeOBD (extra accessType = the resource type).
 */
public class ResourcePhoto extends ManagerActivity {

	private static final int QUERY_PHOTO_LIST = 1;
	private static final int VIEW_PHOTO = 1;

	private EditText codeEdit;
	private TextView hintText;
	private final List<JSONObject> photos = new ArrayList<JSONObject>();
	private PhotoAdapter adapter;
	private String accessType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_photo);
		accessType = getIntent().getStringExtra("accessType");
		codeEdit = (EditText) findViewById(R.id.rpCodeEdit);
		hintText = (TextView) findViewById(R.id.rpHintText);
		((Button) findViewById(R.id.rpQueryBtn)).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.rpListView);
		adapter = new PhotoAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ResourcePhoto.this, ResourcePhotoView.class);
				intent.putExtra("id", photos.get(position).optString("id"));
				intent.putExtra("type", Integer.parseInt(accessType == null ? "0" : accessType));
				startActivityForResult(intent, VIEW_PHOTO);
			}
		});
		String code = getIntent().getStringExtra("code");
		if (code != null && code.length() > 0) {
			codeEdit.setText(code);
			doQuery();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rpQueryBtn) {
			doQuery();
		}
	}

	private void doQuery() {
		if (codeEdit.getText().toString().trim().length() == 0) {
			hintText.setText(R.string.rp_code_empty);
			return;
		}
		showProgress(null, "处理中,请稍候.", null, null, true);
		sendRequest(this, QUERY_PHOTO_LIST, 0, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && "true".equals(data.getStringExtra("isDeleteSuccess"))) {
			doQuery();
		}
	}

	@Override
	public String getRequestContent(int type) {
		return DataSource.getSysAdress() + "/MOBILE_YYW/rest/mobileService/andrmob";
	}

	@Override
	public Map getRequestData(int type, String nextTeachName) {
		Map map = new HashMap();
		try {
			JSONObject body = new JSONObject();
			body.put("resource_code", codeEdit.getText().toString().trim());
			body.put("type", accessType == null ? "" : accessType);
			JSONObject data = new JSONObject();
			data.put("body", body);
			data.put("session_id", DataSource.getInstance().getSessionId());
			data.put("user_id", DataSource.getInstance().getSuserId());
			map.put("params", data.toString());
		} catch (Exception e) {
			Log.e("资源相片", "生成JSON出错", e);
		}
		return map;
	}

	@Override
	public boolean parseResponse(int type, String response) {
		if (!super.parseResponse(type, response)) {
			photos.clear();
			try {
				JSONArray list = new JSONObject(response).getJSONObject("body").optJSONArray("photos");
				for (int i = 0; list != null && i < list.length(); i++) {
					photos.add(list.getJSONObject(i));
				}
			} catch (Exception e) {
				Log.e("资源相片", "解析服务器返回的结果出错。", e);
			}
			hintText.setText(photos.isEmpty() ? getString(R.string.rp_no_photo) : "");
			adapter.notifyDataSetChanged();
		}
		this.removeDialog(2);
		return true;
	}

	/** The bytes of a hex string ("0aff..."), as the server sends photos. */
	public static byte[] convertHexStringToByte(String hex) {
		int n = hex.length() / 2;
		byte[] bytes = new byte[n];
		for (int i = 0; i < n; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	private class PhotoAdapter extends BaseAdapter {
		public int getCount() {
			return photos.size();
		}

		public Object getItem(int position) {
			return photos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = new LinearLayout(ResourcePhoto.this);
			ImageView image = new ImageView(ResourcePhoto.this);
			TextView text = new TextView(ResourcePhoto.this);
			JSONObject photo = photos.get(position);
			String thumb = photo.optString("thumb");
			if (thumb.length() > 0) {
				byte[] b = convertHexStringToByte(thumb);
				image.setImageBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
			}
			text.setText(photo.optString("date") + "  " + photo.optString("upload_user"));
			row.addView(image, 64, 64);
			row.addView(text);
			return row;
		}
	}
}
