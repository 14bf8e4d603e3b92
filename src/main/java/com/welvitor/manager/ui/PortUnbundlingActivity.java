/*
 * Collects a user identifier and a device binding account, submits an unbind request to the mobile
 * service endpoint and shows the reply in an alert. On submit, checkData must accept both inputs
 * before a progress dialog appears and sendRequest is called with request code
 * UNBIND_SERVICE_TYPE. The overridden getRequestContent, getRequestData and parseResponse are
 * base-class hooks that supply the URL, the form map and the reply handling. Cancel just finishes
 * the activity.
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

/**端口解绑 
 * @ClassName: PortUnbundlingActivity
 */
public class PortUnbundlingActivity extends ManagerActivity
{
    private Button submitBtn;
    private EditText bindAccount;
    private Button cancleBtn;
    private EditText userid;
    private DataSource mDataSource=DataSource.getInstance();
    private String useridStr;
    private String bindAccountStr;
    private boolean  cancel = false;
    /**
     * Sent as actionName in every request body built by getData.
     */
    private String actionName = "PortUnbundlingAction";
    private static String unbindDevice = "unbindDevice";  
    private static String RedoServices = "redoServices";
    /**
     * Sent unchanged as DType together with funcName unbindDevice.
     */
    private static  String unbindDeviceDType = "26";
    private static  String redoServicesDType = "27";
    /**
     * Passed to sendRequest as the request code for the unbind call.
     */
    private static int UNBIND_SERVICE_TYPE = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.port_unbundling_layout);
         initView();
    }
    
    public void initView(){
    	submitBtn = (Button)findViewById(R.id.Btn_Submit);
    	cancleBtn = (Button)findViewById(R.id.Btn_Cancle);
    	bindAccount = (EditText)findViewById(R.id.bind_account);
    	userid = (EditText)findViewById(R.id.userid);
    	submitBtn.setOnClickListener(this);
    	cancleBtn.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.Btn_Submit:
			// Nothing is sent and no progress dialog appears unless both inputs are non-empty.
			if (checkData())
			{
				 showProgress(null, "处理中，请稍后...", null, null, false);
				 sendRequest(this, UNBIND_SERVICE_TYPE, 0, null);
			}
			break;
		case R.id.Btn_Cancle:
			this.finish();
		    break;
		}
	}
	 public boolean checkData()
	 {
		 boolean res = false;
		 // Inputs are checked in order and only the first empty one gets an error, so the account
		 // error can only appear once a user id is present; true is returned only when both are
		 // filled.
		 if ("".equals(userid.getText().toString()))
		 {
			 userid.setError("请输入用户标识！");
		 }
		 else
		 {
			 useridStr = userid.getText().toString();
			 if ("".equals(bindAccount.getText().toString()))
			 {
				 bindAccount.setError("请输入设备绑定账号！");
			 }
			 else
			 {
				 bindAccountStr = bindAccount.getText().toString();
				 res = true;
			 }
		 }
		 return res;
	 } 
	 @Override
	 public String getRequestContent(int whatRequest)
	 {
		// The same endpoint is returned for every request code.
		String reqURL = DataSource.getInstance().getSysAdress() + "/MOBILE_YYW/rest/mobileService/andrmob";
		return reqURL;
	 }
	 @Override
	 public Map getRequestData(int what,String actionName)
	 {
		 Log.e("DEBUG", "发送数据是: " + getData(actionName));
		 return getData(actionName);
	 }
	@Override
	public boolean parseResponse(int what, String response)
	{
		Log.d("reponse返回的数据是：", response);
		String reMsg = "";
		// A null or empty reply skips parsing and shows a fixed message instead.
		if (response == null || "".equals(response))
			reMsg = "没有返回信息！";
		else
		{
			try
			{
				JSONObject jsonObject = new JSONObject(response);
				String RESULT = jsonObject.getString("RESULT");
				// Success needs RESULT equal to 1 and a Faultstring of success in any case; with
				// RESULT 1 and any other Faultstring, reMsg stays empty and the alert shows no
				// text.
				if (RESULT != null && RESULT.equals("1"))
				{
					String faultstring = jsonObject.getString("Faultstring");
					if (faultstring != null
							&& faultstring.equalsIgnoreCase("success"))
						reMsg = "操作成功!";
				}
				else
				{
					// getString throws when a key is absent, so a reply missing RESULT,
					// Faultstring or RESULT_DESC ends in the catch, and the exception text becomes
					// the message.
					String RESULT_DESC = jsonObject.getString("RESULT_DESC");
					reMsg = RESULT_DESC;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				reMsg = e.getLocalizedMessage();
			}
		}
		removeDialog(2);
		new AlertDialog.Builder(this).setTitle("系统提示").setMessage(reMsg)
				.setPositiveButton(Res.UIString.STR_OK, null).show();
		// Returns true on every path, parse failures included.
		return true;
	}
	/** 端口解绑 */
	 public Map getData(String nextTeachName)
	 {
	     // The map carries a single key, params, holding the JSON text; the user id and account
	     // are read again from the inputs and trimmed rather than taken from the fields checkData
	     // stored.
	     Map params = new HashMap();
	     try{
			    JSONObject jsonData = new JSONObject();
			    jsonData.put("actionName", actionName);
			    jsonData.put("funcName", unbindDevice);
			    jsonData.put("userid", userid.getText().toString().trim());
			    jsonData.put("bindaccount", bindAccount.getText().toString().trim());
			    jsonData.put("DType", unbindDeviceDType);
				    
			    params.put("params", jsonData.toString());
				System.out.println("UnbindDeviceJson:" +params.toString());
	       	}catch(Exception e){ e.printStackTrace(); }
	     return params;
	 }
}
