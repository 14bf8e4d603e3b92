/*
 * Lets a user add a dispatch party to a fault order by picking an organisation, optionally a staff
 * member in it, then confirming. The department button sends an org query, and parseResponse
 * builds tree elements from the reply and opens EomsFaultOrderTreeList. The chosen id and name
 * come back through onActivityResult into partyId and partyName, which triggers a staff query that
 * fills the spinner. The OK button posts a confirm request that getMap builds from orderId, the
 * logged-in staff data and the chosen party. A success reply returns RESULT_OK to the caller.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EomsFaultOrderAddSendActivity extends ManagerActivity {
	
    /**
     * Type codes passed to sendRequest; parseResponse switches on the same values to pick how to
     * handle each reply.
     */
    private static final int do_add_send_type = 1;
    private static final int qry_org_path_type = 2;
    private static final int qry_staff_info_type = 3;
      
	/**
	 * Function names sent as the request's last argument; getMap compares against these to choose
	 * which params JSON to build, and each is also written into the JSON "function" field.
	 */
	private static String DO_ADD_SEND = "orderconfirmForEBiz";
	private static String QRY_ORG_PATH = "qryOrgForEBiz";
	private static String QRY_STAFF_INFO = "qryStaffForEBiz";
	
	private EditText edt_department;
	private Button btn_department;
	private Spinner spin_people;
	private Button btn_ok;
	private Button btn_can;
	private MySpinnerAdapter ada;
	/**
	 * Backs the person spinner: index i here is spinner position i, and index 0 always holds a
	 * blank id and name after a staff query.
	 */
	private ArrayList<Map> datalist = new ArrayList<Map>();
	private ArrayList<PDFOutlineElement> treelist = new ArrayList<PDFOutlineElement>();
	/**
	 * Holds only the level "0" org elements from the last org query, while mPdfOutlines holds
	 * every element; both go to the tree screen.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	private ArrayList<PDFOutlineElement> mPdfOutlines  = new ArrayList<PDFOutlineElement>();
	private DataSource mDataSource 		= DataSource.getInstance();
	/**
	 * Sent as "actionName" in every request; the "function" field is what tells the three calls
	 * apart.
	 */
	private String SERVICE_NAME 		= "EOMS_FAULT_ORDER_MOBILE_MANA"; 
	private String workOrderId 			= "";	
    private String orderId 				= "";
    private String partyType 			= "";
    /**
     * partyId and partyName come from the tree screen's result and feed both the staff query (as
     * orgId) and the confirm request's party entry.
     */
    private String partyId 				= "";
    private String partyName 			= "";
    private String staffID 				= "";
    private String staffName 			= "";
    private Boolean flag 				= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_order_add_send);
		TextView userName = (TextView)findViewById(R.id.add_send_title);
		userName.setText(mDataSource.getStaffName());
		// The fault order id from the launching intent is sent as "orderID" in the confirm
		// request; if the extra is absent this becomes null.
		orderId = getIntent().getStringExtra("faultOrderId");		
		initForm();
	}
	private void initForm(){
		edt_department = (EditText)findViewById(R.id.add_send_reason_et);
		btn_department = (Button)findViewById(R.id.add_send_department);
		btn_department.setOnClickListener(this);
		spin_people = (Spinner)findViewById(R.id.add_send_person);
		// Picking a spinner row copies that row's id and name into staffID and staffName. Picking
		// the blank row at position 0 sets staffID to "", which makes getMap send an ORG party
		// instead of a STA one.
		spin_people.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?>  ada, View v, int position, long arg3) {
				Map m = (Map)datalist.get(position);
				staffID = m.get("id").toString();
				staffName = m.get("name").toString();
				flag = true ;			
			}
			public void onNothingSelected(AdapterView<?> ada) {
				flag = false ;
			}	
		});
		btn_ok = (Button)findViewById(R.id.add_send_btn_ok);
		btn_ok.setOnClickListener(this);
		btn_can = (Button)findViewById(R.id.add_send_btn_can);
		btn_can.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.add_send_department:
				qryDepartment();
				break;
			case R.id.add_send_btn_ok:
				doAddSend();
				break;
			case R.id.add_send_btn_can:
				finish();
				break;
		} 
		
	}
	@Override
	public String getRequestContent(int type) {
		// Every request type uses this one endpoint; the function name inside the params is what
		// differs.
		return DataSource.getSysAdress() + "/MOBILE_YYW/rest/mobileService/andrmob";
	}
	@Override
	public boolean parseResponse(int type, String Response) {
		JSONObject holder ;
		String result = "";
		JSONArray listdata ;	
		Log.e("response",String.valueOf(Response));
		switch (type) {
			case do_add_send_type:
				// Each branch removes dialog id 2 before handling the reply, whether it is null, a
				// success or a failure.
				removeDialog(2);
				if (Response != null) {
					try {
						holder = new JSONObject(Response);
						result = holder.getString("result");//000为成功，001为失败
						if ("000".equals(result)) {
							removeDialog(2);
							showSuccessDialog("系统提示","增派成功！");
					 	} else if ("001".equals(result)){
							removeDialog(2);
							// On a non-"000" result the server's "resObj" text is shown as the
							// message; if that key is missing the JSONException path shows the
							// network-failure message instead.
							String reason = holder.getString("resObj");
							showDialog("系统提示",reason);
					 	}else {
							removeDialog(2);
							String reason = holder.getString("resObj");
							showDialog("系统提示",reason);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showDialog("系统提示","获取数据失败，请检查网络并重试！");
					}
				} else {
					removeDialog(2);
					showDialog("系统提示","获取数据失败，请检查网络并重试！");
				}	
				break;
			case qry_org_path_type:
				removeDialog(2);
				if (Response != null) {
					try {
						holder = new JSONObject(Response);
						result = holder.getString("result");//000为成功，001为失败
						if ("000".equalsIgnoreCase(result)) {
							removeDialog(2);
							// Both lists are cleared first so repeated department taps do not
							// append to the previous tree.
							mPdfOutlinesCount.clear();
							mPdfOutlines.clear();
							listdata = holder.optJSONArray("listdata");
							if(listdata == null){
								listdata = new JSONArray();
							}
							for(int i = 0; i < listdata.length(); i++){
								JSONObject obj = (JSONObject)listdata.get(i);
								String id = obj.getString("orgId");
								String name = obj.getString("orgName");
								// hasParent, hasChild and expanded must be JSON booleans, because
								// the cast to Boolean fails on strings such as "true". level must
								// be a numeric string for Integer.valueOf.
								boolean	hasParent = (Boolean)obj.get("hasParent");
								boolean hasChild = (Boolean)obj.get("hasChild");
								String parendId = obj.getString("parentId"); 
								Log.e("00000000000","  --  " + i + "   "+ name);
								String level = obj.getString("level");					
								boolean expand =  (Boolean)obj.get("expanded");
							    PDFOutlineElement element = new PDFOutlineElement(id,
							            name,
							            hasParent,
							            hasChild,
							            parendId,
							            Integer.valueOf(level).intValue(),
							            expand);
							    // Level "0" entries are the roots. For example, levels 0, 1, 0
							    // give a count list of two elements and a parent list of three.
							    if("0".equalsIgnoreCase(level)){
							    	mPdfOutlinesCount.add(element);
								}								    
							    mPdfOutlines.add(element);							  
							}
							EomsListCommonDataBean databean=new EomsListCommonDataBean();
							LinkedHashMap m = new LinkedHashMap();
							m.put("parent", mPdfOutlines);
							m.put("count", mPdfOutlinesCount);
							databean.setKeyMap(m);
							// Request code 1234 must match the check in onActivityResult, which
							// reads the picked org's "id" and "name" extras.
							Intent toTree = new Intent(this, EomsFaultOrderTreeList.class);
			 				toTree.putExtra("datalist", databean);
			 				toTree.putExtra("what", "department");
			 				startActivityForResult(toTree,1234);
							
					 	} else if ("001".equalsIgnoreCase(result)){
							removeDialog(2);
							String reason = holder.getString("listdata");
							showDialog("系统提示",reason);
					 	}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					removeDialog(2);
					showDialog("系统提示","获取数据失败，请检查网络并重试！");
				}	
				break;
			case qry_staff_info_type:
				removeDialog(2);
				if (Response != null) {
					try {
						holder = new JSONObject(Response);
						result = holder.getString("result");//000为成功，001为失败
						if ("000".equalsIgnoreCase(result)) {
							removeDialog(2);
							datalist.clear();
							listdata = holder.optJSONArray("listdata");
							if(listdata == null){
								listdata = new JSONArray();
							}
							// A blank first row is inserted so the spinner can represent "no
							// specific person". With two staff in the reply the list has three
							// rows and positions 1 and 2 map to them.
							Map m = new HashMap();
							m.put("id", "");
							m.put("name", "");
							datalist.add(m);
							for(int i = 0; i < listdata.length(); i++){
								JSONObject staff = (JSONObject)listdata.get(i);
								m = new HashMap();
								m.put("id", staff.getString("id"));
								m.put("name", staff.getString("name"));
								datalist.add(m);
							}
							// A new adapter is built over datalist each time. The adapter keeps a
							// reference to that same list rather than a copy.
							ada = new MySpinnerAdapter(this,datalist);
							spin_people.setAdapter(ada);
							ada.notifyDataSetChanged();
					 	} else {
							removeDialog(2);
							showDialog("系统提示","该组织下没有人员信息！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					removeDialog(2);
					showDialog("系统提示","获取数据失败，请检查网络并重试！");
				}	
				break;
			}
		return true;
	}
	@Override
	public Map getRequestData(int type, String nextTeachName) {
		return getMap(nextTeachName);
	}
	/**
	 * Returns null for any name other than the three constants, or when JSON building throws.
	 */
	public Map getMap(String nextTeachName){
		Map map = null;		
		if(DO_ADD_SEND.equals(nextTeachName)){
			try {
				map = new HashMap();
			    JSONObject jsonData = new JSONObject();
			    jsonData.put("actionName", SERVICE_NAME);
			    jsonData.put("function", DO_ADD_SEND);
			    // Keeps only the text after the last slash of the org path. For example, "A/B/C"
			    // has its last slash at 3, giving "C". A path like "/X" has its only slash at 0,
			    // so it fails the > 0 test and is sent whole.
			    int lastSlash = DataSource.getOrgPathName().lastIndexOf("/");
			    String orgName;
			    if(lastSlash>0){
			    	orgName = DataSource.getOrgPathName().substring(lastSlash+1);
			    }else{
			    	orgName = DataSource.getOrgPathName();
			    }	
			    jsonData.put("userName", mDataSource.getStaffName());
			    jsonData.put("orderID", orderId);
		        jsonData.put("workOrderId", workOrderId);
		        jsonData.put("staffId", mDataSource.getStaffId());
		        jsonData.put("staffName", mDataSource.getStaffName());
		        jsonData.put("orgId", DataSource.getOrgId());
		        jsonData.put("orgName",orgName);
		        jsonData.put("jobId", mDataSource.getJobId());
		        jsonData.put("jobName", DataSource.getJobName());
		        jsonData.put("dealMethod", "");
		        JSONArray partyInfos = new JSONArray();
		        // With a staff member chosen, the party is that person (type STA), and the chosen
		        // org is kept as partyOrgId and partyOrgName. Otherwise the party is the org
		        // itself (type ORG), and partyId and partyName fill both the party and party-org
		        // fields.
		        if(!"".equals(staffID)){
		        	JSONObject staffInfo = new JSONObject();
		        	staffInfo.put("key", "partyInfo");
			        staffInfo.put("partyType", "STA");
			        staffInfo.put("partyId", staffID);
			        staffInfo.put("partyName", staffName);
			        staffInfo.put("partyOrgId", partyId);
			        staffInfo.put("partyOrgName", partyName);
			        partyInfos.put(staffInfo);
		        }else{
		        	JSONObject patyInfo = new JSONObject();
		        	patyInfo.put("key", "partyInfo");
			        patyInfo.put("partyType", "ORG");
			        patyInfo.put("partyId", partyId);
			        patyInfo.put("partyName", partyName);
			        patyInfo.put("partyOrgId", partyId);
			        patyInfo.put("partyOrgName", partyName);
			        partyInfos.put(patyInfo);
		        }
				jsonData.put("partyInfos", partyInfos);
				map.put("params", jsonData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}
		}else if(QRY_ORG_PATH.equals(nextTeachName)){
			try {
				map = new HashMap();
			    JSONObject jsonData = new JSONObject();
			    jsonData.put("actionName", SERVICE_NAME);
			    jsonData.put("function", QRY_ORG_PATH);
				map.put("params", jsonData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}
		}else if(QRY_STAFF_INFO.equals(nextTeachName)){
			try {
				map = new HashMap();
			    JSONObject jsonData = new JSONObject();
			    jsonData.put("actionName", SERVICE_NAME);
			    jsonData.put("function", QRY_STAFF_INFO);
		        // The staff list is scoped to the org picked in the tree screen, so this query
		        // only makes sense after onActivityResult has set partyId.
		        jsonData.put("orgId", partyId);
				map.put("params", jsonData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}
		}
		return map;
	}
	
	private void doAddSend() {
		showProgress(null, "查询中，请稍候...", null,null, false);
		sendRequest(this, do_add_send_type, 0, DO_ADD_SEND);
	}
	private void qryDepartment(){
		showProgress(null, "查询中，请稍候...", null,null, false);
		sendRequest(this, qry_org_path_type, 0, QRY_ORG_PATH);
	}
	private void qryPeople(){
		showProgress(null, "查询中，请稍候...", null,null, false);
		sendRequest(this, qry_staff_info_type, 0, QRY_STAFF_INFO);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Hides the keyboard on every return, even when the tree screen was cancelled. Only an OK
    	// result for code 1234 changes partyId, partyName and the department text.
    	HideSoftInput();
        if((requestCode==1234)&&(resultCode== Activity.RESULT_OK)){
  
  			Bundle back = data.getExtras();
  			partyId = back.getString("id");
  			partyName = back.getString("name");
  			edt_department.setText(partyName);
  			// Choosing a department immediately reloads the person spinner for that org.
  			qryPeople(); 			
        }
        
    }
	public void HideSoftInput()
    {//输入法
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (view != null)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
	private void showDialog(String title,String msg) {
		Dialog alertDialog = new Dialog(EomsFaultOrderAddSendActivity.this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(EomsFaultOrderAddSendActivity.this);
		mBuilder.setMessage(msg);
		mBuilder.setTitle(title);
		mBuilder.setNeutralButton(Res.UIString.STR_OK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					   removeDialog(1);
					}
				});	
		mBuilder.create().show();
	}	
	/**
	 * Unlike showDialog, the OK button here ends the screen. It returns the launching intent with
	 * "result" set to "yes" and RESULT_OK.
	 */
	private void showSuccessDialog(String title,String msg) {
		Dialog alertDialog = new Dialog(EomsFaultOrderAddSendActivity.this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(EomsFaultOrderAddSendActivity.this);
		mBuilder.setMessage(msg);
		mBuilder.setTitle(title);
		mBuilder.setNeutralButton(Res.UIString.STR_OK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					   removeDialog(1);
					   Intent back = getIntent();
					   back.putExtra("result", "yes");
					   setResult(Activity.RESULT_OK, back);
					   finish();
					}
				});	
		mBuilder.create().show();
	}
	
	/**
	 * Adapts the list of id/name maps to spinner rows, showing only each map's "name" value.
	 * BaseAdapter's default drop-down view delegates to getView, so the open list uses the same
	 * row layout.
	 */
	class MySpinnerAdapter extends BaseAdapter{
		private Context mContext;
		private List<Map> mlist;
		public MySpinnerAdapter(Context pContext, List plist){
			this.mContext = pContext;
			this.mlist = plist;
		}		
		public int getCount() {
			return mlist.size();
		}
		public Object getItem(int position) {
			return mlist.get(position);
		}
		public long getItemId(int position) {
			// Ids are just positions. The listener in initForm looks rows up by position in
			// datalist, not by id.
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			AppItem appItem = null;
			// Recycled rows reuse the TextView stored in the view's tag, so inflation happens only
			// for new rows.
			if (convertView == null) {
				appItem = new AppItem();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.spin_item, null);
				appItem.tv = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(appItem);
			} else {
				appItem = (AppItem) convertView.getTag();
			}
			Map m = mlist.get(position);
			appItem.tv.setText(m.get("name").toString());
			appItem.tv.setTextSize(18);
			appItem.tv.setPadding(5,5,5,5);
			return convertView;
		}
	}
	
	/**
	 * View holder stored as a row's tag so getView can skip findViewById on recycled rows.
	 */
	class AppItem {
		TextView tv;
	}
}
