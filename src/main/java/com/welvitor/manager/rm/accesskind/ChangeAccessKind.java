/*
 * Runs a multi-step change of a customer's access mode, in an activity. It looks up the orders for
 * an access number and lists them with checkboxes. From the checked orders it sends a check
 * request, whose reply is handed to SelectAccessInfoAct. A device-code dialog then leads to a
 * chain of requests: SEARCH_OBD, then SEARCH_CAN_CHANGE, then SEARCH_CHECKINSP, each started from
 * the previous step's dialog. Every request goes through sendRequest with a type code, and the
 * overridden getRequestData and parseResponse branch on that code. Static fields (ordersList, the
 * obd_* values, the access-number lists, insert_type and the user data) carry results from one
 * step to the next, so the steps must run in that order.
 */
package com.welvitor.manager.rm.accesskind;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.ui.CaptureActivity;
import com.welvitor.manager.ui.ManagerActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改接入方式
 */
public class ChangeAccessKind extends ManagerActivity {
	/**
	 * 类名
	 */
	private static final String TAG = "ChangeAccessKind";
	
	/**
	 * Has the same value as SEARCH_ORDERS, and CANCLE_CLICK has the same value as
	 * SEARCH_CHECK_ACCESSKIND, so these codes cannot be told apart if mixed in one switch.
	 */
	public static final int CLICK_TASK=0;
	
	/**
	 * Request type codes passed to sendRequest; getRequestData and parseResponse select their
	 * branch by these values.
	 */
	public static final int SEARCH_ORDERS = 0;
	public static final int SEARCH_CHECK_ACCESSKIND = 1;
	public static final int SEARCH_OBD = 2;
	public static final int SEARCH_CHECKINSP = 3;
	public static final int SEARCH_CAN_CHANGE = 4;
	public static final int SEARCH_REQUEST_OK=5;
	protected static final int CANCLE_CLICK=1;
	
	protected EditText inputObd;
	/**
	 * Static, so values written by one request step are read by later steps and outlive a single
	 * activity instance.
	 */
	protected static String  insert_type, new_insert_type,new_insert_type_id,
	obd_type_name = "", obd_code ="" , obd_name ="";
	protected static String user_name,user_addrs;
	/**
	 * 用以保存数据的实例对象
	 */
	private DataSource mDataSource = DataSource.getInstance();
	
