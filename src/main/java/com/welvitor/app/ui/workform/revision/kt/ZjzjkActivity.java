/*
 * Shows a list of records for the signed-in staff member, fetched from a remote endpoint and
 * filtered by one of two search types that the user picks by tapping one of two rows. onCreate
 * wires the views and the shared callback, then requests type 0. Each tap stores the new type in
 * optType, requests it and swaps the tick icons. Only one request runs at a time: isload blocks
 * new ones, and loadType records which type is in flight. When a reply arrives, it is shown only
 * if its type still matches optType; otherwise a new request for the current type is sent.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.adapter.workform.revision.kt.ZjzjkAdapter;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZjzjkActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = ZjzjkActivity.class.getSimpleName();

	/**
	 * A single callback object is reused for every request, so cancelling the progress dialog
	 * aborts whichever request is currently running.
	 */
	private JsonAjaxCallback<JSONObject> workOrderCallback;

	private final String mTitleName = "支局长监控";
	private Dialog mPgDialog;
	private Resources res;

	private ListView dataList;

	private ZjzjkAdapter adapter;

	/**
	 * An empty array is handed to the adapter at start-up; later data reaches the adapter through
	 * resetList, not through this field.
	 */
	private JSONArray mList;

	/**
	 * The search type the user last chose: 0 for the lin_kaitong row and 1 for the lin_zhangai
	 * row. It is sent to the server as searchType.
	 */
	private int optType=0;

	private ImageView img_kaitong,img_zhangai;

	LinearLayout lin_kaitong, lin_zhangai;

	/**
	 * True while a request is in flight; LaodRometData does nothing while it is set, and the
	 * callback clears it.
	 */
	private boolean isload=false;

	/**
	 * Mode of the request in flight.
	 */
	private int loadType=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showSupportActionBar(mTitleName, true, true);

		setContentView(R.layout.zjzjk_layout);

		res = getResources();
		initControls();

		initAjaxCallback();
		if (mPgDialog == null) {
			mPgDialog = createPgDialog();
		}
		// The first load uses search type 0.
		LaodRometData(optType);


	}

	private void initControls() {

		lin_kaitong=(LinearLayout) findViewById(R.id.lin_kaitong);
		lin_kaitong.setOnClickListener(this);
		lin_zhangai=(LinearLayout) findViewById(R.id.lin_zhangai);

		img_kaitong=(ImageView) findViewById(R.id.img_kaitong);
		img_zhangai=(ImageView) findViewById(R.id.img_zhangai);

		lin_zhangai.setOnClickListener(this);

		dataList = (ListView) findViewById(R.id.lis_orderCount);

		mList = new JSONArray();
		adapter = new ZjzjkAdapter(ZjzjkActivity.this, mList, optType);
		dataList.setAdapter(adapter);

	}

	private void initAjaxCallback() {

		workOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				parseResult(url, json, status);
				// Clearing the flag before the check below lets the follow-up request go out. For
				// example, with a type 0 request running the user taps the second row: optType
				// becomes 1 but that call is skipped. When the type 0 reply arrives, loadType 0
				// differs from optType 1, so type 1 is requested here.
				isload=false;
				if (loadType != optType) {
					LaodRometData(optType);
				}
			}
		};
	}

	private void parseResult(String url, JSONObject json, AjaxStatus status) {

		JsonResultParser parser = new JsonResultParser(mAppContext) {
			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				JSONArray list = json.optJSONArray("resultData");

				// A reply whose type no longer matches the selection is ignored. A missing
				// resultData array leaves the current list unchanged.
				if (list != null && loadType == optType) {
					adapter.resetList(list, optType); // 刷新数据
				}
			}
		};

		JsonCallbackHandler handler = new JsonCallbackHandler(ZjzjkActivity.this);
		handler.handle(url, json, status, parser);

		loading(false);
	}

	private void loading(boolean flag) {
		if (flag) {
			if (mPgDialog == null) {
				mPgDialog = createPgDialog();

			}
		} else {
			mPgDialog.dismiss();

		}
	}

	/**
	 * Sends the request for the current optType, not for the argument, and snapshots that type
	 * into loadType so the reply can be matched to it.
	 */
	private void LaodRometData(int flage) {
		loading(true);
		if(!isload){
			isload=true;
			loadType=optType;
			JSONObject json = new JSONObject();
			Map<String, Object> params = null;
			try {
				// Reads the staff id from the current session; this assumes a session with staff
				// info already exists.
				json.put("staffId", SessionManager.getInstance().getSession().getStaffInfo().getStaffId());
				json.put("searchType",optType);

				params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/zjzjk/page", json);
			} catch (JSONException e) {
				e.printStackTrace();
				loading(false);
			}
			Log.e(TAG, "请求参数json:" + json.toString());

			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/kt/zjzjk/page", params, JSONObject.class, workOrderCallback);
		}



	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.lin_kaitong:{
			optType=0;
			LaodRometData(optType);
			// The icons change even when the request above was skipped because another request was
			// still running; the callback then catches up.
			img_kaitong.setImageResource(R.drawable.tick_box_selected);
			img_zhangai.setImageResource(R.drawable.tick_box_unselected);

		}break;
		case R.id.lin_zhangai:{

			optType=1;
			LaodRometData(optType);
			img_kaitong.setImageResource(R.drawable.tick_box_unselected);
			img_zhangai.setImageResource(R.drawable.tick_box_selected);
		}break;
		}

	}

	private Dialog createPgDialog() {
		DialogFactory factory = new DialogFactory();
		Dialog mPgDialog = factory.createProgressDialog(this, res.getString(R.string.loading_and_wait));
		// Cancelling the dialog aborts the shared callback, so a cancelled reply is not parsed
		// into the list.
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				workOrderCallback.abort();
				dialog.dismiss();
			}
		});

		return mPgDialog;
	}

}
