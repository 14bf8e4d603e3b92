/*
 * Lets the user resume a paused fault order. The order id and version arrive as intent extras, and
 * the user must type a non-blank activation note before the confirm button calls the inherited
 * sendRequest. The overridden base hooks supply the service URL and a params map. Its JSON names
 * the unpause function and carries the order, the note, the staff, and the last segment of the
 * organisation path. The reply's result code picks one of two dialogs: a success dialog that
 * returns RESULT_OK with a refresh flag to the caller and closes, or an error dialog that leaves
 * the screen open for another try.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障单解挂 
 */
public class EomsFaultOrderUnPauseActivity extends ManagerActivity {
	
	private final static int SEARCH_TYPE_MAIN = 1;	
	private Button btn_can;			//取消
	private Button btn_ok;			//确定
	private EditText edt_info;		//激活说明
	private DataSource mDataSource= DataSource.getInstance();	
	private String SERVICE_NAME= "EOMS_FAULT_ORDER_MOBILE_MANA";
	private static String do_unPause ="doUnPauseForEbiz";
	/**
	 * Filled in onCreate from the launching intent and sent unchanged as faultOrderId and version
	 * in the request JSON.
	 */
	private String faultOrderId="";
	/**
	 * Holds the trimmed note captured at confirm time, so the request carries the text as it was
	 * when the button was pressed, not later edits.
	 */
	private String unPauseInfo = "";
	private String version = "";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_order_unpause);
		TextView titleText = (TextView)findViewById(R.id.unpause_title);
		titleText.setText(mDataSource.getStaffName());
		
		faultOrderId=getIntent().getStringExtra("faultOrderId");		
		version=getIntent().getStringExtra("version");
		initForm();	
	}
	/**
	 * 界面初始化
	 */
	private void initForm() {		      
		edt_info = (EditText) findViewById(R.id.unpause_content);
		btn_can = (Button) findViewById(R.id.unpause_btn_can);
		btn_can.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.unpause_btn_ok);
		btn_ok.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.unpause_btn_ok: //解挂
				//判断激活说明是否填写
					if("".equals(edt_info.getText().toString().trim())){	
						showDialog("系统提示","激活说明不能为空，请填写激活说明！");					
					}else {
						unPauseInfo = edt_info.getText().toString().trim();
						//点击确定解挂事件触发
						doUnPause();
					}
				break;		
			case R.id.unpause_btn_can: //取消
				
				finish();
				break;
			default:
				break;	
		}
	}

	//故障单解挂事件代码开始
	public void doUnPause(){
		showProgress();
		sendRequest(this, SEARCH_TYPE_MAIN, 0, do_unPause);
	}	
	
	@Override
	public String getRequestContent(int next_step) {
		String url =DataSource.getSysAdress() +"/MOBILE_YYW/rest/mobileService/andrmob";
		return url;
	}
	
	@Override
	public boolean parseResponse(int next_step, String result) {			
		// A null result is taken as a network failure. Any non-null reply is parsed, and a missing
		// result or resObj field throws JSONException, which is only printed, so no dialog
		// appears.
		if(result!=null){
			removeDialog(2);
			try{
				JSONObject OBJresult = new JSONObject(result);
				String returnStr=OBJresult.getString("result");							
				// "000", compared ignoring case, is the success code; any other value falls
				// through to the server message.
				if ("000".equalsIgnoreCase(returnStr)) {
					removeDialog(2);						
					showSuccessDialog("系统提示","解挂成功");							
				} else {
					removeDialog(2);
					String returnInfo=OBJresult.getString("resObj");	
					
					// An empty resObj falls back to a generic failure text; otherwise the server's
					// own message is shown.
					if("".equals(returnInfo)){
						
						showDialog("系统提示","解挂失败");
					}else{
						showDialog("系统提示",returnInfo);
					}	
				}						
			}catch(Exception e){
				e.printStackTrace();
			}					
		}else{
			removeDialog(2);
			showDialog("系统提示","获取数据失败，请检查网络并重试！");			
		}		
		// Returns true on every path, including parse failures.
		return true;
	}
	
	@Override
	public Map getRequestData(int next_step, String method) {	
		try {
			Map params = new HashMap();
			JSONObject jSONObject=new JSONObject();
			jSONObject.put("actionName", SERVICE_NAME);	
			jSONObject.put("function", do_unPause);	
			//获取细分区域
			String orgPathName= DataSource.getOrgPathName();	
			String lastOrgName = ""; 			
			// Keeps the text after the last slash as orgName, so "A/B/C" gives "C". With no slash,
			// or one only at index 0, the whole path is sent as it is.
			int indexLast = orgPathName.lastIndexOf("/");
			if(indexLast > 0){
				lastOrgName = orgPathName.substring(indexLast + 1);
			}else{
				lastOrgName = orgPathName;
			}
			jSONObject.put("faultOrderId",faultOrderId);
			jSONObject.put("activationDetail",unPauseInfo);			
			jSONObject.put("staffId", mDataSource.getStaffId());
			jSONObject.put("staffName", mDataSource.getStaffName());	
			jSONObject.put("orgId", DataSource.getOrgId());
			jSONObject.put("orgName", lastOrgName);
			jSONObject.put("version", version);		
			
			params.put("params", jSONObject.toString());
			return params;
		}catch (JSONException e1) {
			e1.printStackTrace();
			// A JSON failure yields a null params map instead of throwing.
			return null;
		}
	}
//故障单解挂事件代码结束
	/**
	 * 弹出提示框
	 */
	private void showDialog(String titleText,String messageText) {
		final Dialog dialog = new Dialog(this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(messageText);
		mBuilder.setTitle(titleText);		
		mBuilder.setNeutralButton(Res.UIString.STR_OK, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				removeDialog(1);									
			}
		});
		mBuilder.create().show();
	}
	/**
	 * 操作成功后弹出的提示框
	 */
	private void showSuccessDialog(String titleText,String messageText) {
		final Dialog dialog = new Dialog(this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(messageText);
		mBuilder.setTitle(titleText);		
		mBuilder.setNeutralButton(Res.UIString.STR_OK, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				removeDialog(1);	
				// Reuses the intent that started this screen, adds refresh=yes and returns it as
				// the RESULT_OK data so the caller can reload its list.
				Intent returnIntent = EomsFaultOrderUnPauseActivity.this.getIntent();	
				//回到页面，刷新			     
				returnIntent.putExtra("refresh", "yes");									
				EomsFaultOrderUnPauseActivity.this.setResult(RESULT_OK, returnIntent);
				EomsFaultOrderUnPauseActivity.this.finish();
			}
		});
		mBuilder.create().show();
	}
}
