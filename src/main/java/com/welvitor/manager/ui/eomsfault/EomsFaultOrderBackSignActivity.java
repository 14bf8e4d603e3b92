/*
 * Lets staff sign back (return) a fault work order, and reports the outcome to the launching
 * screen through the "result" extra. The three spinner listeners and the tree-list result fill
 * shared string fields, and getData later reads those fields into the request JSON. A fault reason
 * must be picked first: qryFaultReason fetches the reason list, EomsFaultOrderTreeList shows it,
 * and onActivityResult stores the pick. Only then does the OK button pass validation and call
 * doBackSign. parseResponse handles both replies, keyed by the same type constants that are passed
 * to sendRequest.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.manager.ui.eomsfault.bean.PDFOutlineElement;
import com.welvitor.manager.ui.eomsfault.utils.EomsListCommonDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EomsFaultOrderBackSignActivity extends ManagerActivity {

	/**
	 * Request types passed to sendRequest; parseResponse switches on these same values, and
	 * SEARCH_TYPE_MAIN is also the dialog id removed when a message dialog is closed.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int DO_BACK_SIGN_TYPE = 11;
	private static final int QRY_REASON_FAULT_TYPE = 12;
	
	/**
	 * Function names sent as "function" in the JSON and matched in getData to choose which
	 * parameters to build.
	 */
	private static String DO_BACK_SIGN = "doWorkOrderRetForEBiz";
	private static String QRY_REASON_FAULT = "qryFaultReasonForEBiz";
	
	private ArrayList<EomsListCommonDataBean> datalist = new ArrayList<EomsListCommonDataBean>();
	private ArrayList<PDFOutlineElement> treelist = new ArrayList<PDFOutlineElement>();
	/**
	 * Rebuilt on every successful reason query: this list holds only level "0" elements, while
	 * mPdfOutlines holds every element in server order.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	
	private DataSource mDataSource = DataSource.getInstance();
	/**
	 * Sent as "actionName" in both request bodies.
	 */
	private String SERVICE_NAME = "EOMS_FAULT_ORDER_MOBILE_MANA";
	
	private Spinner spin_point_failure,spin_way_failure, spin_change_resonse;
	private ArrayAdapter pointAdapter,wayAdapter,changeAdapter;
	
	/**
	 * Values set by the spinner listeners and onActivityResult, then read by getData when a
	 * request is built.
	 */
	private String pointFailure;
	private String wayFailure = "";
	private String reasonName = "";
	private String faultReasonId = "";
	private String faultReasonParentId = "";
	private String pathCode = "";
	private String process = "";
	private String changeReasonId = "";
	private String changeReasonName = "";
	
	private Button btn_reason;
	private Button btn_ok;
	private Button btn_can;
	private EditText edt_reason;
	private EditText edt_process;
	private EditText etd_change;
	
	private LinearLayout ll_change_reason;
	
	/**
	 * Order context copied from the launching intent in onCreate and echoed back to the server.
	 */
	private String flow = "";
	private String title = "";
	private String faultOrderId = "";
	private String eomsWorkOrderId = "";
	private String faultKindId = "";   //故障类型编码
	private String faultSourceCode = "";   //故障来源
	private Resources res;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_order_back_sign);
		
		TextView userName = (TextView) this.findViewById(R.id.back_sign_title);
		userName.setText(mDataSource.getStaffName());
		
		Intent in = getIntent();
		faultOrderId = in.getStringExtra("faultOrderId");
		title = in.getStringExtra("title");
		flow = in.getStringExtra("flow");
		faultKindId = in.getStringExtra("faultKindId");
		eomsWorkOrderId = in.getStringExtra("eomsWorkOrderId");
		faultSourceCode = in.getStringExtra("faultSourceCode");
		
		// Log output only; a missing extra prints as "null" here.
		Log.e("...",faultOrderId +"  "+ title +" - "+flow+"  -  "+eomsWorkOrderId);
		res = this.getResources();
		initForm();
	}
	
	/**
	 * Binds each spinner to its string-array resource and sets what each selection writes into the
	 * shared fields.
	 */
	private void initForm(){
		spin_point_failure = (Spinner) findViewById(R.id.back_sign_point_failure);
		pointAdapter = ArrayAdapter.createFromResource(
				this, R.array.spin_point_failure_array,
				android.R.layout.simple_spinner_item);
		pointAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spin_point_failure.setAdapter(pointAdapter);
		spin_point_failure.setOnItemSelectedListener(new OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View childView, int confirmId, long id) {
				Log.e("......", parentView.getItemAtPosition(confirmId).toString()+"  ---  "+parentView.getItemIdAtPosition(confirmId)+" --- "+parentView.getId());   
				// ArrayAdapter item ids equal positions, so choosing the third entry stores "2";
				// before any selection event the field stays null.
				pointFailure = String.valueOf(parentView.getItemIdAtPosition(confirmId));
			}
 
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {  
				pointFailure = "0";
			}
        	
        });
		
		spin_way_failure = (Spinner) findViewById(R.id.back_sign_way_failure);
		wayAdapter = ArrayAdapter.createFromResource(
				this, R.array.spin_way_failure_array,
				android.R.layout.simple_spinner_item);
		wayAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spin_way_failure.setAdapter(wayAdapter);
		spin_way_failure.setOnItemSelectedListener(new OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View childView, int confirmId, long id) {
				Log.e("......", parentView.getItemAtPosition(confirmId).toString()+"  ---  "+parentView.getItemIdAtPosition(confirmId)+" --- "+parentView.getId());   
				// The label text, not the position, decides the code: "外出处理" gives "0", "监控中心自处理"
				// gives "1", and any other entry gives "" so the 政企 check in onClick can reject
				// it.
				if("外出处理".equals(parentView.getItemAtPosition(confirmId).toString())){
					wayFailure = "0";
				}else if("监控中心自处理".equals(parentView.getItemAtPosition(confirmId).toString())){
					wayFailure = "1";
				}else{
					wayFailure = "";
				}
				Log.e("......", wayFailure);
			}
 
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {  
				wayFailure = "0";
			}
        	
        });
		
		
		edt_reason = (EditText) findViewById(R.id.back_sign_reason_et);
		btn_reason = (Button) findViewById(R.id.back_sign_reason_btn);
		// Both buttons route to this activity's onClick, which switches on the view id.
		btn_reason.setOnClickListener(this); 
		
		edt_process = (EditText) findViewById(R.id.back_sign_process);
		
		
		etd_change = (EditText) findViewById(R.id.back_sign_edt_change);
		btn_ok = (Button) findViewById(R.id.back_sign_btn_ok);
		btn_ok.setOnClickListener(this);
		btn_can = (Button) findViewById(R.id.back_sign_btn_can);
		btn_can.setOnClickListener(this);
		
		ll_change_reason = (LinearLayout) findViewById(R.id.back_sign_change_resource_ll);
		spin_change_resonse = (Spinner) findViewById(R.id.back_sign_change_resource);
		changeAdapter = ArrayAdapter.createFromResource(
				this, R.array.spin_change_resource_array,
				android.R.layout.simple_spinner_item);
		changeAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spin_change_resonse.setAdapter(changeAdapter);
		
		spin_change_resonse.setOnItemSelectedListener(new OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View childView, int confirmId, long id) {
				String name = parentView.getItemAtPosition(confirmId).toString();
				long id_select = parentView.getItemIdAtPosition(confirmId);
				// Stored as the position, so the second entry gives "1"; only that value shows the
				// free-text change row, and only that value makes getData send resChangeContent.
				changeReasonId = String.valueOf(id_select);
				Log.e("......",name+"  ---  "+id_select+" --- "+parentView.getId());   
				if("1".equals(String.valueOf(id_select))){
					ll_change_reason.setVisibility(View.VISIBLE);
				}else{
					ll_change_reason.setVisibility(View.GONE);
				}
			}
 
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {  
				changeReasonId = "0";
			}
        	
        });		
	}
	
	@Override
	public void onClick(View v) {
		Log.e("onClick",v.getId()+"");
		switch (v.getId()) {
		//点击故障原因
		case R.id.back_sign_reason_btn:
			qryFaultReason();
			break;
		//确定按钮
		case R.id.back_sign_btn_ok:
			// Checks run in order and stop at the first failure: the reason is empty, then a
			// faultSourceCode of "105" with an empty process, then a title containing "政企" with
			// wayFailure still "".
			String dd = edt_reason.getText().toString();
			if("".equals(dd.trim())){
				showDialog("系统提示", "故障原因不能为空，请选择故障原因！");
			}else if("105".equals(faultSourceCode)&&"".equals(edt_process.getText().toString().trim())){
				showDialog("系统提示", "处理过程不能为空！");
			}else if ((title.contains("政企"))&&"".equals(wayFailure)) {
				showDialog("系统提示", "请选择故障解决途径！");
			}else{
				// Both text fields are stored trimmed, so whitespace-only input is sent as "".
				if(!"".equals(edt_process.getText().toString().trim())){
					process = edt_process.getText().toString().trim();
				}else{
					process = "";
				}
				if(!"".equals(etd_change.getText().toString().trim())){
					changeReasonName = etd_change.getText().toString().trim();
				}else{
					changeReasonName = "";
				}
				doBackSign();
			}
			break;
		//取消按钮
		case R.id.back_sign_btn_can:
			// The caller receives RESULT_OK (-1) with result "no", so it can tell a cancel from
			// the "yes" sent by showSuccessDialog.
			Intent intent = new Intent(this,
					EomsFaultDealWithDetailActivity.class);
			intent.putExtra("result", "no");
			setResult(-1, intent);
			this.finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Plain message box; pressing OK only removes the managed dialog with id SEARCH_TYPE_MAIN and
	 * leaves the activity open.
	 */
	private void showDialog(String title, String msg) {
		Dialog dialog = new Dialog(EomsFaultOrderBackSignActivity.this);
		AlertDialog.Builder builder=new AlertDialog.Builder(EomsFaultOrderBackSignActivity.this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setNeutralButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeDialog(SEARCH_TYPE_MAIN);
			}
		});
		builder.create().show();
	}
	
	/**
	 * Unlike showDialog, this one finishes the activity only after the user presses OK. It adds
	 * result "yes" to the launching intent and returns that intent with RESULT_OK.
	 */
	private void showSuccessDialog(String title, String msg) {
		Dialog dialog = new Dialog(EomsFaultOrderBackSignActivity.this);
		AlertDialog.Builder builder=new AlertDialog.Builder(EomsFaultOrderBackSignActivity.this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setNeutralButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeDialog(SEARCH_TYPE_MAIN);
				Intent intent = EomsFaultOrderBackSignActivity.this.getIntent();
				intent.putExtra("result", "yes");
				EomsFaultOrderBackSignActivity.this.setResult(-1, intent);
				EomsFaultOrderBackSignActivity.this.finish();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Shows progress and sends the back-sign request; getData reads whatever the fields hold at
	 * that moment.
	 */
	public void doBackSign(){
		showProgress();
		sendRequest(this,DO_BACK_SIGN_TYPE,0,DO_BACK_SIGN);
	}
	
	public void qryFaultReason(){
		showProgress();
		sendRequest(this,QRY_REASON_FAULT_TYPE,0,QRY_REASON_FAULT);
	}
	
	
	/**
	 * Every request type goes to the same endpoint under the configured system address; the
	 * function name inside "params" tells the calls apart.
	 */
	@Override
	public String getRequestContent(int type) {
		return DataSource.getSysAdress()+"/MOBILE_YYW/rest/mobileService/andrmob";
	}

	@Override
	public boolean parseResponse(int seq, String response) {
		Log.d("response", response);
		switch (seq) {
		case DO_BACK_SIGN_TYPE:
			// Back-sign reply: a "result" of "000" (any case) means success. "001" shows the
			// server text under the "doBackSign" key. Any other code, a missing key or bad JSON
			// shows the generic failure text.
			removeDialog(2);
			if(response!=null){
				try {
					JSONObject holder = new JSONObject(response);
					String result = holder.getString("result");
					
					removeDialog(2);
					if("000".equalsIgnoreCase(result)){
						removeDialog(2);
						this.showSuccessDialog("系统提示", "回单成功！");
					}else if("001".equals(result)){
						removeDialog(2);
						String re = holder.getString("doBackSign");
						showDialog("系统提示", re);
					}else if("002".equals(result)){
						removeDialog(2);
						showDialog("系统提示", "回单失败，请检查网络稍后再试！");
					}else{
						removeDialog(2);
						showDialog("系统提示", "回单失败，请检查网络稍后再试！");
					}
				} catch (Exception e) {
					e.printStackTrace();   
					showDialog("系统提示", "回单失败，请检查网络稍后再试！");
				}
			}else{
				removeDialog(2);
				showDialog("系统提示", "获取数据失败，请检查网络并重试！");
			}
			break;
		case QRY_REASON_FAULT_TYPE:
			removeDialog(2);
			if(response!=null){
				try {
					JSONObject holder = new JSONObject(response);
					String result = holder.getString("result");
					
					if("000".equals(result)){
						removeDialog(2);
						
						// Cleared first so that repeated queries do not stack elements from
						// earlier replies.
						mPdfOutlinesCount.clear();
						mPdfOutlines.clear();
						
						JSONArray listdata = holder.optJSONArray("listdata");
						// A reply with no "listdata" still opens the tree, just with empty lists.
						if(listdata == null){
							listdata = new JSONArray();
						}
						Log.e("listdata's length", "................"+listdata.length());
					    for(int i =0;i<listdata.length();i++){
					    	PDFOutlineElement pdfElement;
							JSONObject obj=(JSONObject)listdata.get(i);
							String id = obj.getString("id");
							String name = obj.getString("name");
							// The three flags must be JSON booleans for these casts, and "level"
							// must be an integer string for Integer.valueOf.
							boolean hasParent = (Boolean) obj.get("hasParent");
							boolean hasChild = (Boolean) obj.get("hasChild");
							String parendId = obj.getString("parentId");
							String level = obj.getString("level");
							boolean expand = (Boolean) obj.get("expanded");
							pdfElement = new PDFOutlineElement(id, name, hasParent, hasChild, parendId, Integer.valueOf(level), expand);
							pdfElement.setPathCode(obj.getString("pathCode"));
							// Example: an element with level "0" goes into both lists, while one
							// with level "1" goes only into mPdfOutlines.
							if("0".equalsIgnoreCase(level)){
								mPdfOutlinesCount.add(pdfElement);
							}
							mPdfOutlines.add(pdfElement);
						}
					    
					    EomsListCommonDataBean databean = new EomsListCommonDataBean();
					    // The tree screen gets both lists under the keys "parent" and "count", and
					    // "what" set to "reason"; request code 1234 is the one onActivityResult
					    // matches.
					    LinkedHashMap m = new LinkedHashMap();
					    m.put("parent", mPdfOutlines);
					    m.put("count", mPdfOutlinesCount);
					    databean.setKeyMap(m);
					    
					    Intent toTree = new Intent(EomsFaultOrderBackSignActivity.this,EomsFaultOrderTreeList.class);
						toTree.putExtra("datalist", databean);
						toTree.putExtra("what", "reason");
						startActivityForResult(toTree, 1234);
						
					}else {
						removeDialog(2);
						showDialog("系统提示", "获取数据失败，请检查网络并重试！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				removeDialog(2);
				showDialog("系统提示", "获取数据失败，请检查网络并重试！");
			}
			break;

		case SEARCH_TYPE_MAIN:
			break;
		}
		// Returns true for every seq, including unknown ones.
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Runs for every result, before the request-code check.
		HideSoftInput();
		if(1234 == requestCode){
			// Only a RESULT_OK (-1) return from the tree overwrites the four reason fields; a
			// cancelled pick keeps the earlier reason and text.
			if(-1 == resultCode){
				Bundle b =data.getExtras();
				faultReasonId = b.getString("id");
				reasonName = b.getString("name");
				faultReasonParentId = b.getString("parentId");
				pathCode = b.getString("pathCode");
				edt_reason.setText(reasonName);
			}
		}
	}
	
	/**
	 * 隐藏虚拟键盘
	 */
	public void HideSoftInput()
	{
		InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE );
		View view =getCurrentFocus();
		// Nothing to hide when no view has focus.
		if(view != null)
		imm .hideSoftInputFromWindow(view.getWindowToken(),0);

	}
	
	
	@Override
	public Map getRequestData(int type, String className) {
		return getData(className);
	}
	
	/**
	 * Builds a map with one "params" entry holding the JSON text. It returns null for any other
	 * function name, or when building the JSON throws.
	 */
	public Map getData(String className){
		JSONObject jsonData;
		Map map = null;
		if (DO_BACK_SIGN.equals(className)) {
			try {
				jsonData = new JSONObject();
				map = new HashMap();
				jsonData.put("actionName", SERVICE_NAME);
				jsonData.put("function", DO_BACK_SIGN);
				jsonData.put("faultOrderId", faultOrderId);
				jsonData.put("eomsWorkOrderId", eomsWorkOrderId);
				jsonData.put("flow", flow);
				jsonData.put("staffId", mDataSource.getStaffId());
				jsonData.put("staffName", mDataSource.getStaffName());
				jsonData.put("orgId", DataSource.getOrgId());
				jsonData.put("orgName", DataSource.getOrgPathName());
				jsonData.put("jobId", mDataSource.getJobId());
				jsonData.put("jobName", DataSource.getJobName());
				// Spinner codes map to server keys: wayFailure is sent as isOutdoor, pointFailure
				// as isInOwnOrg and changeReasonId as isResChange.
				jsonData.put("isOutdoor", this.wayFailure);
				jsonData.put("isInOwnOrg", this.pointFailure);
				jsonData.put("faultReasonId", this.faultReasonId);
				jsonData.put("faultReasonName", reasonName);
				jsonData.put("faultReasonParentId", this.faultReasonParentId);
				jsonData.put("pathCode", this.pathCode);
				jsonData.put("workResult", process);
				jsonData.put("isResChange", changeReasonId);
				// The typed change content is sent only when the second change-reason entry ("1")
				// is selected.
				if("1".equals(changeReasonId)){
					jsonData.put("resChangeContent", changeReasonName);
				}
				map.put("params", jsonData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}
			return map;
		}else if(QRY_REASON_FAULT.equals(className)){
			try {
				jsonData = new JSONObject();
				map = new HashMap();
				jsonData.put("actionName", SERVICE_NAME);
				jsonData.put("function", QRY_REASON_FAULT);
				// The reason list is requested for the fault kind taken from the launching intent.
				jsonData.put("faultKindId", faultKindId);
				map.put("params", jsonData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}
			return map;
		}
		return null;
	}

}
