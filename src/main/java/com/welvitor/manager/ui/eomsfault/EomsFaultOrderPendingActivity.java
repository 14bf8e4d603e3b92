/*
 * Lets the user pause a fault order by choosing a resume time and typing a description, then sends
 * the pause request to the server. The order identifiers come from the launching intent in
 * onCreate, and the time is filled in from DateTimeActivity's result. On OK, onClick checks the
 * form, turns the gap between now and the chosen time into minutes, and calls doPending. The
 * inherited sendRequest then uses getRequestContent for the URL, getRequestData for the body and
 * parseResponse for the reply. A success reply shows a dialog whose OK button returns RESULT_OK
 * with a "refresh" extra and closes the screen.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂起
 */
public class EomsFaultOrderPendingActivity extends ManagerActivity {

	/**
	 * Request type passed to sendRequest; the request and response methods here receive it as type
	 * but do not branch on it.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;
	private DataSource mDataSource = DataSource.getInstance();
	private EditText edt_time;
	private Button btn_time;
	private EditText edt_pendingReason;
	private Button btn_ok;
	private Button btn_can;
	private String SERVICE_NAME = "EOMS_FAULT_ORDER_MOBILE_MANA";
	/**
	 * Used both as the JSON "function" value and as the last argument of sendRequest.
	 */
	private static String DO_PENDING="orderPauseForEBiz";
	
