package com.welvitor.app.ui.base;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.adapter.base.OptionWordAdapter;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Notices. Started with a notice's title and content (UIHelper.showNotice/showNotification) it
 * shows that notice; otherwise it lists the notices of /common/notice/list, where a notice with a
 * page (URI) opens it in OptionWordActivity.
 */
public class NoticeActivity extends BaseActivity {

	private static final String NOTICE_LIST_API = "http://203.0.113.10:80/ZPHONE/api/client/common/notice/list";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSupportActionBar(getString(R.string.notice), true, false);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("title")) {
			TextView text = new TextView(this);
			text.setText(extras.getString("title", "") + "\n" + extras.getString("content", ""));
			setContentView(text);
			return;
		}
		final ListView list = new ListView(this);
		setContentView(list);
		try {
			aQuery.ajax(NOTICE_LIST_API, ParamHelper.buildJSONParam(NOTICE_LIST_API, new HashMap<String, Object>()),
					JSONObject.class, new JsonAjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject json, AjaxStatus status) {
							new JsonCallbackHandler(NoticeActivity.this).handle(url, json, status,
									new JsonResultParser(NoticeActivity.this) {
										@Override
										protected void onSuccess(JSONObject json) throws Exception {
											JSONArray notices = json.optJSONArray("noticeList");
											list.setAdapter(new OptionWordAdapter(NoticeActivity.this,
													notices == null ? new JSONArray() : notices));
										}
									});
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
