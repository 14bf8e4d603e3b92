/*
 * Collects four fields (user id, binding account, work order type and parameters), checks that
 * none is empty, then posts them as a JSON string under the "params" key to the andrmob URL built
 * from the DataSource system address. Submit shows a progress dialog and calls sendRequest with
 * type 1. getRequestContent supplies the URL, getRequestData builds the body through getData, and
 * parseResponse turns the reply into a message shown in an alert. Cancel finishes the activity
 * without sending anything.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ITMSDataDecentralizationActivity extends ManagerActivity{
	/**
	 * Sent as funcName in every request body, together with redoServicesDType as DType.
	 */
	private static String RedoServices="redoServices";
	private static int UNBIND_SERVICE_TYPE = 1;
	private static String redoServicesDType="27";
	
	private DataSource mDataSource = DataSource.getInstance();
	
	private Button submitBtn,cancleBtn;  
	private EditText bindAccount,userid,type,parameters;
	
	/**
	 * Filled by checkData only for fields that pass; getData reads the EditTexts again rather than
	 * these copies.
	 */
	private String bindAccountStr,useridStr,typeStr,parametersStr;
	private boolean cancel=false;
	
	private String actionName = "ITMSDataDecentralizationAction";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itsm_data_decentralization_layout);
		
		initView();
		
	}
	
	public void initView(){
		submitBtn=(Button)findViewById(R.id.Btn_Submit);
	    cancleBtn=(Button)findViewById(R.id.Btn_Cancle);

		bindAccount=(EditText)findViewById(R.id.bind_account);
		userid=(EditText)findViewById(R.id.userid);
		type=(EditText)findViewById(R.id.type);
		parameters=(EditText)findViewById(R.id.parameters);
		
		submitBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.Btn_Submit:
			// The progress dialog and request start only when all four fields pass; otherwise the
			// first empty field shows an inline error.
			if(checkData()){
				showProgress(null, "处理中，请稍后...", null, null, false);
				sendRequest(ITMSDataDecentralizationActivity.this, UNBIND_SERVICE_TYPE, 0, null);
			}
			break;
		case R.id.Btn_Cancle:
			finish();
			break;
		}
	}
	
	/**
	 * Checks userid, bindAccount, type and parameters in that order and stops at the first empty
	 * one, so one error shows per tap. For example, with userid and type both empty, only the
	 * userid error appears. Whitespace-only text counts as filled here, although getData trims it
	 * before sending.
	 */
	public boolean checkData(){
		boolean flag =false;
		if("".equals(userid.getText().toString())){
			userid.setError("请输入用户标识！");
		}else{
			useridStr = userid.getText().toString();
			if("".equals(bindAccount.getText().toString())){
				bindAccount.setError("请输入设备绑定账号！");
			}else{
				bindAccountStr = bindAccount.getText().toString();
				if("".equals(type.getText().toString())){
					type.setError("请输入工单类型！");
				}else{
					typeStr =type.getText().toString();
					if("".equals(parameters.getText().toString())){
						parameters.setError("请输入参数值！");
					}else{
						parametersStr =parameters.getText().toString();
						flag = true;
					}
				}
			}
		}
		return flag;
	}


	@Override
	public String getRequestContent(int nextTeach) {
		DataSource mDataSource = DataSource.getInstance();
		String strUrl = mDataSource.getSysAdress();
		strUrl += "/MOBILE_YYW/rest/mobileService/andrmob";
		return strUrl;
	}

	@Override
	public Map getRequestData(int nextTeachName,String result) {
		Log.e("DEBUG", "发送数据是: " + getData(result));
		return getData(result);
	}

	@Override
	public boolean parseResponse(int nextTeachName, String result) {
		Log.d("reponse返回的数据是：", result);
		String reMsg = "";
		// A null or empty reply skips parsing and shows the fixed no-information message.
		if (result != null && !"".equals(result)) {
			try {
				JSONObject response = new JSONObject(result);
				String RESULT = response.getString("RESULT");
				// RESULT "1" gives the success text only when Faultstring equals "success"
				// ignoring case. Any other Faultstring leaves reMsg as the empty string for the
				// alert.
				if(RESULT!=null&&RESULT.equals("1")){
					String faultstring=response.getString("Faultstring");
					if(faultstring!=null&&faultstring.equalsIgnoreCase("success")){
						reMsg = "操作成功!";
					}
				}else{
					// Any RESULT other than "1" shows the server's RESULT_DESC as it stands.
					String RESULT_DESC=response.getString("RESULT_DESC");
					reMsg=RESULT_DESC;
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
				reMsg = e.getLocalizedMessage();
			}
		} else {
			reMsg = "没有返回信息！";
		}
		// Managed dialog 2 is removed before the result alert opens; the method returns true on
		// every path.
		removeDialog(2);
		new AlertDialog.Builder(ITMSDataDecentralizationActivity.this).setTitle("系统提示").setMessage(reMsg)
				.setPositiveButton(Res.UIString.STR_OK, null).show();
		return true;
	}
	
	/**
	 * Returns a map with one "params" entry holding the JSON text; the action argument is not
	 * used. Each field is trimmed, so " 123 " is sent as "123". If building the JSON throws, the
	 * map comes back empty.
	 */
	public Map getData(String action) {
		Map map = new HashMap();
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("actionName", actionName);
			jsonData.put("funcName", RedoServices);
			jsonData.put("userid", userid.getText().toString().trim());
			jsonData.put("bindaccount", bindAccount.getText().toString().trim());
			jsonData.put("type",type.getText().toString().trim());
			jsonData.put("parameters", parameters.getText().toString().trim());
			jsonData.put("DType", redoServicesDType);
			map.put("params", jsonData.toString());
			System.out.println("RedoServicesJson:"+map.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