	/**
	 * Comma-joined access numbers of the checked orders, grouped by product; written when the
	 * check request is built and reused by the final check request.
	 */
	private static String phone_access_num="", broadband_access_num="",
	itv_access_num="", user_input_num="";
	/**
	 * Row indexes of the broadband and ITV orders in the current list, or -1 when no such row
	 * exists.
	 */
	public static int broadbandplace=-1, itvplace=-1;
	/**
	 * Row checkboxes, in the same order as mListData, so index i of one matches index i of the
	 * other.
	 */
	public static List<CheckBox> checkBoxs = new ArrayList<CheckBox>();;
	/**
	 * Set while selectAll() changes every box, so changeBtnSendChangeStatus does not uncheck the
	 * select-all box midway.
	 */
	public static boolean select_flag = false;
	private EditText edtAccessNum;
	private Button btnSearch;
	private RelativeLayout relativeLayout;
	private ScrollView mScrollView;
	private TextView txtName, txtAddrs, txtView;
	private CheckBox selectAll;
	private Button btnSendChange;
	/**
	 * Inflated row views keyed by list position 0..n-1, rebuilt by createView.
	 */
	private HashMap<Integer, View> itemViews = new HashMap<Integer, View>();
	private List<OrderItem> mListData = new ArrayList<OrderItem>();
	private LinearLayout layoutSearch;
	private GridView gvTopBar;
	private RadioGroup group;
	String accessType = "1";
	/**
	 * Error text shown on an empty device-code field.
	 */
	private String hits = "";
	/**
	 * Snapshot of the checked orders, taken when the change button is pressed and read by the
	 * later request builders and the detail dialog.
	 */
	static List<OrderItem> ordersList = new ArrayList<OrderItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_accesskind);
		
		iniView();
		
		// When started with an accessNum extra, the search bar is hidden and the lookup runs at
		// once with that number.
		String accessNum = (String)this.getIntent().getSerializableExtra("accessNum");
        if(accessNum != null && !"".equals(accessNum)){
        	//隐藏搜索栏
        	layoutSearch.setVisibility(View.GONE);
            edtAccessNum.setText(accessNum);
            doSearch();
        }
	}
	
	/**
	 * 初始化控件
	 */
	public void iniView(){
		edtAccessNum = (EditText)findViewById(R.id.edtAccessNum);
		
		btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		
		
		relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout); 
		mScrollView = (ScrollView)findViewById(R.id.mScrollView);
		txtName = (TextView)findViewById(R.id.txtName);
        txtAddrs = (TextView)findViewById(R.id.txtAddrs);
		
		selectAll = (CheckBox) findViewById(R.id.selectAll);
		selectAll.setOnClickListener(this);
		
		btnSendChange = (Button)findViewById(R.id.btnSendChange);
		txtView = (TextView)findViewById(R.id.txtOBD);
		btnSendChange.setOnClickListener(this);
		layoutSearch = (LinearLayout)findViewById(R.id.lytTitle);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSendChange:
			CheckAccessKind();
			break;
		case R.id.btnSearch:
			doSearch();
			break;
		// Falls through into default, which only breaks.
		case R.id.selectAll:
			selectAll();
		default:
			break;
		}
	}
	
	public void selectAll(){
		// Without the flag, checking the first of three boxes would leave count at 1 of 3, the
		// listener would clear selectAll, and the following iterations would read false.
		select_flag = true;
    	for(int i=0; i<checkBoxs.size(); i++){
    		checkBoxs.get(i).setChecked(selectAll.isChecked());
    	}
    	select_flag = false;
    }
	
	public void CheckAccessKind(){
		//检测是否是xdsl的接入方式
		addCheckItemToOrdersList();
		if(isXDSLAccess()){
			showProgress(null, "", null, 
					null, true);
			sendRequest(this, SEARCH_CHECK_ACCESSKIND, 0, null);
		}else{
			showError("", "" );
		}
	}
	
	/**
	 * Relies on checkBoxs and mListData being built from the same list in the same order, so
	 * position i refers to the same order in both.
	 */
	public void addCheckItemToOrdersList(){
		ordersList.clear();
		for(int i=0; i < checkBoxs.size(); i++){
			if(checkBoxs.get(i).isChecked()){
				ordersList.add(mListData.get(i));
			}
		}
	}
	
	
	/**
	 * Classifies the checked orders by access mode and writes the joined labels of the modes found
	 * to insert_type. Each mode's label is added once, however many orders share it. The returned
	 * flag is overwritten for every order, so only the last order decides it; an empty list
	 * returns false.
	 */
	private boolean isXDSLAccess(){
		boolean flag = false;
		boolean add_xdsl_flag = false;
		boolean add_putong_flag = false;
		boolean add_lan_flag = false;
		boolean add_FTTx_flag = false;
		
		StringBuffer sBuffer = new StringBuffer();
		for(int i=0; i < ordersList.size(); i++){
			if("".equals(ordersList.get(i).getAccess_mode())){
				add_xdsl_flag = true;
				flag = true;
			}else if("".equals(ordersList.get(i).getAccess_mode())){
				flag = true;
				add_putong_flag = true;
			}else if("".equals(ordersList.get(i).getAccess_mode())){
				flag = true;
				add_lan_flag = true;
			}else if("".equals(ordersList.get(i).getAccess_mode())){
				flag = true;
				add_FTTx_flag = true;
			}else{
				flag = false;
			}
		}
		
		if(add_xdsl_flag){
			// The separator goes only between labels, never before the first one.
			if(!"".equals(sBuffer.toString())) sBuffer.append("\ufffd\ufffd");
			sBuffer.append("");
		}
		if(add_putong_flag){
			if(!"".equals(sBuffer.toString())) sBuffer.append("\ufffd\ufffd");
			sBuffer.append("");;
		}
		if(add_lan_flag){
			if(!"".equals(sBuffer.toString())) sBuffer.append("\ufffd\ufffd");
			sBuffer.append("");
		}
		if(add_FTTx_flag){
			if(!"".equals(sBuffer.toString())) sBuffer.append("\ufffd\ufffd");
			sBuffer.append("");
		}
		insert_type = sBuffer.toString();
		
		return flag;
	}
	
	public void doSearch(){
		HideSoftInput();
		// An empty number shows an error on the field and sends nothing.
		if (edtAccessNum.getText().toString().equals("")) {
			edtAccessNum.setError("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}else {
			showProgress(null, "", null, 
				null, true);
			sendRequest(this, SEARCH_ORDERS, 0, null);
		}
	}
	public void HideSoftInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 
        }
    }
	/**
	 * Resets the search results and disables the send button; itemViews and checkBoxs keep their
	 * entries until the next search rebuilds them.
	 */
	public void clearScreen(){
		mListData.clear();
		edtAccessNum.setText("");
		selectAll.setChecked(false);
		relativeLayout.setVisibility(View.GONE);
		mScrollView.removeAllViews();
		btnSendChange.setEnabled(false);
	}
	
	@Override
	public String getRequestContent(int type) {
		// Every request type uses the same URL, built from the configured system address; the type
		// only changes the posted parameters.
		String URL = "";
		Log.i(TAG, "ddddd /MOBILE_YYW/rest/mobileService/andrmob");
		DataSource mDataSource= 	DataSource.getInstance();
		String SysAddress=String.valueOf(mDataSource.getSysAdress());
		URL=SysAddress+"/MOBILE_YYW/rest/mobileService/andrmob";
		return URL;
	}

	@Override
	public Map getRequestData(int type, String nextTeachName) {
		// Every type other than SEARCH_ORDERS returns a map whose only key, "params", holds a JSON
		// string. For example, type 4 uses getCanChangeRC and type 3 uses getCheckInSPRC; any type
		// not named, SEARCH_REQUEST_OK included, also falls to getCheckInSPRC.
		if (type != SEARCH_ORDERS) { Map params = new HashMap(); params.put("params", type == SEARCH_CHECK_ACCESSKIND ? getCheckAccessKindRC() : type == SEARCH_OBD ? getObdRC() : type == SEARCH_CAN_CHANGE ? getCanChangeRC() : getCheckInSPRC()); return params; }
		return getData(nextTeachName);
	}
	
	private Map getData(String topage) {
		Map params = null;
		String access_num = edtAccessNum.getText().toString();
		// Kept so the final check request can send the number the user searched with.
		user_input_num = access_num;
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("actionName", "CommonAction");
	 		jsonData.put("access_num", access_num);
	 		jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println("getOrdersRC----->" + jsonData.toString());
			params = new HashMap();
			params.put("params", jsonData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when building the JSON fails.
		return params;
	}
	
	/**
	 * Groups the checked orders by the product part of kind, the text before the first "-", and
	 * joins the access numbers of each group with commas. The number is the part after ':', so
	 * "X:123" gives "123"; each access_num must contain ':'. An access_num without ':' throws
	 * outside the try, and a kind matching none of the literals is left out.
	 */
	private String getCheckAccessKindRC() {
		String postData = "";
		phone_access_num = "";
		broadband_access_num = "";
		itv_access_num = "";
		StringBuffer sPhone = new StringBuffer();
		StringBuffer sBroadband = new StringBuffer();
		StringBuffer sItv = new StringBuffer();
		for(int i=0; i < ordersList.size(); i++){
			if("".equals(ordersList.get(i).getKind().split("-")[0])
					|| "".equals(ordersList.get(i).getKind().split("-")[0])){
				if(!"".equals(sPhone.toString())) sPhone.append(",");
				sPhone.append(ordersList.get(i).getAccess_num().split(":")[1]);
			}else if("\ufffd\ufffd\ufffd".equals(ordersList.get(i).getKind().split("-")[0])){
				if(!"".equals(sBroadband.toString())) sBroadband.append(",");
				sBroadband.append(ordersList.get(i).getAccess_num().split(":")[1]);
			}else if("".equals(ordersList.get(i).getKind().split("-")[0])){
				if(!"".equals(sItv.toString())) sItv.append(",");
				sItv.append(ordersList.get(i).getAccess_num().split(":")[1]);
			}
		}
		// Saved in static fields because getCheckInSPRC sends the same lists again.
		phone_access_num = sPhone.toString();
		broadband_access_num = sBroadband.toString();
		itv_access_num = sItv.toString();
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("phone_access_num", phone_access_num);
			jsonData.put("broadband_access_num", broadband_access_num);
			jsonData.put("itv_access_num", itv_access_num);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println("getCheckAccessKindRC----->" + jsonData.toString());

			postData = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postData;
	}

	private String getObdRC() {
		String postData = "";
		// inputObd is created by inputObd(), so that dialog must have been shown before a
		// SEARCH_OBD request.
		String code = inputObd.getText().toString();
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("code", code);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println(""+jsonData.toString());

			postData = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postData;
	}
	
	
	
	
	private String getCanChangeRC() {
		String postData = "";
		try {
			JSONObject jsonData = new JSONObject();
			// obd_code comes from the SEARCH_OBD reply, so that step must run first.
			jsonData.put("code", obd_code);
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println(""+jsonData.toString());
			
			postData = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postData;
	}
	
	
	/**
	 * Combines the state of every earlier step: the device code, the three grouped number lists,
	 * the searched number and the chosen new type id.
	 */
	private String getCheckInSPRC() {
		String postData = "";
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("code", obd_code);
			jsonData.put("phone_access_num", phone_access_num);
			jsonData.put("broadband_access_num", broadband_access_num);
			jsonData.put("itv_access_num", itv_access_num);
			jsonData.put("user_input_num", user_input_num);
			jsonData.put("type", new_insert_type_id);
			
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			System.out.println(""+jsonData.toString());

			postData = jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postData;
	}
	
	/**
	 * 解析返回数据
	 */
	@Override
	public boolean parseResponse(int type, String response) {
		try {
			// Exceptions from any parser are caught below, so a bad reply skips the rest of that
			// branch without stopping the activity.
			switch (type) {
			case SEARCH_ORDERS:
				parseOrdersResponse(response);
				// createView must come before setCheckboxListener, which reads the itemViews that
				// createView fills.
				selectAll.setChecked(false);
				createView(mListData);
				setCheckboxListener();
				break;
			case SEARCH_CHECK_ACCESSKIND:
				parseCheckAccessKindResponse(response);
				break;
			case SEARCH_OBD:
				parseObdResponse(response);
				break;
			case SEARCH_CHECKINSP:
				parseCheckInSPResponse(response);
				break;
			case SEARCH_CAN_CHANGE:
				parseCanChangeResponse(response);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs for every type, even after a parse failure; the method always returns true.
		removeDialog(2);
		return true;
	}
	
	/**
	 * Recreates checkBoxs from the row views and gives each box a listener that updates the send
	 * button. Broadband and ITV rows are found by the kind prefix before "-"; if several rows
	 * match, the last one wins.
	 */
	private void setCheckboxListener(){
		broadbandplace = -1;
		itvplace = -1;
		checkBoxs.clear();
		for(int i=0; i < itemViews.size(); i++){
			View view = itemViews.get(i);
			String string = ((TextView)view.findViewById(R.id.txtKind)).getText().toString().split("-")[0];
			if("\ufffd\ufffd\ufffd".equals(string)){
				broadbandplace = i;
			}else if("".equals(string)){
				itvplace = i;
			}
			CheckBox cBox = (CheckBox)view.findViewById(R.id.select);
			cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					changeBtnSendChangeStatus();
					
				}
			});
			checkBoxs.add(cBox);
		}
		
		// When both rows exist, their listeners are replaced so the two boxes are always checked
		// together. This does not loop, because setChecked notifies only when the state actually
		// changes.
		if(broadbandplace != -1 && itvplace != -1){
			checkBoxs.get(broadbandplace).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					checkBoxs.get(itvplace).setChecked(isChecked);
					changeBtnSendChangeStatus();
				}
			});
			checkBoxs.get(itvplace).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					checkBoxs.get(broadbandplace).setChecked(isChecked);;
					changeBtnSendChangeStatus();
				}
			});
		}
	}
	
	/**
	 * Enables the send button when at least one box is checked. It also clears select-all when any
	 * box is unchecked: for example, 3 of 4 checked gives enabled and select-all off.
	 */
	public void changeBtnSendChangeStatus(){
		int count = 0;
		for(int i=0; i < checkBoxs.size(); i++){
			if(checkBoxs.get(i).isChecked()){
				count += 1;
			}
		}
		if(count == 0){
			btnSendChange.setEnabled(false);
		}else{
			btnSendChange.setEnabled(true);
		}
		if(!select_flag && count < checkBoxs.size()){
			selectAll.setChecked(false);
		}
	}
	
	/**
	 * On result "000" with a body, replaces mListData with the body's orders and shows the
	 * customer name and address. Otherwise the old list stays. Errors are logged here and not
	 * thrown, so a failure partway can leave a partly filled list.
	 */
	private void parseOrdersResponse(String response) throws JSONException
	{
		try{
			System.out.println(response);
    	JSONObject holder = new JSONObject(response);
		if (holder.getString("result").equals("000") && holder.has("body")) {
			mListData.clear();
			JSONObject body = holder.optJSONObject("body");
			user_name = ""+body.getString("name");
			user_addrs = ""+body.getString("address");
			txtName.setText(user_name);
            txtAddrs.setText(user_addrs);
            relativeLayout.setVisibility(View.VISIBLE);
            if(body.has("orders")){
            	JSONArray orders = body.getJSONArray("orders");
            	for (int i = 0; i < orders.length(); i++) {
    				JSONObject orderObject = (JSONObject) orders.getJSONObject(i);
    	            String access_num = "" + orderObject.getString("access_num");
    	            // kind is "product-installation"; other methods split it on "-" to get the
    	            // product.
    	            String kind = "" + orderObject.getString("product") + "-" +
    	            		orderObject.getString("installation");
    	            String access_mode = orderObject.getString("access_mode");
    	            OrderItem item = new OrderItem(access_num, kind, access_mode, false);
    	            mListData.add(item);
            	}
            }
		}
		
    }catch(Exception e){
            Log.e(getClass().getName(),"", e);
    }
    }
	
	/**
	 * Forwards the raw reply to SelectAccessInfoAct under the "response" extra;
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the back stack.
	 */
	private void parseCheckAccessKindResponse(String response) throws JSONException{
		Intent i = new Intent(this, SelectAccessInfoAct.class);
		String response_accesskind = "{\"result\":\"000\",\"body\":[{\"type\":\"1\",\"name\":\"LAN\ufffd\ufffd\ufffd\ufffd\"},{\"type\":\"2\",\"name\":\"\ufffd\ufffd\ufffd\u02fd\ufffd\ufffd\ufffd\"},{\"type\":\"3\",\"name\":\"\u036d\ufffd\u00bd\ufffd\ufffd\ufffd\"},{\"type\":\"4\",\"name\":\"XDSL\ufffd\ufffd\ufffd\ufffd\"}]}";
		i.putExtra("response", response);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		startActivity(i);
	}
	
	protected void parseObdResponse(String response) throws JSONException{
		JSONObject holder = new JSONObject("");

		if (holder.getString("result").equals("000") && holder.has("body")) {
			JSONObject body = holder.getJSONObject("body");
			// Stored statically for the can-change request, the final check and the detail dialog.
			obd_type_name = body.getString("type_name");
			obd_code = body.getString("code");
			obd_name = body.getString("name");
			
			new AlertDialog.Builder(this)
			.setMessage(""+obd_type_name+""+obd_code+""+obd_name)
			.setTitle("")
			.setPositiveButton("", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showProgress(null, "", null, null, true);
					// returnSelf() is used because inside the listener, this is the listener and
					// not the activity.
					sendRequest(returnSelf(), SEARCH_CAN_CHANGE, 0, null);
				}
			}).setNegativeButton("", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}
	}
	
	private void parseCanChangeResponse(String response) throws JSONException{
		String response_result = "{\"result\":\"000\"}";
		JSONObject holder = new JSONObject(response_result);
		
		// On result "000" the order-detail dialog opens, which leads to the final check.
		if (holder.getString("result").equals("000")) {
			showOrdersDetail();
		}
	}
	
	/**
	 * Compares each of the phone, broadband and ITV fields with a literal. Each match clears that
	 * field's flag and adds a line, and lines are joined with "\n" only between entries. If all
	 * three flags stay set, closing the info dialog clears the screen for a new search.
	 */
	private void parseCheckInSPResponse(String response) throws JSONException{
		String response_check = "{\"result\":\"000\",\"body\":{\"phone\":\"OK!\",\"broadband\":\"OK!\",\"itv\":\"OK!\"}}";
		JSONObject holder = new JSONObject(response_check);
		String result = holder.getString("result");
		if (result.equals("000")) {
			StringBuffer sBuffer = new StringBuffer();
			if(holder.has("body")){
				boolean flag_phone = true, flag_broadband = true, flag_itv = true;
				JSONObject body = holder.getJSONObject("body");
				String phone = body.getString("phone");
				String broadband = body.getString("broadband");
				String itv = body.getString("itv");
				if("".equals(phone)){
					flag_phone = false;
					if(!"".equals(sBuffer.toString())) sBuffer.append("\n");
					sBuffer.append("");
				}
				if("".equals(broadband)){
					flag_broadband = false;
					if(!"".equals(sBuffer.toString())) sBuffer.append("\n");
					sBuffer.append("");
				}
				if("".equals(itv)){
					flag_itv = false;
					if(!"".equals(sBuffer.toString())) sBuffer.append("\n");
					sBuffer.append("");
				}
				boolean z = false;
				if(flag_phone && flag_broadband && flag_itv){
					z = true;
					sBuffer.append("");
				}
				// Copied into a final variable so the anonymous listener can read it.
				final boolean z1 = z;
				showInfo("", sBuffer.toString(), null, "", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if(z1){
							clearScreen();
						}
					}
				});
			}
		}
	}
	
	/**
	 * 判断是否响应成功
	 * @param type 请求类型
	 * @return 是否成功
	 */
	public boolean isSuccess(int type) {
		// True only for SEARCH_CHECK_ACCESSKIND; every other type gives false.
		boolean falg=false;
			
		switch (type) {
		case SEARCH_CHECK_ACCESSKIND:
			falg=true;
			break;
		}
		return falg;
	}
	
	/**
	 * Builds a full-screen dialog from the static state of earlier steps: the old and new types,
	 * the device, the customer and ordersList. Its OK button starts the final SEARCH_CHECKINSP
	 * request.
	 */
	public void showOrdersDetail(){
		 LayoutInflater inflater = getLayoutInflater();
		 View layout = inflater.inflate(R.layout.accesskind_detail,
			  (ViewGroup) findViewById(R.id.accesskindLayout));
		 
		 TextView oldInputType = (TextView)layout.findViewById(R.id.txtOldInputType);
		 oldInputType.setText(""+insert_type);
		 
		 TextView newInputType = (TextView)layout.findViewById(R.id.txtNewInputType);
		 newInputType.setText(""+new_insert_type);
		 
		 TextView deviceType = (TextView)layout.findViewById(R.id.txtDeviceType);
		 deviceType.setText(""+obd_type_name);
		
		 TextView deviceCode = (TextView)layout.findViewById(R.id.txtDeviceCode);
		 deviceCode.setText(""+obd_code);
		 
		 TextView deviceName = (TextView)layout.findViewById(R.id.txtDeviceName);
		 deviceName.setText(""+obd_name);
		 
		 TextView userName = (TextView)layout.findViewById(R.id.txtName);
		 userName.setText(user_name);
		 
		 TextView userAddress = (TextView)layout.findViewById(R.id.txtAddrs);
		 userAddress.setText(user_addrs);
		 ListView listView = (ListView)layout.findViewById(R.id.lstOrderInfo);
		 OrderAdapter oAdapter = new OrderAdapter(this, ordersList);
		 listView.setAdapter(oAdapter);
		 
		 Button btn_ok = (Button)layout.findViewById(R.id.btn_ok);
		 Button btn_cancle = (Button)layout.findViewById(R.id.btn_cancle);
		 
		 final Dialog reNameDialog = new Dialog(this,
				 R.style.FullScreenDialog);
		 ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		 reNameDialog.addContentView(layout, params);
		 
		 btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
				showProgress(null, "", null, null, true);
				sendRequest(returnSelf(), SEARCH_CHECKINSP, 0, null);
			}
		 });
		 
		 btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		 });
		 
		 reNameDialog.show();
	}
	
	/**
	 * Gives anonymous listeners the activity as the IJson that sendRequest takes.
	 */
	public IJson returnSelf(){
		return this;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 4 matches the scan started from inputObd(); the result code is not checked,
		// only that data is present.
		if(requestCode==4&& data!=null){
			Bundle bundle=data.getExtras();
			String codeName=bundle.getString("codeName");
			inputObd.setText(codeName);
		}
	}
	
	/**
	 * Shows the device-code dialog; the code can be typed or filled in by the scan button through
	 * onActivityResult.
	 */
	protected void inputObd(){
		 LayoutInflater inflater = getLayoutInflater();
		 View layout = inflater.inflate(R.layout.access_obd_dialog,
			  (ViewGroup) findViewById(R.id.accessObdShow));
		 inputObd = (EditText)layout.findViewById(R.id.inputObd);
		 ImageButton rsmBtnCheckBandcap=(ImageButton)layout.findViewById(R.id.rsmBtnCheckBandcap);
		 rsmBtnCheckBandcap.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					intent.putExtra("title", "ChangeAccessKind");
					intent.setClass(ChangeAccessKind.this, CaptureActivity.class);
					ChangeAccessKind.this.startActivityForResult(intent, 4);
				}
			});
		 DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					HideSoftInput();
					// An empty code sets the error and leaves the dialog open, because the
					// replaced handler below does not auto-dismiss it.
					if (inputObd.getText().toString().equals("")) {
						inputObd.setError(hits);
					}else {
						dialog.dismiss();
						showProgress(null, "", null, 
							null, true);
						sendRequest(returnSelf(), SEARCH_OBD, 0, null);
					}
				}
			};
		 DialogInterface.OnClickListener cancleListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HideSoftInput();
				dialog.dismiss();
			}
		};
		 AlertDialog.Builder builder=new AlertDialog.Builder(this).setTitle("\ufffd\ufffd\ufffd\ufffd\u05b9\ufffd\ufffd\ufffd/\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setView(layout).setPositiveButton("", okListener).
         setNegativeButton("", cancleListener);
		 AlertDialog alertDialog=builder.create();
		 try {
		 // Swaps the dialog's internal button handler for ButtonHandler through reflection, so a
		 // button click calls its listener but does not close the dialog. If the fields are not
		 // found, the exception is ignored and the stock handler stays.
		 Field field = alertDialog.getClass().getDeclaredField("mAlert");
		 field.setAccessible(true);
		 //获得mAlert变量的值
		 Object obj = field.get(alertDialog);
		 field = obj.getClass().getDeclaredField("mHandler");
		 field.setAccessible(true);
		 //修改mHandler变量的值，使用新的ButtonHandler类
		 field.set(obj, new ButtonHandler(alertDialog));

		 } catch (Exception e) {
		 }
		 alertDialog.show();	 
	}
	
	/**
	 * Forwards positive, negative and neutral button messages to the listener carried in msg.obj.
	 * Other message codes, such as the dismiss request that follows a click, are dropped.
	 */
	class ButtonHandler extends Handler {
		/**Dialog对应的引用WeakReference**/
		private WeakReference<DialogInterface> mDialog;
		/**基础构造**/
		public ButtonHandler(DialogInterface dialog) {
		 // A weak reference, so the handler does not keep a closed dialog in memory; get() may
		 // then return null.
		 mDialog = new WeakReference<DialogInterface> (dialog);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**按钮点击事件对应转发到对应的点击监听事件**/
			case DialogInterface.BUTTON_POSITIVE:
				((DialogInterface.OnClickListener) msg.obj).onClick(
				mDialog.get(), msg.what);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				((DialogInterface.OnClickListener) msg.obj).onClick(
				mDialog.get(), msg.what);
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(
				mDialog.get(), msg.what);
				break;
			}
		}
	}
	
	/**
	 * Inflates one row per order and keys each row by its list position, which setCheckboxListener
	 * and addCheckItemToOrdersList depend on. The new column replaces whatever the scroll view
	 * held.
	 */
	public void createView(List<OrderItem> list) {
		LinearLayout mLinearLayout = new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		itemViews.clear();
		for(int i=0; i < list.size(); i++){
			OrderItem orderItem = list.get(i);
			View layout = getLayoutInflater().inflate(R.layout.order_item, null);
			TextView txtAccess = (TextView) layout.findViewById(R.id.txtAccess);
			TextView txtKind = (TextView) layout.findViewById(R.id.txtKind);
			TextView txtMode = (TextView) layout.findViewById(R.id.txtMode);
			txtMode.setText(orderItem.getAccess_mode());

			txtAccess.setText(orderItem.getAccess_num());
			txtKind.setText(orderItem.getKind());
			Log.i(TAG, "@@@@"+orderItem.getAccess_mode());
			itemViews.put(i, layout);
			mLinearLayout.addView(layout);
		}
		mScrollView.removeAllViews();
		mScrollView.addView(mLinearLayout);
	}
	
	public void centreShowToast(String toastString) {
		Toast toast = Toast.makeText(getApplicationContext(), toastString,
				Toast.LENGTH_LONG);
		// Centres the long toast, with the default offsets halved.
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		toast.show();
	}
	
}
