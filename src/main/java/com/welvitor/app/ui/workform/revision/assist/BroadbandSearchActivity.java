/*
 * Takes an account value, posts it with a fixed menuId to the network list endpoint and shows the
 * reply's Result string in a panel. The panel stays hidden until a successful reply arrives. The
 * confirm button rejects blank input with a toast; otherwise doSubmit builds the JSON body, shows
 * a cancelable progress dialog and sends the request asynchronously through aQuery. The callback
 * closes the dialog and passes the reply to parseSubmitResult, where JsonCallbackHandler decides
 * whether onSuccess fills the panel.
 */
package com.welvitor.app.ui.workform.revision.assist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 宽带信息查询
 */
public class BroadbandSearchActivity extends BaseActivity{

	private static final String TAG = "BroadbandSearchActivity";
    private static final String mTitleName = "宽带信息查询";
	
	private EditText value_et;//输入值
	/**
	 * Result panel; it is hidden in initControls, and once a successful reply makes it visible it
	 * stays shown for later queries.
	 */
	private LinearLayout search_result_pn;
	private TextView broadband_info_tv;
	
	private Button mConfirmBtn;//确定按钮
	
	private Resources res;
	private Dialog mPgDialog;
	private AjaxCallback<JSONObject> replyOrderCallback;

	private Session session;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broadband_info_search_layout);
		showSupportActionBar(mTitleName, true, false);
		res = getResources();
		session = mAppContext.getSession();
		SearchSpinnerValue.initResType();//初始化资源类型输入值
		initControls();
	}
	
	/**
	 * Desc: 初始化界面控件
	 */
	private void initControls(){
		broadband_info_tv = (TextView) findViewById(R.id.broadband_info_tv);
		search_result_pn = (LinearLayout) findViewById(R.id.search_result_pn);
		value_et = (EditText) findViewById(R.id.value_et);
		
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		
		// Hidden at start so no empty result area shows before the first query.
		search_result_pn.setVisibility(View.GONE);
		
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input only shows a toast, and no request is built.
				if(StringUtils.isBlank(value_et.getText())) {
					UIHelper.toastMessage(BroadbandSearchActivity.this, R.string.search_value_null);
				} else {
					doSubmit();
				}
			}
		});
	}
	
	/**
	 * 提交查询请求
	 */
	private void doSubmit() {

		JSONObject json = new JSONObject();
		try {
			// The typed text is sent as accId without trimming.
			json.put("accId", value_et.getText());
			json.put("menuId", "1001");

			Map<String, Object> params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/networkmain/list", json);
			// Set before the request starts, because the callback dismisses whatever this field
			// holds when the reply arrives.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			replyOrderCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseSubmitResult(url, json, status);
				}
			};
			Log.e(TAG, "请求参数json:" + json.toString());
			// The call is asynchronous: doSubmit returns at once, and the reply reaches
			// replyOrderCallback later.
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/networkmain/list", params,
					JSONObject.class, replyOrderCallback);
		} catch (JSONException e) {
			AlertUtils.showAlert(BroadbandSearchActivity.this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(BroadbandSearchActivity.this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}
	}

	/**
	 * Desc: 创建进度框
	 * 
	 * @param resId
	 * @return
	 */
	private Dialog createPgDialog(int resId) {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(BroadbandSearchActivity.this,
				res.getString(R.string.loading_and_wait));
		// Cancelling the dialog aborts the requests pending on aQuery and then closes the dialog.
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	/**
	 * Desc: 解析返回结果
	 * 
	 * @param url
	 * @param json
	 * @param status
	 */
	private void parseSubmitResult(String url, JSONObject json, AjaxStatus status) {
		// JsonCallbackHandler.handle decides, from the status and the reply, whether this
		// onSuccess runs.
		JsonResultParser parser = new JsonResultParser(BroadbandSearchActivity.this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, "" + json.toString());
				if (json != null) {
					// Result is read as a string; a missing key gives an empty string, which still
					// reveals the panel.
					broadband_info_tv.setText(json.optString("Result"));
					search_result_pn.setVisibility(View.VISIBLE);
				}
			}
		};
		new JsonCallbackHandler(BroadbandSearchActivity.this).handle(url, json, status, parser);
	}
	
}
