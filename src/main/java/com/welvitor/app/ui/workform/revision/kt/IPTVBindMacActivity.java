/*
 * Lets a field worker bind a MAC address to an IPTV order. On start it reads the order identifiers
 * from the launching Intent, shows a progress dialog and asks the server for the order's account
 * number, platform and access credentials, which onSuccess keeps in fields. The MAC comes either
 * from a barcode scan, which onActivityResult writes into txt_mac, or from six two-character
 * boxes. submit prefers the scanned text, checks the colon format and posts it with the stored
 * credentials and session data. Both requests share one progress dialog, and while it is showing a
 * second request cannot start; each callback dismisses it. After a successful bind the user
 * confirms a dialog, and the activity returns a refresh result and finishes.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.base.zxing.activity.CaptureActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IPTV(mac)地址绑定
 */
public class IPTVBindMacActivity extends BaseActivity implements View.OnClickListener {
	//资源
	private Resources res = null;
	private final String mTitleName = "IPTV(mac)地址绑定";
	private final String TAG="IPTVBindMacActivity";
	//扫描按键
	private Button btnBindMac = null;
	//MAC地址
	private TextView txt_mac = null;
	private EditText etMac1 = null;
	private EditText etMac2 = null;
	private EditText etMac3 = null;
	private EditText etMac4 = null;
	private EditText etMac5 = null;
	private EditText etMac6 = null;
	
	private TextView txtOrderCode;
	private TextView txtAccNbr;
	private TextView txtConnbr;
	private TextView txtPlatfarm;
	
	
	//按键
	private Button btnConfirm = null;
	private Button btnCancel = null;
	private boolean isload =false;
	
	//传递参数
	private String workOrderId;//工单编号
	private String workOrderCode;//工单定编
	private String conbr;//总单号
	private String orderId;//子单编号
	private String Sonbr;//子单定编
	private String orderCode;
	
