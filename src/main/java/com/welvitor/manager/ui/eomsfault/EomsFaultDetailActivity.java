/*
 * Shows the details of one fault work order and lets the user go back, open the feedback screen or
 * sign the order. Each query or action goes out through the inherited sendRequest with a type code
 * and a function name. The activity supplies the address in getRequestContent and the JSON
 * parameters in getData, then handles the reply in parseResponse by type code. Base-info and
 * execution replies are both flattened into one integer-keyed map held by a single bean, and
 * DetailAdapter shows each map value as a row. The bottom menu is built in onCreate and rebuilt
 * once the order's state and level arrive.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.manager.ui.eomsfault.utils.EomsListCommonDataBean;
import com.welvitor.manager.ui.eomsfault.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EomsFaultDetailActivity extends ManagerActivity {
	
	/**
	 * Holds at most one bean after a successful base-info reply; it is cleared only on success, so
	 * a failed reply leaves the earlier rows in place.
	 */
	private ArrayList<EomsListCommonDataBean> dataList = new ArrayList<EomsListCommonDataBean>();
	
	/**
	 * Holds the single bean built from the execution-info reply, whose map has one entry per
	 * record and key.
	 */
	private ArrayList<EomsListCommonDataBean> execuList = new ArrayList<EomsListCommonDataBean>();

	private DataSource mDataSource = DataSource.getInstance();
	
	private ListView listView = null;
	
	private int ID = 0;
	
	private int last = 0;
	
	/**
	 * Type codes passed to sendRequest and switched on in parseResponse to tell the three replies
	 * apart.
	 */
	private final static int SEARCH_TYPE_MAIN = 1; 
	
	private final static int do_sign_type = 2; 
	
	private final static int qry_execution_info_type = 3; 
	
	private DetailAdapter adapter = null;
	
	private DetailAdapter execAdapter = null;
		
	private TextView tv_detail = null;
	
	private TextView tv_execut = null;
	
	private RelativeLayout rl_main = null;

	BottomMenuGridListView detail_menuGrid;

	private GridView gvDetailTopBar;

	/**
	 * One image per menu cell; its length also sets the grid's column count.
	 */
	private int[] topbar_image_array = {R.drawable.back_image, R.drawable.cypz_image,R.drawable.cypz_image};

	private String[] topbar_name_array = {"返回","反馈","签单"};

	private String[] topbar_name_array_sg = {"返回","反馈","签单"};

	private String[] topbar_name_array1 = {"返回","反馈","签单"};

	/**
	 * tabId is the last tapped menu position, and lastClickPosition keeps the one before it.
	 */
	private int lastClickPosition, tabId = 0;
	
	private String SERVICE_NAME = "EOMS_FAULT_ORDER_MOBILE_MANA";
	
	/**
	 * Function names sent in the JSON "function" field, which getData also matches to pick the
	 * parameter set.
	 */
	private static String QRY_FAULT_BASE_INFO = "queryMobileFualtBaseInfoForEBiz";
	
	private static String DO_SIGN = "doWorkOrderSignForEBiz";
	
	private static String QRY_EXECUTION_INFO = "qryWorkInfoForEBiz";
	
	private String faultOrderId ;
	
	private String tacheCode = "";
	
	private String faultPhaseCode = "";
	
	private String faultorderCode = "";
	
	private String faultOrderState = "";
	
	private String version = "";
	
	/**
	 * Filled only from the base-info reply; until then it stays empty, so the level test in
	 * onCreate cannot match yet.
	 */
	private String level = "";
	

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Feature id 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
		this.requestWindowFeature(1);
		this.setContentView(R.layout.eoms_fault_order_detail);
		Intent intent = getIntent();
		// These extras come from the launching screen; faultOrderId is sent with every request.
		faultOrderId = intent.getStringExtra("faultOrderId");
		tacheCode = intent.getStringExtra("tacheCode");
		faultPhaseCode = intent.getStringExtra("faultPhaseCode");
		faultorderCode = intent.getStringExtra("faultorderCode");
		faultOrderState = intent.getStringExtra("faultOrderState");
		
		Log.e(".....",mDataSource.getStaffId()+"---"+mDataSource.getStaffName()+DataSource.getOrgPathName());
		
		//请求故障工单详情信息
		qryEomsFaultDetail();
		
		//判断工单状态
		if("3".equals(faultOrderState)){
			detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array1, 0, 0);
		}else if("立即管控".equals(level)){
			detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array_sg, 0, 0);
		}else{
			detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array, 0, 0);
		}
		
		gvDetailTopBar = (GridView)findViewById(R.id.sub_detail_layout_gv_bar);
		gvDetailTopBar.setNumColumns(topbar_image_array.length);
		gvDetailTopBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvDetailTopBar.setGravity(Gravity.CENTER);
		gvDetailTopBar.setVerticalSpacing(0);
		gvDetailTopBar.setHorizontalSpacing(1);
		gvDetailTopBar.setAdapter(detail_menuGrid);

		// Must run after gvDetailTopBar is found, because it attaches the click listener to that
		// grid.
		this.setListener();
		listView = (ListView)findViewById(R.id.sub_detail_eoms_list);
		HideSoftInput();
		initForm();
	}
	
	private void initForm(){
		tv_detail = (TextView)findViewById(R.id.sub_detail_baseinfo);
		tv_detail.setOnClickListener(this);
		tv_execut = (TextView)findViewById(R.id.sub_detail_info);
		tv_execut.setOnClickListener(this);
		rl_main = (RelativeLayout)findViewById(R.id.sub_detail_layout1);
		
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()){
		case R.id.sub_detail_baseinfo: 
			rl_main.setBackgroundResource(R.drawable.content_bg_hdpi);
			qryEomsFaultDetail();
			break;
		case R.id.sub_detail_info:
			rl_main.setBackgroundResource(R.drawable.content_bg_hdpi_right);
			qryExecutionInfo();
			break;
		default:
			break;
		}
	}
	
	private void qryEomsFaultDetail(){
		showProgress(null, "查询中，请稍候...", null, null, false);
		sendRequest(this, SEARCH_TYPE_MAIN, 0, QRY_FAULT_BASE_INFO);
	}
	
	private void qryExecutionInfo(){
		showProgress(null, "查询中，请稍候...", null, null, false);
		sendRequest(this, qry_execution_info_type, 0, QRY_EXECUTION_INFO);
	}
	
	private void doSign(){
		showProgress(null, "查询中，请稍候...", null, null, false);
		sendRequest(this, do_sign_type, 0, DO_SIGN);
	}
	
	
	@Override
	public String getRequestContent(int resId){
		String billAddress = DataSource.getInstance().getSysAdress();
		return (billAddress + "/MOBILE_YYW/rest/mobileService/andrmob");
	}
	
	@Override
	public Map getRequestData(int resId,String name){
		return getData(name);
	}
	
	/**
	 * Builds the request map for a function name: a JSON object with function, actionName and
	 * faultOrderId, serialized under the single key "params". It returns null if the name matches
	 * none of the three functions or if building the JSON throws.
	 */
	public Map getData(String name){
		Map param = null;
		if(QRY_FAULT_BASE_INFO.equals(name)){
			JSONObject jsonData = new JSONObject();
			param = new HashMap();
			try {
				jsonData.put("function", QRY_FAULT_BASE_INFO);
				jsonData.put("actionName", SERVICE_NAME);
				jsonData.put("faultOrderId", faultOrderId);
				param.put("params", jsonData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				param = null;
			}
		}else if(DO_SIGN.equals(name)){
			try {
				JSONObject jsonData = new JSONObject();
				param  = new HashMap();
				jsonData.put("actionName", SERVICE_NAME);
				jsonData.put("function",DO_SIGN);
				
				String org;
				// jobName is the last segment of the org path, e.g. "A/B/C" gives lastOrg 3 and
				// "C". A path with no slash, or with its only slash at index 0, is sent whole.
				int lastOrg = DataSource.getOrgPathName().lastIndexOf("/");
				if(lastOrg>0){
					org = DataSource.getOrgPathName().substring(lastOrg+1);
				}else{
					org = DataSource.getOrgPathName();
				}
				jsonData.put("faultOrderId", faultOrderId);
				jsonData.put("staffId", mDataSource.getStaffId());
				jsonData.put("staffName",  mDataSource.getStaffName());
				jsonData.put("orgId",  DataSource.getOrgId());
				jsonData.put("orgName",  DataSource.getOrgPathName());
				jsonData.put("jobId",  mDataSource.getJobId());
				jsonData.put("jobName",  org);
				param.put("params",jsonData.toString());
				}catch (Exception e){
					e.printStackTrace();
					param = null;
				}
		}else if(QRY_EXECUTION_INFO.equals(name)){
			JSONObject jsonData = new JSONObject();
			param = new HashMap();
			try {
				jsonData.put("function", QRY_EXECUTION_INFO);
				jsonData.put("actionName", SERVICE_NAME);
				jsonData.put("faultOrderId", faultOrderId);
 				param.put("params", jsonData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				param = null;
			}
		}
		
		return param;
	}
	
	@Override
	public boolean parseResponse(int resId, String json){
		
		// removeDialog(2) is repeated along each branch so the dialog is gone whichever way a
		// branch leaves.
		removeDialog(2);
		switch (resId) {
		case SEARCH_TYPE_MAIN:
			removeDialog(2);
			parseFaultOrderDetailJson(json);//基本信息
			
			// The guard matters because the DetailAdapter constructor reads element 0 of its list.
			if(!dataList.isEmpty()){
				adapter = new DetailAdapter(this, dataList);
				listView.setAdapter(adapter);
				adapter.notifyDataSetInvalidated();
			}
			removeDialog(2);
			break;
		case do_sign_type:
			
			// Only "000" counts as success and leads to the closing dialog. With "001" or "002"
			// the server's "doSign" text is shown, and any other code shows nothing.
			if (null != json) {
				removeDialog(2);
				JSONObject jsonData;
				try {
					jsonData = new JSONObject(json);
					String isSuccess = jsonData.getString("result");
					removeDialog(2);
					if ("000".equalsIgnoreCase(isSuccess)) {
						removeDialog(2);
						showSuccessDialog("系统提示", "签单成功！");
						
					} else if("001".equalsIgnoreCase(isSuccess)){
						removeDialog(2);
						String reason = jsonData.getString("doSign");
						showDialog("系统提示", reason);
					}else if("002".equalsIgnoreCase(isSuccess)){
						removeDialog(2);
						String reason = jsonData.getString("doSign");
						showDialog("系统提示", reason);
					}
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				removeDialog(2);
				showDialog("系统提示", "获取数据失败，请检查网络并重试！");
			}
			break;
		case qry_execution_info_type:
			try {
				// The records are flattened in record-major order. With two records and keys
				// [a,b,c], the map gets 0..5 as a0,b0,c0,a1,b1,c1, giving six rows.
				if(json.length()>0){
					removeDialog(2);
					JSONObject jsonData = new JSONObject(json);
					
					String isSuccess = jsonData.getString("result");
					if("000".equalsIgnoreCase(isSuccess)){
						removeDialog(2);
						execuList.clear();
						// "workInfo" is optional and leaves an empty map with zero rows, but "key"
						// is required. A missing key, or a key missing from any record, throws and
						// lands in the catch below.
						JSONArray   workInfoArr	 = jsonData.optJSONArray("workInfo");
						JSONArray   workkey	 = jsonData.getJSONArray("key");
						LinkedHashMap keyMap = new LinkedHashMap();
						EomsListCommonDataBean databean = new EomsListCommonDataBean();
						int num = 0;
						if(workInfoArr!=null&&workInfoArr.length()>0){
							for(int i = 0;i<workInfoArr.length();i++){
								JSONObject workInfo = workInfoArr.optJSONObject(i);
								for(int k =0;k<workkey.length();k++){
									String keyName = workkey.getString(k);
									String keyValue = workInfo.getString(keyName);
									keyMap.put(num++, keyValue);
								}
							}
						}
						databean.setKeyMap(keyMap);
						execuList.add(databean);
						execAdapter = new DetailAdapter(this,execuList);
						listView.setAdapter(execAdapter);
						execAdapter.notifyDataSetInvalidated();
						removeDialog(2);
					}else{
						removeDialog(2);
						showDialog("系统提示", "获取数据失败，请检查网络并重试！");
					}
				}else{	
					removeDialog(2);
					showDialog("系统提示", "获取数据失败，请检查网络并重试！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Turns a base-info reply into one bean whose map keys run 0,1,2… in the order of the "key"
	 * array. The "faultArchiverDto" key takes two rows, so keys [a, faultArchiverDto, b] give a,
	 * pass time, audit time and b at 0–3.
	 */
	private void parseFaultOrderDetailJson(String json){
		try {
			if(json.length()>0){
				removeDialog(2);
				JSONObject jsonData = new JSONObject(json);
				
				String isSuccess = jsonData.getString("result");
				if("000".equalsIgnoreCase(isSuccess)){
					removeDialog(2);
					dataList.clear();
					JSONObject baseInfo  = jsonData.optJSONObject("baseInfo");
					// With no baseInfo, an empty object is used; the first plain key read from it
					// then throws and the catch handles it.
					if (baseInfo == null) {
						baseInfo = new JSONObject();
					}
					JSONArray   basekey	 = jsonData.getJSONArray("key");
					LinkedHashMap keyMap = new LinkedHashMap();
					EomsListCommonDataBean databean = new EomsListCommonDataBean();
					int num = 0;
						for(int k =0;k<basekey.length();k++){
							String keyName = basekey.getString(k);					
							Log.e("key....",keyName);
							if(keyName.equals("faultArchiverDto")){
								
								JSONObject arch = baseInfo.optJSONObject("faultArchiverDto");
								if(arch != null){
									keyMap.put(num++, arch.getString("faultProcPassTime"));
									keyMap.put(num++, arch.getString("faultAuditTime"));
								}else{
									// Two blanks keep the row count the same whether or not the
									// archive object is present.
									keyMap.put(num++, "");
									keyMap.put(num++, "");
								}
							}else{
								String keyValue = baseInfo.getString(keyName);
								keyMap.put(num++, keyValue);
							}
						}
					databean.setKeyMap(keyMap);
					dataList.add(databean);
					
					// These three fields are read after the rows are built, so a missing field
					// throws after dataList already holds the new bean.
					faultOrderState =  baseInfo.getString("orderState");
					level = baseInfo.getString("level");
					version = baseInfo.getString("version");
					
					//判断工单状态
					if("3".equals(faultOrderState)){
						detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array1, 0, 0);
					}else if("立即管控".equals(level)){
						detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array_sg, 0, 0);
					}else{
						detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array, 0, 0);
					}
					
					gvDetailTopBar = (GridView)findViewById(R.id.sub_detail_layout_gv_bar);
					gvDetailTopBar.setNumColumns(topbar_image_array.length);
					gvDetailTopBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
					gvDetailTopBar.setGravity(Gravity.CENTER);
					gvDetailTopBar.setVerticalSpacing(0);
					gvDetailTopBar.setHorizontalSpacing(1);
					gvDetailTopBar.setAdapter(detail_menuGrid);
					// Returns early on success; every other path ends in an error dialog or a
					// logged exception.
					return ;
				}else{
					
					removeDialog(2);
					showDialog("系统提示",
							"获取数据失败，请检查网络并重试！");
				}
			}else{
				removeDialog(2);
				showDialog("系统提示",
						"获取数据失败，请检查网络并重试！");
			} 
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Stores the code both as the "RESULT_CODE" extra and as the activity result code.
	 */
	private void setResultCode(int code, Intent intent){		
		String requestCode = "RESULT_CODE";
		intent.putExtra(requestCode, code);
		setResult(code, intent);
	}
	
	private void setListener() {
		gvDetailTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Runs on each menu tap: it records the tap, highlights the tapped cell and clears
				// the other cells' backgrounds. getChildAt indexes the visible cells, which with
				// one row of columns is every cell.
				lastClickPosition = tabId;
				tabId = position;

				((RelativeLayout) gvDetailTopBar.getChildAt(position))
						.setBackgroundResource(R.drawable.home_btn_bg_d);

				for (int i = 0; i < topbar_image_array.length; i++)
					if (i != position) {
						((RelativeLayout) gvDetailTopBar.getChildAt(i)).setBackgroundDrawable(null);
					}
				switchActivity(position);
			}
		});

	}
	
	/**
	 * Position 0 closes with result "NO" and RESULT_OK. Position 1 opens the feedback screen with
	 * startActivity, so it returns no result here. Position 2 asks for confirmation before
	 * signing.
	 */
	void switchActivity(int id) {
		switch (id) {
		case 0:
			Intent intent = new Intent();
			intent.putExtra("result", "NO");
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case 1:
			Intent toFeedback = new Intent(this,EomsFaultOrderFeedbackActivity.class);
			toFeedback.putExtra("faultOrderId", faultOrderId);
			toFeedback.putExtra("tacheCode", tacheCode);
			toFeedback.putExtra("faultorderCode", faultorderCode);
			toFeedback.putExtra("flag", "0");
			startActivity(toFeedback);
			
			break;
		case 2:
			
			showSignDialog("签单", "是否签单？");
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultcode,
			Intent intent) {
		HideSoftInput();
		// A result code of -1 is Activity.RESULT_OK. For either request code, a "refresh" extra of
		// "yes" reloads the base info.
		if (1116 == requestCode) {
			if (-1 == resultcode) {
				String msg_s = intent.getExtras().getString("refresh");
				if ("yes".equals(msg_s)) {
					qryEomsFaultDetail();
				}
			}
		} else if (1117 == requestCode) {
			if (-1 == resultcode) {
				String msg_s = intent.getExtras().getString("refresh");
				if ("yes".equals(msg_s)) {
					qryEomsFaultDetail();
				}
			}
		}
	}

	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View currFocus = getCurrentFocus();
		// Without a focused view there is no window token to close the keyboard from, so nothing
		// is done.
		if (currFocus != null)
			imm.hideSoftInputFromWindow(currFocus.getWindowToken(), 0);
	}

	private void showDialog(String title, String message) {
		AlertDialog.Builder mBuilder;
		new Dialog(this);
		mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(message);
		mBuilder.setTitle(title);
		mBuilder.setNeutralButton(Res.UIString.STR_OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// The OK button only calls removeDialog(1); the AlertDialog closes itself
						// when the button is pressed.
						removeDialog(1);
					}
				});
		mBuilder.create().show();
	}
	
	private void showSuccessDialog(String title, String message) {
		AlertDialog.Builder mBuilder;
		new Dialog(this);
		mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(message);
		mBuilder.setTitle(title);
		mBuilder.setNeutralButton(Res.UIString.STR_OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// After a successful sign, OK closes this screen with RESULT_OK and
						// "result" = "yes" so the caller can tell it from the "NO" of the back
						// button.
						removeDialog(1);
						Intent intent = new Intent();
						intent.putExtra("result", "yes");
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});
		mBuilder.create().show();
	}
	
	private void showSignDialog(String title, String message) {
		AlertDialog.Builder mBuilder;
		new Dialog(this);
		mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(message);
		mBuilder.setTitle(title);
		mBuilder.setNeutralButton(Res.UIString.STR_OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Confirming sends the sign request; its reply is handled in the
						// do_sign_type branch of parseResponse.
						doSign();
					}
				});
		mBuilder.setNegativeButton("取消",new  DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				removeDialog(1);
				dialog.dismiss(); 
			}
		});
		mBuilder.create().show();
	}
	
	/**
	 * Shows every value of the first bean's map as one text row, with the row's button hidden. The
	 * list passed in must not be empty, since the constructor reads element 0.
	 */
	public class DetailAdapter extends BaseAdapter {
		Activity activity;
		private ArrayList<EomsListCommonDataBean> data ;
		EomsListCommonDataBean bean;
		LinkedHashMap titleMap;
		public DetailAdapter(Activity a,ArrayList<EomsListCommonDataBean> data){
			
			activity = a;
			this.data = data;
			bean = data.get(0);
			titleMap = bean.getKeyMap();
		}
		@Override
		public int getCount() {
			// One row per map entry, so the row count equals the number of flattened values, not
			// the number of beans.
			int size = titleMap.size();
			return size;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int position) {			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
			final SubItem item;
			// A new row view is inflated only when none is given to recycle; a recycled view
			// reuses the SubItem stored in its tag.
			if(convertView==null){
				
				item = new SubItem();
				LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.work_order_detail, parent, false);
				item.tv= (TextView)vi.findViewById(R.id.text_value);
				item.bn= (Button)vi.findViewById(R.id.take_call);
				vi.setTag(item);
			}else{
				item = (SubItem)vi.getTag();
			}
			
			// The map keys are the Integers made from num++, so a boxed position finds them
			// directly. strObj turns the value into the shown text.
			String name = StringUtils.strObj(titleMap.get(position));
			
			
			item.bn.setVisibility(View.GONE);
			
			item.tv.setGravity(Gravity.CENTER_VERTICAL);
			
			item.tv.setText(name);
			
			return vi;

		}
		
	}
	
	/**
	 * Holds a row's text view and button so a recycled view needs no new findViewById lookups.
	 */
	class SubItem {
		TextView tv;
		Button bn;
	}
}
