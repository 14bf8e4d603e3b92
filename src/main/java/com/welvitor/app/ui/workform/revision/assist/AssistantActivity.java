/*
 * Two-level query screen: search_type picks a query category from spinnerUpper, and each selection
 * reloads input_type with that category's entries from spinnerLower. The confirm button sends the
 * category code, the input code, the typed value and staff details from the session to the assist
 * operations endpoint. It then shows the first ResultInfo text in result_tv. The input_type
 * listener switches between the single-value fields and the linComQuery panel and sets isComQuery,
 * which stops submission for the IPTV platform-change entry. The request is posted asynchronously
 * through aQuery behind a cancelable progress dialog. Its callback closes the dialog and lets
 * JsonCallbackHandler route the reply to onSuccess.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 装维助手
 */
public class AssistantActivity extends BaseActivity{

	private static final String TAG = "AssistantActivity";
	private static final String mTitleName = "装维助手";
	
	/**
	 * Category spinner; its position indexes the first dimension of each SearchSpinnerValue lower
	 * array.
	 */
	private Spinner search_type;//查询类型
	/**
	 * Entry spinner; its adapter is replaced whenever the category changes, so its position only
	 * has meaning within the current category.
	 */
	private Spinner input_type;//输入类型
	private EditText value_et;//输入值
	
	private TextView result_tv;//查询结果
	
	private Button mConfirmBtn;//确定按钮
	
	private Resources res;
	private Dialog mPgDialog;
	private AjaxCallback<JSONObject> replyOrderCallback;

	private Session session;
	
	/**
	 * Panel for the combined query, with two parameter spinners and text fields, shown or hidden
	 * by the type listeners.
	 */
	private LinearLayout linComQuery;
	private Spinner search_param;
	private EditText edit_param;
	private TextView txt_param;
	private Spinner search_param1;
	private EditText edit_param1;
	private TextView txt_param1;
	
	private EditText value_et1;
	
