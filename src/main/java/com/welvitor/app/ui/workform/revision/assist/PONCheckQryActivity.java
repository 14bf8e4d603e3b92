/*
 * One-step check screen: the user types a value that is sent under the key ip with a fixed menuId,
 * and the server's Result text is shown. initControls hides the result panel and lets the confirm
 * button call doSubmit only for non-blank input. doSubmit shows a cancellable progress dialog and
 * starts the request through aQuery. The reply callback dismisses the dialog before
 * parseSubmitResult fills pon_info_tv. Unlike the other query screens in this package there is no
 * check-type spinner, so the body carries only ip and menuId.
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
 * PON一键检测
 */
public class PONCheckQryActivity extends BaseActivity{
	
	private Session session;
	private static final String TAG = "PONCheckQryActivity";
	private static final String mTitleName = "PON一键检测";
	/**
	 * Replaced on every submit; the reply callback dismisses the dialog held here at the time it
	 * runs.
	 */
	private Dialog mPgDialog;
	private Resources res;
	private TextView pon_info_tv ;
	private LinearLayout search_result_pn;
	private EditText value_et;
	private Button mConfirmBtn;
	private AjaxCallback<JSONObject> replyOrderCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pon_check_qry_layout);
        showSupportActionBar(mTitleName, true, false);
		res = getResources();
		session = mAppContext.getSession();	
		SearchSpinnerValue.initResType();	
		// Called after setContentView so findViewById can resolve the layout's views.
		initControls();
	}
	
	private void initControls() {
		pon_info_tv = (TextView)findViewById(R.id.pon_info_tv);
		search_result_pn = (LinearLayout)findViewById(R.id.search_result_pn);
		value_et = (EditText) findViewById(R.id.value_et);
		mConfirmBtn = (Button)findViewById(R.id.confirm);
		// The panel stays hidden until a successful reply sets pon_info_tv.
		search_result_pn.setVisibility(View.GONE);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank input ends with a toast and no request.
				if(StringUtils.isBlank(value_et.getText())){
					UIHelper.toastMessage(PONCheckQryActivity.this, R.string.search_value_null);
				}else{
					doSubmit();
				}
			}
		});
	}


	private void doSubmit() {
		JSONObject json =  new JSONObject();
		try{
			json.put("ip",value_et.getText());
			json.put("menuId","1003");
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/networkmain/list", json);

			//创建等待对话框
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			// Shown before the request so it can be cancelled while waiting.
			mPgDialog.show();

			replyOrderCallback = new JsonAjaxCallback<JSONObject>(){
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					//取消等待对话框
					mPgDialog.dismiss();
					//处理提交结果
					parseSubmitResult(url, json, status);
				}
			};

			Log.e(TAG, "请求参数json:"+json.toString());

			// The reply reaches replyOrderCallback, which closes the dialog before parsing.
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/networkmain/list", params, JSONObject.class, replyOrderCallback);


		}catch(JSONException e){
			// A JSON build error and any other exception raised while preparing or starting the
			// request each produce an alert with a different message.
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		}catch(Exception ex){
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}
	}

	/**
	 * Cancelling the wait dialog calls aQuery.ajaxCancel, so the pending request is abandoned
	 * along with the dialog.
	 */
	private Dialog createPgDialog(int resId) {
		Dialog mPgDialog = (new DialogFactory()).createProgressDialog(PONCheckQryActivity.this, res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	/**
	 * JsonCallbackHandler handles the status and error cases; onSuccess only copies the reply's
	 * Result string into pon_info_tv and reveals the panel, and a missing Result shows as empty
	 * text.
	 */
	private void  parseSubmitResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, ""+json.toString());
				if(json!=null){
					pon_info_tv.setText(json.optString("Result"));
					search_result_pn.setVisibility(View.VISIBLE);
				}				
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}
	
}
