/*
 * Looks up resource details for an input type, input value and area, and shows the service's text
 * answer in result_tv. onCreate reads these from the intent extras and requests data only when
 * extras exist. loadOrderData builds the request parameters, shows a cancellable progress dialog
 * and sends the request with aQuery. Its callback dismisses the dialog and hands the response to
 * parseSubmitResult, which shows the first Result item's ResultInfo. A REFRESH result from a
 * started activity is passed back to the caller and closes this screen.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnCodeOrderFullDetailActivity extends BaseActivity {

	private static final String mTitleName = "资源详情";
	private String inputType;
	private String inputValue;
	private String areaId;
	private static final String TAG = "SnCodeOrderFullDetailActivity";

	/**
	 * Right-hand button in the action bar's custom view; its image is saved here and restored in
	 * onDestroy.
	 */
	private ImageButton ibtnRefresh;
	private Drawable backDrawable; // 用于记录原始退出工单按钮图片

	private int curSelectedPos = 0; // 当前选中的菜单

	private Map<String, String> dataMap;

	private Map<String, String> map_;

	private AjaxCallback<JSONObject> replyOrderCallback;

	private Resources res;

	private Dialog mPgDialog;
	private TextView result_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSupportActionBar(mTitleName, true, false);
		ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView()
				.findViewById(R.id.right_btn);
		backDrawable = ibtnRefresh.getDrawable();
		res = getResources();
		// 设置内容视图
		this.setContentView(R.layout.sx_work_order_sncode_detail);
		this.initControls();
		Bundle bundle = this.getIntent().getExtras();
		// Without extras no request is made and result_tv keeps its layout text.
		if (bundle != null) {
			this.inputType = bundle.getString("InputType");
			this.inputValue = bundle.getString("InputValue");
			this.areaId = bundle.getString("AreaId");
			this.initAjaxCallback();
			this.loadOrderData();
		}
	}

	@Override
	protected void onDestroy() {
		ibtnRefresh.setImageDrawable(backDrawable); // 还原刷新按钮

		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initControls() {
		this.result_tv = (TextView) this.findViewById(R.id.result_tv);

	}

	/**
	 * 装载工单数据
	 */
	private void loadOrderData() {
		JSONObject json = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so a missing extra leaves that
			// key out of the request.
			json.put("InputType", this.inputType);
			json.put("InputValue", this.inputValue);
			json.put("OperName", "ResourceSearchForEBiz");
			json.put("AreaId", this.areaId);

			Map<String, Object> params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/sx/assist/operations", json);
			// Cancelling this dialog also cancels the pending request, through the listener set in
			// createPgDialog.
			this.mPgDialog = createPgDialog(R.string.submitting_and_wait);
			this.mPgDialog.show();
			// 发起服务调用
			this.replyOrderCallback = new JsonAjaxCallback<JSONObject>() {

				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					// The dialog is dismissed before parsing; failed statuses and null json also
					// reach parseSubmitResult.
					mPgDialog.dismiss();

					parseSubmitResult(url, json, status);
				}

			};

			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/assist/operations", params, JSONObject.class,this.replyOrderCallback);

		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}
	}

	private void initAjaxCallback() {
		this.replyOrderCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseSubmitResult(url, json, status);
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the REFRESH result code has any effect; requestCode is not checked, and other
		// results are ignored.
		if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH.intValue()) {
			this.setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
			this.finish();
		}
	}

	private void parseSubmitResult(String url, JSONObject json,
			AjaxStatus status) {
		// onSuccess runs with a JSONObject supplied through JsonResultParser; JsonCallbackHandler
		// receives url, json, status and this parser together.
		JsonResultParser parser = new JsonResultParser(this) {

			@Override
			protected void onSuccess(JSONObject json) throws Exception {

				JSONArray orderArr = json.optJSONArray("Result");

				int len = orderArr != null ? orderArr.length() : 0;
				Log.e(TAG, "" + orderArr);

				// Only the first Result element is shown: [{"ResultInfo":"A\\nB"}] turns the
				// literal backslash-n into a line break and displays two lines. A missing or empty
				// Result clears the text.
				if (orderArr != null && len != 0) {
					JSONObject itemObj = (JSONObject) orderArr.get(0);

					result_tv.setText(itemObj.optString("ResultInfo", "")
							.replace("\\n", "\n"));

				} else {
					result_tv.setText("");
				}
			}
		};

		JsonCallbackHandler handler = new JsonCallbackHandler(this);
		handler.handle(url, json, status, parser);
	}

	private Dialog createPgDialog(int resId) {
		Dialog mPgDialog;
		mPgDialog = new DialogFactory().createProgressDialog(this, res.getString(resId));
		// Cancelling, for example with the back key, calls aQuery.ajaxCancel before closing the
		// dialog.
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				SnCodeOrderFullDetailActivity.this.aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

}