	private String faultOrderId = "";
	private String tacheCode = "";
	private String faultPhaseCode = "";
	private String faultorderCode = "";
	/**
	 * Fixed pause reason id and text sent with every request; the user cannot change them on this
	 * screen.
	 */
	private String pauseReasonId = "-1";
	private String pauseReasonName = "发起方挂起故障单";
	private String pauseType ="3";
	/**
	 * Pause length in minutes, set in onClick just before doPending and sent as the string
	 * "pauseTime".
	 */
	private long pauseValue = 0;
	private String pauseContent = "";
	private String version = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_order_pending);
		TextView userName = (TextView)findViewById(R.id.pending_title);
		userName.setText(mDataSource.getStaffName());
		faultOrderId = getIntent().getStringExtra("faultOrderId");
		tacheCode = getIntent().getStringExtra("tacheCode");
		faultPhaseCode = getIntent().getStringExtra("faultPhaseCode");
		faultorderCode = getIntent().getStringExtra("faultorderCode");
		initForm();
		
	}
	/**
	 * 初始化表单
	 */
	private void initForm(){
		edt_time = (EditText)findViewById(R.id.pending_edt);
		btn_time = (Button)findViewById(R.id.pending_time);
		btn_time.setOnClickListener(this);
		edt_pendingReason = (EditText)findViewById(R.id.pending_content);
		btn_ok = (Button)findViewById(R.id.pending_btn_ok);
		btn_ok.setOnClickListener(this);
		btn_can = (Button)findViewById(R.id.pending_btn_can);
		btn_can.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		HideSoftInput();
		// 7942 is the request code used to start DateTimeActivity; only an OK result from that
		// call fills the time field from its "time" string extra. The keyboard is hidden for any
		// result.
		if(7942==requestCode&&Activity.RESULT_OK==resultCode){
			String time = data.getExtras().getString("time");
			edt_time.setText(time);
		}
	}
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
		}
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pending_time:{
			Intent toTime = new Intent(this, DateTimeActivity.class);
			startActivityForResult(toTime, 7942);
			break;
		}
		case R.id.pending_btn_ok:{
			
			// Checks run in order (empty time, then empty description); each failure shows a
			// dialog and stops without sending anything.
			if("".equals(edt_time.getText().toString().trim())){
				showDialog("系统提示", "解挂时间不能为空，请选择解挂时间！");
				break;
			}
			if("".equals(edt_pendingReason.getText().toString().trim())){
				showDialog("系统提示", "申请描述不能为空，请填写申请描述！");
				break;
			}
			String time = edt_time.getText().toString().trim();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Day gap from the current time to the chosen time, both in yyyy-MM-dd HH:mm:ss, so
			// the picked text must use that format.
			double day 	= getDaySub(sdf.format(new Date()), time);
			Log.e("day", time+"---"+day);
			// Only a time before now is rejected; a gap of exactly 0 passes and yields a pause of
			// 0 minutes.
			if(day<0){
				showDialog("系统提示", "解挂时间不能小于当前的时间！");
				break;
			}
			Log.e("day", time+"---"+day);
			// Days to minutes, truncated: a gap of 1.5 days gives 24*1.5*60 = 2160.
			pauseValue = (long)(24*day*60);
			pauseContent = edt_pendingReason.getText().toString().trim();
			doPending();
			break;
		}
		case R.id.pending_btn_can:{
			finish();break;
		}
		
		}
	}
	
	/**
	 * 第二个时间减去第一个时间的<font color="red">天数</font><br/>
	* 日期格式：yyyy-MM-dd HH:mm:ss
	* @param beginDateStr 开始时间
	* @param endDateStr 结束时间
	* @return double 返回相差天数
	 */
	public static double getDaySub(String beginDateStr,String endDateStr)
	{
	    double day=0;
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    java.util.Date beginDate;
	    java.util.Date endDate;
	    try
	    {
	        beginDate = format.parse(beginDateStr);
	        endDate= format.parse(endDateStr);    
	        // Millisecond difference divided by 86,400,000, keeping fractions; 36 hours gives 1.5.
	        // If either string fails to parse, day stays 0 and 0 is returned.
	        day=(double)(endDate.getTime()-beginDate.getTime())/(24*60*60*1000);
	    } catch (ParseException e)
	    {
	        e.printStackTrace();
	    }
	    return day;
	}
	public void doPending(){
		// The reply is handled in parseResponse.
		this.showProgress();
		sendRequest(this, SEARCH_TYPE_MAIN, 0, DO_PENDING);
	}
	@Override
	/**
	 * 获得请求地址
	 */
	public String getRequestContent(int type) {
		// The same endpoint is used for every request type; only the base address comes from
		// DataSource.
		return DataSource.getSysAdress() + "/MOBILE_YYW/rest/mobileService/andrmob";
	}

	@Override
	/**
	 * 解析请求回来的JSON数据
	 * 挂起返回数据格式{"result":"000","resObj":"成功"}
	 */
	public boolean parseResponse(int type, String response) {
		removeDialog(2);
		// A null response means the request failed and shows a network error. Result "000" shows
		// the success dialog, "001" a failure dialog, and any other code or unparsable JSON
		// (exception printed) shows nothing. The method always returns true.
		if (null != response) {
			removeDialog(2);
			try {
				JSONObject holder = new JSONObject(response);


				String result = holder.getString("result");
				if("000".equalsIgnoreCase(result)){
					removeDialog(2);
					showSuccessDialog("系统提示", "挂起成功！");
				}else if("001".equals(result)){
					removeDialog(2);
					holder.getString("resObj");
					showDialog("系统提示","挂起失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			removeDialog(2);
			showDialog("系统提示", "获取数据失败，请检查网络并重试！");

		}
		return true;
	}

	@Override
	@SuppressWarnings("unused")
	public Map getRequestData(int type, String nextTeachName) {
		try {
			Map map = new HashMap();
			JSONObject jsonData = new JSONObject();
			jsonData.put("actionName", SERVICE_NAME);
			jsonData.put("function", DO_PENDING);
			jsonData.put("orderID", faultOrderId); 	
			jsonData.put("workOrderId", "");		
			// Keeps only the last segment of the org path: "A/B/C" gives "C". When no slash
			// occurs, or the only one is at index 0, the full path is sent.
			int last=DataSource.getOrgPathName().lastIndexOf("/");
			String org1="";
			if(last>0){
				org1=DataSource.getOrgPathName().substring(last+1);
			}else{
				org1=DataSource.getOrgPathName();
			}
			Log.e("",last+"  ----  "+org1+"  if last :"+"fsdjfk".lastIndexOf("/"));
			jsonData.put("staffId", mDataSource.getStaffId());					
			jsonData.put("staffName", mDataSource.getStaffName());
			jsonData.put("orgId", DataSource.getOrgId());
			jsonData.put("orgName", org1);
			jsonData.put("jobId", mDataSource.getJobId());
			jsonData.put("jobName", DataSource.getJobName());
			
			jsonData.put("pauseTime", String.valueOf(pauseValue));
			jsonData.put("pauseContent", pauseContent);
			jsonData.put("pauseReasonId", pauseReasonId);			
			jsonData.put("pauseReasonContent", pauseReasonName);
			
			jsonData.put("tacheCode", tacheCode);
			jsonData.put("phaseCode", faultPhaseCode);
			
			// The whole JSON is serialized into one "params" entry. On a JSONException the method
			// returns null instead of a map.
			map.put("params", jsonData.toString());
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 显示对话框
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            显示的消息
	 */
	private void showDialog(String title, String msg) {
		Dialog dialog = new Dialog(EomsFaultOrderPendingActivity.this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(
				EomsFaultOrderPendingActivity.this);
		mBuilder.setMessage(msg);
		mBuilder.setTitle(title);
		// OK only closes the message, so the user stays on the form to correct it.
		mBuilder.setNeutralButton(Res.UIString.STR_OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(1);
					}
				});
		AlertDialog alertDialog = mBuilder.create();
		alertDialog.show();
	}
	/**
	 * 显示挂起成功，点击后返回到之前的Activity
	 * @param title
	 * @param msg
	 */
	private void showSuccessDialog(String title, String msg) {
		Dialog dialog = new Dialog(EomsFaultOrderPendingActivity.this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(
				EomsFaultOrderPendingActivity.this);
		mBuilder.setMessage(msg);
		mBuilder.setTitle(title);
		mBuilder.setNeutralButton(Res.UIString.STR_OK,
				new DialogInterface.OnClickListener() {
					
					// The launching intent is returned with refresh=yes so the caller can tell
					// that the order changed.
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(1);
						HideSoftInput();
						Intent intent = getIntent();
						intent.putExtra("refresh", "yes");
						EomsFaultOrderPendingActivity.this.setResult(Activity.RESULT_OK,intent);
						finish();
					}
				});
		AlertDialog alertDialog = mBuilder.create();
		alertDialog.show();
	}
}
