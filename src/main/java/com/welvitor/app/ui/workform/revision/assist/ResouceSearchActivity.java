/*
 * Lets the user pick a lookup type from a spinner, enter a value and send a ResourceSearchForEBiz
 * operation to the server, then shows the text of the first result. onCreate fills the static
 * label and code arrays through SearchSpinnerValue.initResType before initControls, because the
 * spinner adapter and doSubmit both read them. The confirm button rejects a blank value; otherwise
 * doSubmit builds the JSON body, shows a cancellable progress dialog and posts through aQuery. The
 * callback dismisses that dialog and passes the response to parseSubmitResult, where
 * JsonCallbackHandler and a JsonResultParser override write the result into result_tv.
 */
package com.welvitor.app.ui.workform.revision.assist;

import android.app.Dialog;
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

public class ResouceSearchActivity extends BaseActivity {
	private static final String TAG = "ResouceSearchActivity";
	private static final String mTitleName="资源查询";
	private Resources res;
	private Session session;
	private Dialog mPgDialog;
	private TextView  result_tv;
	private Spinner input_type;
	private Button mConfirmBtn;
	private EditText value_et;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_resource_search_layout);
		showSupportActionBar(mTitleName, true, false);
		res = getResources();
		session = mAppContext.getSession();
		// Must run before initControls: without it spinnerResType and spinnerResTypeValue are
		// still null when the adapter is built and when doSubmit indexes into them.
		SearchSpinnerValue.initResType();
		initControls();
	}
	
	private void initControls() {
		result_tv = (TextView)findViewById(R.id.result_tv);
		input_type=(Spinner)findViewById(R.id.input_type);
		value_et=(EditText)findViewById(R.id.value_et);
		mConfirmBtn = (Button) findViewById(R.id.confirm);

		// The adapter shows the labels from spinnerResType. The selected position is later mapped
		// to the code at the same index in spinnerResTypeValue.
		ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, SearchSpinnerValue.spinnerResType);
		searchAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		input_type.setAdapter(searchAdapter);
		
		AdapterView.OnItemSelectedListener providerResSpinnerListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A new input type clears the previous value
				value_et.setText("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		input_type.setOnItemSelectedListener(providerResSpinnerListener);
		
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A blank value only shows a toast and sends no request.
				if(StringUtils.isBlank(value_et.getText()))
				{
					UIHelper.toastMessage(ResouceSearchActivity.this, R.string.search_value_null);
				}
				else
				{
					doSubmit();
				}
			}
		});
	}
	
	
	private void doSubmit()
	{
		JSONObject json = new JSONObject();
		
		try {
			// The spinner position indexes the parallel code array. For example, position 1 sends
			// "UserTel". Both arrays have two entries, so any position the adapter offers is in
			// range.
			json.put("InputType", SearchSpinnerValue.spinnerResTypeValue[input_type.getSelectedItemPosition()]);
			json.put("InputValue", value_et.getText());
			json.put("OperName", "ResourceSearchForEBiz");
			json.put("AreaId", SessionManager.getInstance().getAreaId());
			String url = "http://203.0.113.10:80/ZPHONE/api/client/sx/assist/operations";
			Map<String, Object> params;
			params = ParamHelper.buildJSONParam(url, json);
			// The dialog is shown before the request starts, so the user can cancel it while
			// waiting, and cancelling aborts the request.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			// A new callback is made on each submit and kept in replyOrderCallback. It always
			// dismisses the progress dialog first, then hands url, json and status to
			// parseSubmitResult.
			replyOrderCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseSubmitResult(url, json, status);
				}
			};
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax(url, params, JSONObject.class,
					replyOrderCallback);
		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}
	}
	
	private AjaxCallback<JSONObject> replyOrderCallback;
	/**
	 * Builds the progress dialog from DialogFactory. Cancelling it calls aQuery.ajaxCancel to
	 * abort pending requests and then dismisses the dialog.
	 */
	private Dialog createPgDialog(int resId)
	{
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel (DialogInterface dialog) {
            	aQuery.ajaxCancel();
                dialog.dismiss();
            }
        });
		return mPgDialog;
	}

	/**
	 * The handler receives both the response and the parser; the onSuccess override below is the
	 * only place result_tv is written.
	 */
	private void parseSubmitResult(String url, JSONObject json, AjaxStatus status)
	{
		JsonResultParser parser = new JsonResultParser(this)
		{
			@Override
            protected void onSuccess(JSONObject json) throws Exception
            {
				// Only the first element of "Result" is shown. A missing or empty array clears
				// result_tv so the previous answer does not remain on screen.
				JSONArray orderArr = json.optJSONArray("Result");
				int len = orderArr != null ? orderArr.length() : 0;
				Log.e(TAG, ""+orderArr);
				if(orderArr!=null && len!=0){
					JSONObject itemObj=(JSONObject) orderArr.get(0);
					// Literal backslash-n pairs in ResultInfo become real line breaks, so "a\\nb"
					// shows as two lines. A missing ResultInfo shows empty text.
					result_tv.setText(itemObj.optString("ResultInfo", "").replace("\\n", "\n"));
					}else{
						result_tv.setText("");
					}
            }
		};
		JsonCallbackHandler handler = new JsonCallbackHandler(this);
		handler.handle(url, json, status, parser);
	}
	/**
	 * Hides the soft keyboard for the window that holds the given view. It does nothing when the
	 * view has no window token, and it logs any exception instead of throwing.
	 */
	private void hideIM(View edt) {
		try {

			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}

		} catch (Exception e) {
			Log.e("HideInputMethod", "failed:" + e.getMessage());
		}
	}
	
}
