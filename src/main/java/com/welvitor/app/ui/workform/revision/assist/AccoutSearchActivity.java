/*
 * Lets the user pick an input type from a spinner, type a value and send one lookup request, then
 * shows the first returned ResultInfo text in result_tv. onCreate fills the SearchSpinnerValue
 * type lists before initControls wires the spinner and the confirm button. A click with a
 * non-blank value runs doSubmit, which builds the JSON body, shows a cancelable progress dialog
 * and posts the request asynchronously through aQuery. The response callback closes the dialog and
 * passes the reply to parseSubmitResult, where JsonCallbackHandler decides whether the success
 * branch runs.
 */
package com.welvitor.app.ui.workform.revision.assist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.UIHelper;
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

/**
 * Describe: 用户查询
 */
public class AccoutSearchActivity extends BaseActivity{

	private static final String TAG = "AccoutSearchActivity";
	private static final String mTitleName = "用户查询";
	
	private EditText value_et;//输入值
	private Spinner input_type;//输入类型
	
	private TextView result_tv;//查询结果
	
	private Button mConfirmBtn;//确定按钮
	
	private Resources res;
	/**
	 * Progress dialog for the request in flight; it is replaced on each submit and dismissed by
	 * the response callback.
	 */
	private Dialog mPgDialog;
	private AjaxCallback<JSONObject> replyOrderCallback;

	private Session session;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_accout_search_layout);
		showSupportActionBar(mTitleName, true, false);
		res = getResources();
		session = mAppContext.getSession();
		// Must run before initControls, whose adapter reads SearchSpinnerValue.spinnerResType.
		SearchSpinnerValue.initResType();//初始化资源类型输入值
		initControls();
	}
	
	/**
	 * Desc: 初始化界面控件
	 */
	private void initControls(){
		result_tv = (TextView) findViewById(R.id.result_tv);
		input_type = (Spinner) findViewById(R.id.input_type);
		value_et = (EditText) findViewById(R.id.value_et);
		
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		
		// The adapter shows the spinnerResType labels, and doSubmit maps the chosen position into
		// spinnerResTypeValue, so both arrays must keep the same order and length.
		ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, SearchSpinnerValue.spinnerResType);
		searchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		input_type.setAdapter(searchAdapter);
		AdapterView.OnItemSelectedListener providerResSpinnerListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Changing the input type clears the typed value, so a value meant for one type is
				// not sent under another.
				value_et.setText("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};
		input_type.setOnItemSelectedListener(providerResSpinnerListener);
		
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input only shows a toast, and no request is built.
				if(StringUtils.isBlank(value_et.getText())) {
					UIHelper.toastMessage(AccoutSearchActivity.this, R.string.search_value_null);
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
			// The position maps to a wire code: picking the third entry (position 2) sends
			// spinnerResTypeValue[2], not the visible label.
			json.put("InputType",
					SearchSpinnerValue.spinnerResTypeValue[input_type.getSelectedItemPosition()]);
			json.put("InputValue", value_et.getText());
			json.put("OperName", "AccoutSearchForEBiz");
			json.put("AreaId", SessionManager.getInstance().getAreaId());

			Map<String, Object> params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/sx/assist/operations", json);
			// The field must be set before the request starts, because the callback below
			// dismisses whatever mPgDialog holds when the reply arrives.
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
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/assist/operations", params,
					JSONObject.class, replyOrderCallback);
		} catch (JSONException e) {
			// Reached when a put fails; no dialog is shown yet, because the dialog is created only
			// after all puts succeed.
			AlertUtils.showAlert(AccoutSearchActivity.this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			// Any other failure, such as a spinner position outside spinnerResTypeValue, ends here
			// with the generic alert.
			AlertUtils.showAlert(AccoutSearchActivity.this, R.string.opt_prompt,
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
		Dialog mPgDialog = new DialogFactory().createProgressDialog(AccoutSearchActivity.this,
				res.getString(R.string.loading_and_wait));
		// Cancelling the dialog, for example with the back key, aborts the requests pending on
		// aQuery before closing the dialog.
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
		// JsonCallbackHandler.handle looks at the status and the reply and decides whether this
		// parser's onSuccess runs.
		JsonResultParser parser = new JsonResultParser(AccoutSearchActivity.this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				JSONArray orderArr = json.optJSONArray("Result");
				// A missing Result array and an empty one both count as length 0, and both clear
				// the output.
				int len = orderArr != null ? orderArr.length() : 0;
				Log.e(TAG, "" + orderArr);
				if (orderArr != null && len != 0) {
					// Only the first element is shown, and a missing ResultInfo yields an empty
					// string.
					JSONObject itemObj = (JSONObject) orderArr.get(0);
					// Each literal backslash-n pair in the text becomes a real line break, so a
					// reply of a\nb written with a literal backslash shows as two lines.
					result_tv.setText(itemObj.optString("ResultInfo", "").replace("\\n", "\n"));
				} else {
					result_tv.setText("");
				}
			}
		};
		new JsonCallbackHandler(AccoutSearchActivity.this).handle(url, json, status, parser);
	}

	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
			Log.e("HideInputMethod", "failed:" + e.getMessage());
		}
	}
	
}