	/**
	 * True only while the IPTV platform-change entry is selected in input_type; the confirm
	 * handler then sends nothing.
	 */
	private boolean isComQuery = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_assist_layout);
		showSupportActionBar(mTitleName, true, false);
		res = getResources();
		session = mAppContext.getSession();
		// Must run before initControls, which builds adapters from spinnerUpper, seachType and
		// spinnerLower.
		SearchSpinnerValue.init();//初始化装维助手查询类型、输入值
		initControls();
	}
	
	/**
	 * Desc: 初始化界面控件
	 */
	private void initControls(){
		linComQuery = (LinearLayout) findViewById(R.id.com_query_line);
		
		search_param = (Spinner) findViewById(R.id.search_param);
		search_param1 = (Spinner) findViewById(R.id.search_param1);
		edit_param = (EditText) findViewById(R.id.edit_param);
		edit_param1 = (EditText) findViewById(R.id.edit_param1);
		result_tv = (TextView) findViewById(R.id.result_tv);
		
		txt_param = (TextView) findViewById(R.id.txt_param);
		txt_param1 = (TextView) findViewById(R.id.txt_param1);
		value_et1 = (EditText) findViewById(R.id.value_et1);
		
		input_type = (Spinner) findViewById(R.id.input_type);
		search_type = (Spinner) findViewById(R.id.search_type);
		value_et = (EditText) findViewById(R.id.value_et);
		
		search_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Chooses field visibility by matching the selected label text itself, trimmed,
				// rather than a code.
				String sInfo = parent.getItemAtPosition(position).toString();
				if(sInfo.trim().equals("综合查询")){
					value_et.setVisibility(View.GONE);
					value_et1.setVisibility(View.GONE);
					
					txt_param.setVisibility(View.GONE);
					txt_param1.setVisibility(View.GONE);
					
					linComQuery.setVisibility(View.VISIBLE);
				}else{
					value_et.setVisibility(View.VISIBLE);
					value_et.setVisibility(View.VISIBLE);
					value_et1.setVisibility(View.VISIBLE);
					
					txt_param.setVisibility(View.VISIBLE);
					txt_param1.setVisibility(View.VISIBLE);
					
					linComQuery.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
		input_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String sInfo = parent.getItemAtPosition(position).toString();
				// Matching uses the displayed label, so renaming an entry in spinnerLower drops it
				// into the default branch.
				if(sInfo.trim().equals("端口测试")){
					// Port test expects the address and the port in one field, separated by a
					// comma as the hint shows.
					value_et.setHint("IP地址,端口");
					value_et.setVisibility(View.VISIBLE);
					value_et.setVisibility(View.VISIBLE);
					value_et1.setVisibility(View.VISIBLE);
					
					txt_param.setVisibility(View.VISIBLE);
					txt_param1.setVisibility(View.VISIBLE);
					
					linComQuery.setVisibility(View.GONE);
					isComQuery = false;
				}else if(sInfo.trim().equals("IPTV换平台结果查询")){
					value_et.setVisibility(View.GONE);
					value_et1.setVisibility(View.GONE);
					
					txt_param.setVisibility(View.GONE);
					txt_param1.setVisibility(View.GONE);
					
					linComQuery.setVisibility(View.VISIBLE);
					
					isComQuery = true;
				}else{
					value_et.setHint("请输入查询的值");
					value_et.setVisibility(View.VISIBLE);
					value_et.setVisibility(View.VISIBLE);
					value_et1.setVisibility(View.VISIBLE);
					
					txt_param.setVisibility(View.VISIBLE);
					txt_param1.setVisibility(View.VISIBLE);
					
					linComQuery.setVisibility(View.GONE);
					isComQuery = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				value_et.setHint("");
			}
		});
		
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		
		// Category labels; doSubmit reads the matching code from spinnerUpperValue at the same
		// position.
		ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, SearchSpinnerValue.spinnerUpper);
		searchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		search_type.setAdapter(searchAdapter);
		
		ArrayAdapter<String> searchParam = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, SearchSpinnerValue.seachType);
		searchParam.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		search_param.setAdapter(searchParam);
		// Both parameter spinners share one adapter over seachType, so they always offer the same
		// list.
		search_param1.setAdapter(searchParam);
		
		// 切换查询类型时重新加载对应的输入类型
		AdapterView.OnItemSelectedListener providerResSpinnerListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Rebuilds the entry list for the chosen category: choosing position 2 in
				// search_type loads spinnerLower[2], and setting a new adapter moves input_type
				// back to its first entry.
				ArrayAdapter<String> faultKindAdapter = new ArrayAdapter<String>(
						AssistantActivity.this, android.R.layout.simple_spinner_item,
						SearchSpinnerValue.spinnerLower[position]);
				faultKindAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				input_type.setAdapter(faultKindAdapter);
				// Clears the value so it is not sent under the new category's input type.
				value_et.setText("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};
		search_type.setOnItemSelectedListener(providerResSpinnerListener);
		
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The blank check runs first, so a blank value_et gives the toast even in IPTV
				// mode, where the field is hidden; a non-blank value in that mode sends nothing.
				if(StringUtils.isBlank(value_et.getText())) {
					UIHelper.toastMessage(AssistantActivity.this, R.string.search_value_null);
				} else if(!AssistantActivity.this.isComQuery){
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
			// Codes, not labels, are sent: with search_type at 1 and input_type at 0, the body
			// carries spinnerUpperValue[1] as SearchType and spinnerLowerValue[1][0] as InputType.
			json.put("SearchType",
					SearchSpinnerValue.spinnerUpperValue[search_type.getSelectedItemPosition()]);
			json.put(
					"InputType",
					SearchSpinnerValue.spinnerLowerValue[search_type.getSelectedItemPosition()][input_type
							.getSelectedItemPosition()]);
			json.put("InputValue", value_et.getText());
			// Area and org come from the current job, and the staff fields come from the staff
			// info; if either object is null, the call throws and ends in the unknown-error alert.
			json.put("areaCode", session.getCurrentJob().getAreaId());
			json.put("OperName", "search");
			json.put("staffId", session.getStaffInfo().getStaffId());
			json.put("staffName", session.getStaffInfo().getStaffName());
			json.put("orgId", session.getCurrentJob().getOrgId());
			// optName carries the entry's displayed label, taken from spinnerLower at the same two
			// indices used for InputType.
			json.put(
					"optName",
					SearchSpinnerValue.spinnerLower[search_type.getSelectedItemPosition()][input_type
							.getSelectedItemPosition()]);

			Map<String, Object> params = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/sx/assist/operations", json);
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
			// The call is asynchronous, and the reply reaches replyOrderCallback later on.
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/sx/assist/operations", params,
					JSONObject.class, replyOrderCallback);
		} catch (JSONException e) {
			AlertUtils.showAlert(AssistantActivity.this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(AssistantActivity.this, R.string.opt_prompt,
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
		Dialog mPgDialog = new DialogFactory().createProgressDialog(AssistantActivity.this,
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
		JsonResultParser parser = new JsonResultParser(AssistantActivity.this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				JSONArray orderArr = json.optJSONArray("Result");
				int len = orderArr != null ? orderArr.length() : 0;
				Log.e(TAG, "" + orderArr);
				// A missing Result array and an empty one both clear the output.
				if (orderArr != null && len != 0) {
					JSONObject itemObj = (JSONObject) orderArr.get(0);
					// Shows only the first element's ResultInfo, with each literal backslash-n
					// pair turned into a real line break.
					result_tv.setText(itemObj.optString("ResultInfo", "").replace("\\n", "\n"));
				} else {
					result_tv.setText("");
				}
			}
		};
		new JsonCallbackHandler(AssistantActivity.this).handle(url, json, status, parser);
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