	//内部使用的
	private String  macAddress;
	/**
	 * Filled from the lookup reply in parseResult and sent back unchanged by submit; they stay
	 * null until that reply succeeds.
	 */
	private String password;//密码
	private String company;//归属平台
	private String accessNumber;
	private String accessPassword;
	//组件
	private JsonAjaxCallback<JSONObject> workOrderCallback ;
	private Dialog mPgDialog;
	private Context mContext;
	private JsonAjaxCallback<JSONObject> submitCallback ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_iptv_bind_mac);
		res = getResources();
		showSupportActionBar(mTitleName, true, false);
		Bundle data = this.getIntent().getExtras();
		if(data!=null){
			workOrderId = data.getString("WorkOrderID");
			// Keeps the part of WorkOrderCode before the first "Q", so "1234Q5" becomes "1234";
			// this trimmed value is the wonbr sent by both requests.
			workOrderCode = data.getString("WorkOrderCode").substring(0, data.getString("WorkOrderCode").indexOf("Q"));
			conbr = data.getString("CoNbr");
			orderId = data.getString("OrderID");
			orderCode = data.getString("OrderCode");
			// Sonbr is read from the same OrderCode extra as orderCode; it is the value shown on
			// screen and sent by submit as sonbr.
			Sonbr = data.getString("OrderCode");
					
		}
		mContext = getApplicationContext();
		// The order matters: initControls binds the view used on the next line, initAjaxCallback
		// creates the callback that laodRemote passes to the request, and createPgDialog must run
		// before laodRemote checks isShowing.
		initControls();
		txtOrderCode.setText(Sonbr);
		initAjaxCallback();
		mPgDialog = createPgDialog();
		laodRemote();
	}
	
	/**
	 * Looks up the order's account details by orderId and wonbr. It returns early while the
	 * progress dialog is showing, so no second lookup starts; workOrderCallback dismisses the
	 * dialog and hands the reply to parseResult.
	 */
	private void laodRemote() {
		if (mPgDialog.isShowing()) {
			return;
		}
		mPgDialog.show();
		JSONObject json = new JSONObject();
		Map<String,Object> params = null;
		try {
			json.put("orderId",orderId);
			json.put("wonbr", workOrderCode);
			params = ParamHelper.buildJSONParam("http://203.0.113.1:80/ZPHONE/api/client/sx/kt/macSearch", json); 
		} catch (JSONException e) {
			e.printStackTrace();
			mPgDialog.dismiss();
		}
		Log.e(TAG, "请求参数json:"+json.toString());
		aQuery.ajax("http://203.0.113.1:80/ZPHONE/api/client/sx/kt/macSearch", params, JSONObject.class, workOrderCallback);
		
	}

	/**
	 * JsonCallbackHandler decides whether the parser's success or failure branch runs; only
	 * onSuccess adds behaviour here, filling the labels and keeping password, company,
	 * accessNumber and accessPassword for submit.
	 */
	private void parseResult(String url, JSONObject json, AjaxStatus status) {
		
		JsonResultParser parser = new JsonResultParser(this){

			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}
			
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				// 请求成功后显示获取的数据
				txtAccNbr .setText(json.optString("accNbr",""));
				password = json.optString("password");
				company = json.optString("company");
				txtPlatfarm .setText(company);
			    accessNumber = json.optString("accessNumber");
				txtConnbr .setText(accessNumber);
				accessPassword=json.optString("accessPassword");
				
			}
			
			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}
			
		};
		JsonCallbackHandler convertHandler = new JsonCallbackHandler(this);
		convertHandler.handle(url, json, status, parser);
	}
	
	/**
	 * On a successful bind it shows a confirmation dialog; only when the user presses its button
	 * does the activity return the REFRESH result code to its caller and finish.
	 */
	private void submitParseResult(String url, JSONObject json, AjaxStatus status) {
		
		JsonResultParser parser = new JsonResultParser(this){

			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}
			
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						IPTVBindMacActivity.this);
				builder.setMessage("操作成功");
				builder.setTitle("提示");
				builder.setPositiveButton(R.string.confirm,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();
				
			}
			
			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}
			
		};
		JsonCallbackHandler submitHandler = new JsonCallbackHandler(this);
		submitHandler.handle(url, json, status, parser);
	}
	/**
	 * Both callbacks dismiss the shared mPgDialog before parsing, which also releases the
	 * isShowing guard in laodRemote and submit.
	 */
	private void initAjaxCallback(){
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				parseResult(url, json, status);
				
			}
		};
		submitCallback = new JsonAjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
				submitParseResult(url, json, status);
				
				
			}
		};
	}
	
	private void initControls() {
		txtOrderCode =(TextView)findViewById(R.id.txt_code);
		txtAccNbr =(TextView)findViewById(R.id.txt_accnbr);
		txtConnbr =(TextView)findViewById(R.id.txt_connbr);
		txtPlatfarm =(TextView)findViewById(R.id.txt_platfarm);
		
		btnBindMac = (Button) findViewById(R.id.scan_btn);
		btnBindMac.setOnClickListener(this);
		
		txt_mac = (TextView) findViewById(R.id.txt_mac);
		etMac1 = (EditText) findViewById(R.id.et_mac1);
		etMac2 = (EditText) findViewById(R.id.et_mac2);
		etMac3 = (EditText) findViewById(R.id.et_mac3);
		etMac4 = (EditText) findViewById(R.id.et_mac4);
		etMac5 = (EditText) findViewById(R.id.et_mac5);
		etMac6 = (EditText) findViewById(R.id.et_mac6);
		
		btnConfirm = (Button) findViewById(R.id.confirm);
		btnConfirm.setOnClickListener(this);
		
		btnCancel = (Button) findViewById(R.id.cancel);
		btnCancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:{
			finish();
			break;
		}
		case R.id.confirm:{
			submit();
			break;
		}
		// The scanner's reply comes back through onActivityResult under
		// BARCODE_SCANNER_REQUEST_CODE.
		case R.id.scan_btn:{
			//扫描按键响应
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, BARCODE_SCANNER_REQUEST_CODE);
			break;
		}
		default:
			break;
		}

	}

	private void submit() {
		if (mPgDialog.isShowing()) {
			return;
		}
		// A non-blank scanned value wins. The six boxes are used only when txt_mac is empty,
		// joined with colons, so boxes "00","11","22","33","44","55" give "00:11:22:33:44:55".
		if(!txt_mac.getText().toString().trim().equals("")){
			macAddress = txt_mac.getText().toString().trim();
			
		}else{
			macAddress = etMac1.getText()+":"+etMac2.getText()+":"+etMac3.getText()+":"+etMac4.getText()+":"+etMac5.getText()+":"+etMac6.getText();
		}
		//拼接提交格式为mac地址
		if(!isMacString(macAddress)){
			// Invalid input shows an alert and returns before the progress dialog opens, so no
			// request is sent.
			new DialogFactory().createAlertDialog(this, "提示", "MAC地址不合法,请重新输入。MAC样例\n正确格式:[00:11:22:33:44:55]", "确定").show();
			return;
		}
		mPgDialog.show();
		
		JSONObject json = new JSONObject();
		Map<String,Object> params = null;
		try {
			json.put("orderId", orderId);
			json.put("areaId",SessionManager.getInstance().getAreaId());
			// company holds the platform name from the lookup. The one name tested maps to code
			// "1"; every other value, including null before the lookup fills it, maps to "2".
			if("中兴平台".equals(company)){
				json.put("company", "1");
			}else
			{
				json.put("company", "2");

			}
			json.put("accNbr",txtAccNbr.getText());
			json.put("password",password);
			json.put("accessNumber", accessNumber);
			json.put("accessPassword", accessPassword);
			json.put("staffId",SessionManager.getInstance().getStaffId());
			json.put("conbr", conbr);
			json.put("sonbr", Sonbr);
			json.put("wonbr", workOrderCode);
			// The MAC is sent in lower case, so "AA:BB:CC:DD:EE:FF" and "aa:bb:cc:dd:ee:ff" bind
			// the same address.
			json.put("macAddress", macAddress.toLowerCase());
			json.put("staffName",SessionManager.getInstance().getSession().getStaffInfo().getStaffName());
			json.put("orgId",SessionManager.getInstance().getSession().getCurrentJob().getOrgId());
			params = ParamHelper.buildJSONParam("http://203.0.113.1:80/ZPHONE/api/client/sx/kt/macBind", json); 
		} catch (JSONException e) {
			e.printStackTrace();
			mPgDialog.dismiss();
		}
		aQuery.ajax("http://203.0.113.1:80/ZPHONE/api/client/sx/kt/macBind", params, JSONObject.class, submitCallback);
		
	}
	/**
	 * This request code links the scanner's reply in onActivityResult back to the scan button.
	 */
	public final int BARCODE_SCANNER_REQUEST_CODE = 1002;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == BARCODE_SCANNER_REQUEST_CODE) {
			handleBarcodeScannerResponse(requestCode, resultCode, data);
		}
	}
	
	private void handleBarcodeScannerResponse(int request, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			String result = data.getExtras().getString("result");
			// Exactly 12 letters or digits are split into colon-separated pairs, so "001122AABBCC"
			// becomes "00:11:22:AA:BB:CC". Any other text is shown as scanned, and isMacString
			// rejects it at submit.
			if(result.matches("^[a-zA-Z0-9]{12}$")){
				StringBuffer strbuf = new StringBuffer();
				strbuf.append(result.substring(0, 2)+":");
				strbuf.append(result.substring(2, 4)+":");
				strbuf.append(result.substring(4, 6)+":");
				strbuf.append(result.substring(6, 8)+":");
				strbuf.append(result.substring(8, 10)+":");
				strbuf.append(result.substring(10, 12));
				
				result = strbuf.toString();
				
			}
			txt_mac.setText(result);
		}else{
			// A cancelled or failed scan clears txt_mac, so submit falls back to the six boxes.
			txt_mac.setText("");
		}
		
	}
	
	/**
	 * Accepts exactly six colon-separated pairs of ASCII letters or digits. Null fails, and so do
	 * a blank or one-character box, since either breaks a pair. Letters are not limited to hex, so
	 * "gg" passes.
	 */
	private boolean isMacString(String strMac){
		boolean ismac =false;
		if(strMac!=null){
			if(strMac.matches("^[a-zA-Z0-9]{2}:[a-zA-Z0-9]{2}:[a-zA-Z0-9]{2}:[a-zA-Z0-9]{2}:[a-zA-Z0-9]{2}:[a-zA-Z0-9]{2}$")){
				ismac = true;
			}
		}
		return ismac;
	
	}
	
	private Dialog createPgDialog() {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		// Cancelling the dialog aborts the request held in workOrderCallback and dismisses the
		// dialog.
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				workOrderCallback.abort();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

}
