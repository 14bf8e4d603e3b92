/*
 * Screen that sends a typed account id and a chosen check type to the server and shows the
 * returned text. onCreate loads the layout and calls initControls, which fills the check-type
 * spinner and makes the confirm button call doSubmit only when the input is not blank. doSubmit
 * builds the JSON body, shows a cancellable progress dialog and starts the request through aQuery.
 * The reply callback dismisses the dialog and passes the reply to parseSubmitResult. Cancelling
 * the dialog cancels the pending request instead.
 */
package com.welvitor.app.ui.workform.revision.assist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
 * PON账号测试查询
 */
public class PONAccTestQryActivity extends BaseActivity{

	private Session session;
	private static final String TAG = "PONAccTestQryActivity";
	private static final String mTitleName = "PON账号测试";
	/**
	 * Progress dialog of the most recent submit; each doSubmit replaces it, and the reply callback
	 * dismisses whatever dialog is stored here when the reply arrives.
	 */
	private Dialog mPgDialog;
	private Resources res;
	private TextView broadband_info_tv ;
	private LinearLayout search_result_pn;
	private EditText value_et;
	private Button mConfirmBtn;
	private AjaxCallback<JSONObject> replyOrderCallback;
	private Spinner check_type;
	/**
	 * Spinner labels; a label's array index equals its spinner position, and doSubmit sends the
	 * label text itself as cheType.
	 */
	private String[] checkTypeArr;
	private ArrayAdapter<String> checkTypeAdapter ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pon_account_test_qry_layout);
		showSupportActionBar(mTitleName, true, false);
		res = getResources();
		session = mAppContext.getSession();
		SearchSpinnerValue.initResType();
		// Runs after setContentView, because initControls looks up views that only exist once the
		// layout is set.
		initControls();
	}

	private void initControls() {
		broadband_info_tv = (TextView)findViewById(R.id.broadband_info_tv);
		search_result_pn = (LinearLayout)findViewById(R.id.search_result_pn);
		value_et = (EditText) findViewById(R.id.value_et);
		check_type= (Spinner)findViewById(R.id.check_type);
		// The array length must equal the number of labels assigned below (18, indices 0 to 17);
		// adding a label without growing the array throws ArrayIndexOutOfBoundsException.
		checkTypeArr =new String[18];
		checkTypeArr[0]="全部";
		checkTypeArr[1]="上行最大速率";
		checkTypeArr[2]="下行最大速率";
		checkTypeArr[3]="当前速率";
		checkTypeArr[4]="衰减";
		checkTypeArr[5]="NSR";
		checkTypeArr[6]="参数";
		checkTypeArr[7]="OLT型号";
		checkTypeArr[8]="OLT温度";
		checkTypeArr[9]="OLTCPU利用率";
		checkTypeArr[10]="OLT PON板状态";
		checkTypeArr[11]="主控板";
		checkTypeArr[12]="ONU型号";
		checkTypeArr[13]="发送光功率";
		checkTypeArr[14]="接收光功率";
		checkTypeArr[15]="ONU温度";
		checkTypeArr[16]="光纤长度";
		checkTypeArr[17]="ONUCPU利用率";

		checkTypeAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,checkTypeArr);
		checkTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		check_type.setAdapter(checkTypeAdapter);
		// The listener ignores selection events; the current choice is read only at submit time.
		check_type.setOnItemSelectedListener(new CheckTypeSelectedListener());


		mConfirmBtn = (Button)findViewById(R.id.confirm);
		// Hidden until a successful reply fills broadband_info_tv.
		search_result_pn.setVisibility(View.GONE);

		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank input stops here with a toast, so no request is sent.
				if(StringUtils.isBlank(value_et.getText())){
					UIHelper.toastMessage(PONAccTestQryActivity.this, R.string.search_value_null);
				}else{
					doSubmit();
				}
			}
		});
	}

	class CheckTypeSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> av, View v, int i, long l) {
		}

		@Override
		public void onNothingSelected(AdapterView<?> av) {

		}
	}


	private void doSubmit() {
		JSONObject json =  new JSONObject();
		try{

			json.put("accId",value_et.getText());
			json.put("menuId","1004");
			// Position 0 is selected by default, so without user action cheType is
			// checkTypeArr[0]; picking the fifth row sends checkTypeArr[4].
			json.put("cheType",checkTypeArr[check_type.getSelectedItemPosition()]);
			Map<String, Object> params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/networkmain/list", json);

			//创建等待对话框
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			// Shown before the request starts so the user can cancel it while waiting.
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

			// Posts to the same endpoint the params were built for; the reply goes to
			// replyOrderCallback.
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/networkmain/list", params, JSONObject.class, replyOrderCallback);


		}catch(JSONException e){
			// Errors from building the JSON body get their own message; any other exception thrown
			// while preparing or starting the request gets a generic one.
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
	 * Builds the wait dialog; its cancel handler calls aQuery.ajaxCancel so backing out of the
	 * dialog also abandons the request, then closes the dialog.
	 */
	private Dialog createPgDialog(int resId) {
		Dialog mPgDialog = (new DialogFactory()).createProgressDialog(PONAccTestQryActivity.this, res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	/**
	 * Status checks and error reporting are left to JsonCallbackHandler; this screen only supplies
	 * onSuccess, which puts the reply's Result string into broadband_info_tv and reveals the
	 * result panel.
	 */
	private void parseSubmitResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, ""+json.toString());
				if(json!=null){
					// optString yields an empty string when Result is absent, so the panel then
					// appears with no text.
					broadband_info_tv.setText(json.optString("Result"));
					search_result_pn.setVisibility(View.VISIBLE);
				}

			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}

}
