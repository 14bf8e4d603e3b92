/*
 * Shows one server-defined detail form and runs its action buttons. onCreate reads the launching
 * intent, styles the layout by accessType and sends a SEARCH_TYPE_MAIN request. parseResponse
 * hands the reply to rightResponseParser, which fills nodesList, infoDataMap and the button lists;
 * DisplayForm then adds one titled section per node, and butLayout builds the buttons. A tapped
 * button goes through sendData, which by displayType opens a built-in screen, opens another app,
 * sends a confirmed SEARCH_TYPE_DATA submit whose reply closes the activity with a result, or
 * hands off to ActionUtils. passDataList gathers the record key and every field marked pass, and
 * getData builds each request body from passData, keyName and keyId.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.SearchBottomMenuGridListView;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.manager.adapter.ListCategoryAdapter;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.service.WELVITORReceiver;
import com.welvitor.manager.util.ActionEvent;
import com.welvitor.manager.util.ActionUtils;
import com.welvitor.manager.util.AsyncImageLoader;
import com.welvitor.manager.util.AsyncImageLoader.ImageCallback;
import com.welvitor.manager.util.ListDetailForm;
import com.welvitor.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRunFormDetail extends ManagerActivity{

	String tag=SearchRunFormDetail.class.getName();

	/**
	 * Request type codes passed to sendRequest and seen again in getRequestData and parseResponse:
	 * MAIN loads the form layout and data, and DATA submits the action confirmed in sendData.
	 */
	private static final int SEARCH_TYPE_MAIN = 1; 
	private static final int SEARCH_TYPE_DATA = 3; 
	private ListView mListView;
	RelativeLayout search_runform_detail_layout,search_runform_detail_layout1;
	LinearLayout search_runform_detail_top_layout;
	private XmlGuiForm theForm;
	public void onCreate(Bundle savedInstanceState) {
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to run before setContentView, or Android throws an
		// AndroidRuntimeException.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_runform_detail);	    	
		mListView = (ListView)findViewById(R.id.search_runform_detail_listview);
		search_runform_detail_layout = (RelativeLayout)findViewById(R.id.search_runform_detail_layout);
		search_runform_detail_layout1 = (RelativeLayout)findViewById(R.id.search_runform_detail_layout1);
		search_runform_detail_top_layout = (LinearLayout)findViewById(R.id.search_runform_detail_top_layout);
		titleView = (TextView)findViewById(R.id.search_runform_detail_title);
		listViewTitle = (TextView)findViewById(R.id.search_runform_detailtxt);
		Button back_home_btn = (Button)findViewById(R.id.search_runform_detail_button);
		back_home_btn.setOnClickListener(this);	
		// Nothing is loaded unless the intent carries "topage"; without it the screen stays as
		// inflated and no request is sent.
		if(getIntent().getStringExtra("topage")!=null){			
			accessType = getIntent().getStringExtra("accessType");
			topage = getIntent().getStringExtra("topage");
			keyId = getIntent().getStringExtra("keyId");
			// keyName falls back to "id"; keyName and keyId name the record and go both into
			// passDataList and into the request body built by getData.
			keyName = getIntent().getStringExtra("keyName")==null?"id":getIntent().getStringExtra("keyName");
			fromFormName = getIntent().getStringExtra("thisFormName");
			// A caller form name gets "->" appended so DisplayForm titles read like
			// "List->Detail"; without one the prefix is empty.
			fromFormName=(fromFormName==null?"":(fromFormName+"->"));
			// Without a "passData" extra the field keeps its built-in default string.
			passData = getIntent().getStringExtra("passData")==null?passData:getIntent().getStringExtra("passData");
			// sendType "0" makes the first request send passData unchanged; any other value,
			// including the default "1", builds the staff-info body in getData.
			sendType = getIntent().getStringExtra("sendType")==null?"1":getIntent().getStringExtra("sendType");
			try {
				// Seeds passDataList with the record key, e.g. {"id":"42"}; fields marked pass are
				// added later by builtDetailData. On Android, put with a null keyId removes the
				// key instead of storing it.
				passDataList.put(keyName, keyId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Picks the background and visibility mix; "nobg" and any unlisted value keep the
			// layout as inflated.
			if(accessType.equals("hasbg")){
				search_runform_detail_layout1.setBackgroundResource(R.drawable.content_bg_hdpi);
				listViewTitle.setVisibility(View.VISIBLE);
			}else if(accessType.equals("nobg")){
				
			}else if(accessType.equals("hasbg_single_commonbg")){
				search_runform_detail_top_layout.setVisibility(View.GONE);
			}else if(accessType.equals("hasbg_commonbg")){
				search_runform_detail_layout.setVisibility(View.VISIBLE);
				search_runform_detail_layout1.setVisibility(View.VISIBLE);
				search_runform_detail_layout1.setBackgroundResource(R.drawable.content_bg_hdpi);
				listViewTitle.setVisibility(View.VISIBLE);
			}else if(accessType.equals("topbg")){
				search_runform_detail_layout1.setVisibility(View.VISIBLE);
				search_runform_detail_layout1.setBackgroundResource(R.drawable.content_bg_top);
			}else if(accessType.equals("centerbg")){
				search_runform_detail_layout1.setVisibility(View.VISIBLE);
				search_runform_detail_layout1.setBackgroundResource(R.drawable.content_bg_center);
			}else if(accessType.equals("bottombg")){
				search_runform_detail_layout1.setVisibility(View.VISIBLE);
				search_runform_detail_layout1.setBackgroundResource(R.drawable.content_bg_bottom);
			}
			// The progress dialog stays up until parseResponse reaches removeDialog(2) for a
			// response it handles.
			showProgress(null,"处理中,请稍后...",null,null,true);
			sendRequest(this,SEARCH_TYPE_MAIN, 0,topage);	
		}
	}

	@Override
	public void onClick(View v) {
		// Only the top back button uses this listener; the generated buttons get their own
		// listeners in butLayout.
		switch(v.getId()){	
		case R.id.search_runform_detail_button:
			this.finish();
			break;
		default:
			break;
		}
	}	
	/**
	 *显示表单明细及底部按钮
	 */
	
	private void DisplayForm(){
		// Sections follow the order of nodesList, and a node with no entry in infoDataMap gets no
		// section. Any exception, such as theForm being null after a failed parse, is only logged,
		// and butLayout still runs.
		try{	
			titleView.setText(fromFormName+theForm.getFormName());
			listViewTitle.setText(theForm.getFormName());
			Iterator it = nodesList.iterator();
			while(it.hasNext()){
				LinkedHashMap nodemap=(LinkedHashMap) it.next();
				String nodeName = StringUtil.strObj(nodemap.get("nodeName"));
				String nodeLabel = StringUtil.strObj(nodemap.get("nodeLabel"));
				LinkedList<LinkedHashMap> listModel = (LinkedList<LinkedHashMap>) infoDataMap.get(StringUtil.strObj(nodeName));
				if(listModel!=null)
					mCategoryAdapter.addCategory(nodeLabel, new ListMoreAdapter (SearchRunFormDetail.this,listModel)); 
			}	
			mListView.setAdapter(mCategoryAdapter);  
		}catch(Exception e){
			Log.e(tag, "表单显示失败");
		}
		butLayout();
	}
	/**
	 *创建listview的底部button
	 */
	public void butLayout(){
		// Places the shown buttons found by rightResponseParser. levelTotal counts shown buttons
		// with isBottom "0" and bottomLevelTotal those with "1"; each nonzero count makes its area
		// and the shared button bar visible.
		LinearLayout listViewBelowlayout  =  (LinearLayout) this.findViewById(R.id.search_runform_detail_belowbut_layout);
		LinearLayout listTreeBottomlayout  = (LinearLayout) this.findViewById(R.id.search_runform_detail_bottombut_layout);
		RelativeLayout bottomlayout  = (RelativeLayout) this.findViewById(R.id.search_runform_detail_buttonLayout);
		ImageView imageViewLeft = (ImageView) this.findViewById(R.id.search_rundetail_left_tag);
		ImageView imageViewRight = (ImageView) this.findViewById(R.id.search_rundetail_right_tag);	
		if(levelTotal>0){
			listViewBelowlayout.setVisibility(View.VISIBLE);
			bottomlayout.setVisibility(View.VISIBLE);
		}
		if(bottomLevelTotal>0){
			listTreeBottomlayout.setVisibility(View.VISIBLE);
			bottomlayout.setVisibility(View.VISIBLE);
		}
		// With more than two bottom buttons the left and right arrow images are shown as well; two
		// or fewer show neither.
		if(bottomLevelTotal>2){
			imageViewLeft.setVisibility(View.VISIBLE);
			imageViewRight.setVisibility(View.VISIBLE);
		}
		Iterator it = isShowList.iterator();
		while(it.hasNext()){
			final ListDetailForm form=(ListDetailForm) it.next();
			final String buttonType = form.buttonType;
			final String isBottom = form.isBottom;
			final String orientation = form.orientation;
			final String errrorInfo = form.errorInfo;
			Button button = new Button(this);
			button.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams butlayoutParams = new LinearLayout.LayoutParams(SetDip(80), SetDip(35));
			butlayoutParams.setMargins(SetDip(1), 0, SetDip(6), 0);
			button.setBackgroundResource(R.drawable.send_formdetail_btn);
			button.setLayoutParams(butlayoutParams);	
			button.setText(form.name);
			button.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// The tapped button's error text is copied into the shared errorInfo field
					// before acting.
					errorInfo = errrorInfo;
					// buttonType "8" only closes the screen; every other type goes through
					// sendData.
					if(buttonType.equals("8")){
						finish();
					}else{
						sendData(form);
					}
				}						
			});				
			// A button goes below the list when there are below-list buttons and either there are
			// no bottom buttons or it is not itself marked bottom; otherwise it goes to the bottom
			// area if that area is in use. Example: levelTotal 2 and bottomLevelTotal 1 put the
			// isBottom "0" buttons below the list and the "1" button at the bottom. With
			// levelTotal 0, every shown button goes to the bottom area; with both counts zero,
			// none is added.
			if(levelTotal>0 && (bottomLevelTotal==0 || !isBottom.equals("1"))){
				listViewBelowlayout.addView(button);		
			}else if(bottomLevelTotal>0){
				listTreeBottomlayout.addView(button);
			}
		}
		// A back button of its own always follows the server buttons in each visible area.
		if(levelTotal>0){
			listViewBelowlayout.addView(newBackButton());
		}
		if(bottomLevelTotal>0){
			listTreeBottomlayout.addView(newBackButton());
		}
	}
	/**
	 * Builds a back button with the same size, margins and background as the server buttons;
	 * tapping it only finishes the activity.
	 */
	private Button newBackButton(){
		Button backbutton = new Button(this);
		backbutton.setText("返回");
		backbutton.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams butlayoutParams = new LinearLayout.LayoutParams(SetDip(80), SetDip(35));
		butlayoutParams.setMargins(SetDip(1), 0, SetDip(6), 0);
		backbutton.setBackgroundResource(R.drawable.send_formdetail_btn);
		backbutton.setLayoutParams(butlayoutParams);
		backbutton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}						
		});			
		return backbutton;
	}
	public void sendData(ListDetailForm form){
		// buttonType and sysCode are kept in fields because later steps read them:
		// rightReturnResponseData returns buttonType to the caller, and goOthereSystem uses
		// sysCode.
		buttonType = form.buttonType;
		final String topage = form.topage;
		String displayType = form.displayType;
		String intefaceName = form.intefaceName;
		sysCode = form.systemCode;
		// displayType must be an integer string; any other value makes parseInt throw
		// NumberFormatException out of this method.
		int type = Integer.parseInt(displayType.toString());	
		// Parameters for the generic hand-off in the last branch. sendType "0" is carried along;
		// in this class that value makes getData send passData unchanged.
		Map mPassData = new HashMap();
		// selectedJsonData is the text form of passDataList, so the record key and every pass
		// field reach the target.
		mPassData.put("selectedJsonData",passDataList.toString());
		mPassData.put("formName", theForm.getFormName());
		mPassData.put("passData", passData);
		mPassData.put("topage", topage);
		mPassData.put("displayType", displayType);
		mPassData.put("keyId", keyId);	
		mPassData.put("keyName", keyName);
		mPassData.put("sendType", "0");
		Log.i("tag", "passData--> "+ passData);		
		if(type==6){
			try{			
				// The name "com.test" marks a built-in function that is not available, so only a
				// toast is shown.
				if (intefaceName.equals("com.test")) {					
					showToast(Res.UIString.STR_FUNCTION_NOTOK);					
				}else {
					// The interface name is mapped to a class name, and that activity is started
					// with the target page and accessType "4". FLAG_ACTIVITY_CLEAR_TOP reuses an
					// instance already in the task and closes the activities above it. A class
					// that cannot be loaded is caught and ignored, so nothing opens.
					String className = GlobalVariable.sysBuiltinMap.get(intefaceName);
					Class<?> hideClass = Class.forName(className);
					Intent intent = new Intent(SearchRunFormDetail.this, hideClass);
					intent.putExtra("topage",topage);
					intent.putExtra("accessType", "4");	
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}			
			}catch (ClassNotFoundException e1){
			}
		}else if(type==11){
			// Opens a separate app for sysCode. The literal string "null" in the app info is
			// replaced by defaults: forceUpdate becomes "0" and version becomes "1".
			OtherApkInfo apkInfo = GlobalVariable.otherApkInfo.get(sysCode);
			String toApkPage = apkInfo.getmAdress(); 
			String comments = apkInfo.getComments();
			String forceUpdate = apkInfo.getForceUpdate().equals("null")?"0":apkInfo.getForceUpdate();
			SharedPreferences sharedPreferences = getSharedPreferences("secrecy", Context.MODE_PRIVATE); 
			String apkNewVersion = apkInfo.getVersion().equals("null")?"1":apkInfo.getVersion();
			// The version last stored under sysCode in the "secrecy" preferences stands for the
			// installed one; when none is stored, the new version is used.
			String apkOldVersion = sharedPreferences.getString(sysCode, apkNewVersion);
			GlobalVariable.sysCodeMap.put(sysCode,sysCode);
			boolean isInstalle = isPkgInstalled(SearchRunFormDetail.this,apkInfo.getaPackage());
			Log.d(tag, "isInstalle "+isInstalle);
			if(isInstalle){
				// Versions are compared part by part as numbers. For example, "1.2.4" counts as
				// newer than "1.2.3", and "1.10" as newer than "1.9". With
				// no stored value, the old version defaults to the new one, so no update is
				// offered.
				if(compareVersion(apkNewVersion, apkOldVersion) > 0){
					if(forceUpdate.equals("1")){
						clientUpdate(toApkPage,intefaceName,apkInfo,1);
					}else{
						clientUpdate(toApkPage,intefaceName,apkInfo,2);
					}								
				}else{
					// intefaceName is passed as the page to open in the other app.
					goOthereSystem(toApkPage,intefaceName);
				}
			}else{
				// An app that is not installed takes the same path as a forced update, mode 1.
				clientUpdate(toApkPage,intefaceName,apkInfo,1);
			}		
		}else if(type==10){
			// Asks for confirmation; only OK sends the SEARCH_TYPE_DATA request for this button's
			// page, and Cancel just closes the dialog.
			new AlertDialog.Builder(SearchRunFormDetail.this)  
			.setTitle("提示信息")  
			.setMessage("确认此操作?")  
			.setPositiveButton(Res.UIString.STR_OK,new DialogInterface.OnClickListener(){                          
				public void onClick(DialogInterface dialog, int which) {  
					sendRequestData(topage);
				}})
				.setNegativeButton(Res.UIString.STR_CANCEL,null) 
				.show();
		}else{
			// Every other display type is handed to ActionUtils together with mPassData.
			ActionUtils.sendData(SearchRunFormDetail.this, mPassData);	
		}	
	}
	/**
	 * Compares dotted version strings part by part and returns 1, -1 or 0. Non-digits are stripped
	 * from each part, and a missing or empty part counts as 0, so "1.2" equals "1.2.0" and "2b.1"
	 * equals "2.1". Example: "3.0.1" against "3.1" compares 3 with 3, then 0 with 1, and returns
	 * -1. A digit run too long for a long makes parseLong throw NumberFormatException.
	 */
	static int compareVersion(String a, String b){
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for(int i=0;i<Math.max(pa.length,pb.length);i++){
			String da = i<pa.length?pa[i].replaceAll("\\D",""):"";
			String db = i<pb.length?pb[i].replaceAll("\\D",""):"";
			long na = da.length()==0?0:Long.parseLong(da);
			long nb = db.length()==0?0:Long.parseLong(db);
			if(na!=nb){
				return na>nb?1:-1;
			}
		}
		return 0;
	}
	@Override
	public void goOthereSystem(String toApkPage,String topage){
		showProgress(null, "处理中,请稍后...", null, null, true);
		ActionEvent.toOtherSystem(SearchRunFormDetail.this,sysCode,mDataSource,topage,toApkPage,passDataList.toString());
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1, the old receiver is unregistered before a new one is registered, so
		// only one instance of this activity's receiver listens for the WELVITORReceiver action;
		// then dialog 2 is removed.
		if(requestCode==1){
			if (myBroadcastReceiver != null) {
				unregisterReceiver(myBroadcastReceiver);
			}
			myBroadcastReceiver = new WELVITORReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.welvitor.manager.service.WELVITORReceiver");
			registerReceiver(myBroadcastReceiver, filter);
			removeDialog(2);
		}
		// A child that returns OK with buttonType "9" makes this activity pass the same "9" to its
		// own caller and close.
		if(requestCode == 4 && resultCode == Activity.RESULT_OK){
			String buttonType = data.getExtras().getString("buttonType");
			if(buttonType.equals("9")){
				Intent intent = new Intent();
				Bundle rbundle = new Bundle();
				rbundle.putString("buttonType", buttonType);
				intent.putExtras(rbundle);
				SearchRunFormDetail.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onActivityResult, if there is one.
		if(myBroadcastReceiver!=null)
			unregisterReceiver(myBroadcastReceiver);
		finish();
	}
	public void sendRequestData(String topage) {
		sendRequest(this,SEARCH_TYPE_DATA, 0,topage);
	}
	@Override
	public String getRequestContent(int type) {  //服务器地址
		// Both request types use this one endpoint; type is ignored, and getData decides the body.
		// String.valueOf turns a null address into the text "null".
		String address = String.valueOf(DataSource.getSysAdress());
		StringBuffer reauestStr = new StringBuffer(address);
		reauestStr.append("/MOBILE_YYW/rest/mobileService/centerautomob");
		return reauestStr.toString();
	}
    /**
     * 获取网络请求参数
     */
	@Override
	public Map getRequestData(int type, String nextTeachName) { 
			// Delegates to getData; nextTeachName is the page name given to sendRequest.
			return getData(nextTeachName);	
	}	

	
	@Override
	public boolean parseResponse(int type, String response) {
		Log.i("tag", "PONC省级-> response " + response.toString());
		// Only when super.parseResponse returns false is the reply dispatched by type and dialog 2
		// removed; the method returns true in every case.
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case SEARCH_TYPE_MAIN:			
				rightResponseParser(response);
				// DisplayForm runs right after parsing so the sections and buttons match the new
				// data.
				DisplayForm();
				break;
			case SEARCH_TYPE_DATA:							
				rightReturnResponseData(response);
				break;
			}
			removeDialog(2);
		} 
		return true;
	}
	/**
	 * 解析操作提交后的返回结果
	 */
	private void rightReturnResponseData(String response){
		// Handles the reply to a confirmed submit. A missing bodyresult counts as 0, meaning
		// success, and an errordesc of "[]" is replaced by a generic message. A failure shows the
		// message and keeps the screen open; success returns RESULT_OK with the tapped buttonType
		// and closes. A reply without a body object throws inside the try and is only logged.
		try {
			Log.i("tag", "SearchRunForm页面--> " + response);
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");
			int bodyresult = 0;
			String errordesc = "";
			if(body.has("bodyresult")){
				bodyresult = body.getInt("bodyresult");
			}
			if(body.has("errordesc")){
				errordesc = body.getString("errordesc").equals("[]")?"操作异常":body.getString("errordesc");
			}
			if(bodyresult!=0){
				new AlertDialog.Builder(SearchRunFormDetail.this)  
				.setTitle("信息提示")  
				.setMessage(errordesc)  
				.setPositiveButton(Res.UIString.STR_OK,new DialogInterface.OnClickListener(){                          
					public void onClick(DialogInterface dialog, int which) {  
						dialog.dismiss();
					}})    
					.show();
			}else{
				showHitToast("操作成功.");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("buttonType", buttonType);
				intent.putExtras(bundle);
				SearchRunFormDetail.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		} catch (Exception e) {
			Log.e(tag, "::List--> 解析json出错");
		}
	}
	private void rightResponseParser(String response){
		// Parses the main reply into theForm, nodesList, infoDataMap and the button lists. An
		// error bodyresult shows its message, but parsing goes on, so any nodes and buttons still
		// appear. A missing required key stops parsing at that point and is only logged, keeping
		// whatever was filled before.
		try {
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");
			JSONObject buttons = holder.optJSONObject("buttons");
			theForm = new XmlGuiForm();
			// formName is required; without it getString throws and nothing after this line is
			// parsed.
			theForm.setFormName(holder.getString("formName"));
			int bodyresult = 0;
			String errordesc = "";
			if(body.has("bodyresult")){
				bodyresult = body.getInt("bodyresult");
			}
			if(body.has("errordesc")){
				errordesc = body.getString("errordesc").equals("[]")?"操作异常":body.getString("errordesc");
			}
			if(bodyresult!=0){
				new AlertDialog.Builder(SearchRunFormDetail.this)  
				.setTitle("信息提示")  
				.setMessage(errordesc)  
				.setPositiveButton(Res.UIString.STR_OK,new DialogInterface.OnClickListener(){                          
					public void onClick(DialogInterface dialog, int which) {  
						dialog.dismiss();
					}})    
					.show();
			}
			// nodesList is rebuilt only when the reply has "nodes"; otherwise the previous list
			// stays.
			if(holder.has("nodes")){
				nodesList.clear();
				JSONArray nodes = holder.getJSONArray("nodes");
				int count = nodes.length();
				for (int i = 0; i < count; i++) {
					LinkedHashMap sMap = new LinkedHashMap();
					JSONObject jsonObject = nodes.getJSONObject(i);
					String nodeName = jsonObject.getString("nodeName");
					sMap.put("nodeName", nodeName);
					sMap.put("nodeLabel", jsonObject.getString("nodeLabel"));
					sMap.put("seqId", jsonObject.getString("seqId"));
					nodesList.add(sMap);
				}
			}	
			// Each node whose name is a key of body gets its rows from builtDetailData; a node
			// without such a key gets no new entry.
			Iterator it = nodesList.iterator();
			while(it.hasNext()){
				LinkedHashMap nodeMap=(LinkedHashMap) it.next();
				String nodeName = StringUtil.strObj(nodeMap.get("nodeName"));
				if(body.has(nodeName)){
					JSONArray listdata = body.getJSONArray(nodeName);
					LinkedList linkListData = builtDetailData(listdata);
					infoDataMap.put(nodeName, linkListData);
				}
			}
			int levelNum = 0;
			int bottomLevelNum = 0;
			boolean isCheckingPost = false;
			// A missing buttons object makes this call throw, which ends parsing after the nodes
			// are stored. The lists and counts are replaced only when buttondata exists.
			if(buttons.has("buttondata")){
				isHiddenList = new LinkedList<ListDetailForm>();
				isShowList = new LinkedList<ListDetailForm>();
				listDetialFormBut = new LinkedList<ListDetailForm>() ;
				JSONArray buttondata = buttons.getJSONArray("buttondata");
				for(int i =0 ; i<buttondata.length();i++ ){
					// Each button entry needs all ten keys read below; one missing key throws and
					// stops the loop, keeping the buttons read before it.
					ListDetailForm ListDetailFormBut = new ListDetailForm();
					JSONObject jsonObject = buttondata.getJSONObject(i);					
					ListDetailFormBut.isShow = jsonObject.getString("isShow");
					ListDetailFormBut.isBottom = jsonObject.getString("isBottom");
					ListDetailFormBut.buttonType=jsonObject.getString("buttonType");
					ListDetailFormBut.orientation=jsonObject.getString("orientation");
					ListDetailFormBut.methoddInfo=jsonObject.getString("getMethod");
					ListDetailFormBut.topage=jsonObject.getString("toPage");
					ListDetailFormBut.displayType=jsonObject.getString("displayType");
					ListDetailFormBut.intefaceName=jsonObject.getString("intefaceName");
					ListDetailFormBut.systemCode=jsonObject.getString("systemCode");
					ListDetailFormBut.name=jsonObject.getString("buttonName");	
					listDetialFormBut.add(ListDetailFormBut);
					// isCheckingPost becomes true if any button has buttonType "6".
					if(jsonObject.getString("buttonType").equals("6")){
						isCheckingPost = true;
					}
					// isShow "0" hides a button, and any other value shows it. Shown buttons are
					// counted by isBottom "0" or "1"; other values are shown but counted in
					// neither. Example: one shown with isBottom "0", one shown with "1" and one
					// hidden give levelNum 1, bottomLevelNum 1 and one hidden button.
					if(jsonObject.getString("isShow").equals("0")){
						isHiddenList.add(ListDetailFormBut);
					}else{
						if(jsonObject.getString("isBottom").equals("0")){
							levelNum++;
						}else if(jsonObject.getString("isBottom").equals("1")){
							bottomLevelNum++;
						}
						isShowList.add(ListDetailFormBut);	
					}
				}
				// linkMap stores the counts with zero raised to 1, while levelTotal and
				// bottomLevelTotal keep the true counts that butLayout tests.
				linkMap = new LinkedHashMap();
				linkMap.put("levelNum",(levelNum==0?1:levelNum));
				linkMap.put("bottomLevelNum",(bottomLevelNum==0?1:bottomLevelNum));
				linkMap.put("isCheckingPost",isCheckingPost);
				levelTotal = levelNum;
				bottomLevelTotal = bottomLevelNum;
			}
		}catch (Exception e) {
			Log.e(tag, "::List--> 解析json出错");
		}		
	}	
	/**
	 * Turns one node's field array into row maps for ListMoreAdapter. Each entry needs name,
	 * value, pass and display. pass "1" adds name and value to passDataList, and a later entry
	 * with the same name replaces the earlier one. display "1" makes a row, so a field can be sent
	 * without being shown. Optional keys default to "", and displayType defaults to "-1". A
	 * JSONException ends the loop and returns the rows made so far.
	 */
	@SuppressWarnings("null")
	public LinkedList builtDetailData(JSONArray listdata){
		LinkedList linkListData = new LinkedList();
		try {
			JSONObject jsonObject = null;
			for (int i = 0; i < listdata.length(); i++) {
				jsonObject = listdata.getJSONObject(i);
				String name = jsonObject.getString("name");
				String value = jsonObject.getString("value");
				String pass = jsonObject.getString("pass");
				String display = jsonObject.getString("display");
				if(pass.equals("1")){
					passDataList.put(name, value);
				}				
				if(display.equals("1")){
					LinkedHashMap infoMap = new LinkedHashMap();
					infoMap.put("filedName",jsonObject.getString("name"));
					infoMap.put("filedValues",jsonObject.getString("value"));
					infoMap.put("filedLable",jsonObject.getString("label"));
					infoMap.put("filedType",jsonObject.getString("type"));
					infoMap.put("isPassValue",jsonObject.getString("pass"));
					infoMap.put("isDisplay",jsonObject.getString("display"));		
					infoMap.put("checkedData", jsonObject.has("checkedData")?jsonObject.getString("checkedData"):"");
					infoMap.put("selectData", jsonObject.has("selectData")?jsonObject.getString("selectData"):"");
					infoMap.put("attrCode", jsonObject.has("attrCode")?jsonObject.getString("attrCode"):"");
					infoMap.put("showLable", jsonObject.has("showLable")?jsonObject.getString("showLable"):"");
					infoMap.put("position", jsonObject.has("position")?jsonObject.getString("position"):"");
					infoMap.put("defaultValue", jsonObject.has("defaultValue")?jsonObject.getString("defaultValue"):"");	
					infoMap.put("actionCode", jsonObject.has("actionCode")?jsonObject.getString("actionCode"):"");
					infoMap.put("displayType", jsonObject.has("displayType")?jsonObject.getString("displayType"):"-1");
					linkListData.add(infoMap);
				}
			}
			return linkListData;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return linkListData;
	}	
	/**
	 * Builds the request parameters. With sendType "0" the params are passData as it stands;
	 * otherwise a staff-info object gets ToPage set to nextTeachName and a body that holds keyName
	 * mapped to keyId. Any exception yields null.
	 */
	public Map getData(String nextTeachName) {
		try{
			Map map = new HashMap();			
			if(sendType.equals("0")){
				map.put("params", passData);	
			}else{
				JSONObject jsonData =DataSource.getInstance().getStaffInfo();
				JSONObject body = DataSource.getInstance().getStaffInfoAndFormData(new JSONObject());				
				body.put(keyName, keyId);		
				jsonData.put("ToPage", nextTeachName);
				jsonData.put("body", body);
				map.put("params", jsonData.toString());
			}
			// sendType is reset after each build, so passData goes out unchanged only once.
			// Example: opened with sendType "0", the form load sends passData, and a later submit
			// sends the staff-info body.
			sendType = "1";
			Log.d(tag, "封装传入服务端的参数-> " + map.toString());
			return map;
		} catch(Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}	
	}

	public Map getMapBody(){
		return null;
	}
	/**
	 * 按节点名保存的明细数据
	 */
	private LinkedHashMap<String,LinkedList<LinkedHashMap>> infoDataMap = new LinkedHashMap<String,LinkedList<LinkedHashMap>>();

	/**
	 * Drops the current form and its fields; doSearch calls this before reloading, and
	 * rightResponseParser builds a new form.
	 */
	public void clearData(){
		if(theForm!=null){
			theForm.fields.clear();
			theForm=null;
		}	
	}

	/**
	 * Reloads the form for another page name with a new SEARCH_TYPE_MAIN request.
	 */
	public void doSearch(String nextTeachName) {
		clearData();
		SearchRunFormDetail.this.sendRequest(this,SEARCH_TYPE_MAIN,0,nextTeachName);
	}
	
	/**
	 * Rows of one section: each row map from builtDetailData becomes an inflated row holding the
	 * field widget from ActionUtils.getObject, plus an optional icon. getView inflates a new row
	 * on every call instead of reusing convertView, and getItem returns null.
	 */
	public class ListMoreAdapter extends BaseAdapter {

		Activity context;
		LinkedList<LinkedHashMap> listModel;
		public ListMoreAdapter(Activity a, LinkedList<LinkedHashMap> listModel) {
			context = a;
			this.listModel = listModel;
		}

		public int getCount() {
			return listModel.size();
		}
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;

		}
		public View getView(int position, View convertView, ViewGroup parent){
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LinkedHashMap jsondata = listModel.get(position);			
			View view = mInflater.inflate(R.layout.listcommon_data, null);
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.top_mainview);
			RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.bottmon_mainview);
			LinearLayout left_layoutview = (LinearLayout) view.findViewById(R.id.left_layoutview);
			LinearLayout center_layoutview = (LinearLayout) view.findViewById(R.id.center_layoutview);
			LinearLayout center_layoutview2 = (LinearLayout) view.findViewById(R.id.center_layoutview2);
			LinearLayout right_layoutview = (LinearLayout) view.findViewById(R.id.right_layoutview);
			
            final String filedName = StringUtil.strObj(jsondata.get("filedName"));   
            final String filedValue = StringUtil.strObj(jsondata.get("filedValues"));  
            final String attrCode = StringUtil.strObj(jsondata.get("attrCode"));  
            final String actionCode = StringUtil.strObj(jsondata.get("actionCode")); 
            final String toPage = StringUtil.strObj(jsondata.get("checkedData"));
            final String displayType = StringUtil.strObj(jsondata.get("displayType"));
            String fieldPosition = StringUtil.strObj(jsondata.get("position"));
            String  defaultValue = StringUtil.strObj(jsondata.get("defaultValue"));
            String showLable = StringUtil.strObj(jsondata.get("showLable"));
            String filedLable = StringUtil.strObj(jsondata.get("filedLable"));
            String filedType = StringUtil.strObj(jsondata.get("filedType"));
            
            // Builds the field widget from the row map; the rest of getView only places it and
            // wires its clicks.
            final View obj = actoinUtils.getObject(context,asyncImageLoader,theForm, jsondata, passData,0);
			
			// Any actionCode except "none" makes the widget clickable. The click sends the raw
			// passData string as selectedJsonData, keyId -1, sendType "1" and checkedData as the
			// target page, together with the row map, to ActionUtils.chooseMethod.
			if(!actionCode.equals("none")){
				obj.setOnClickListener(new View.OnClickListener(){               
		            public void onClick(View v) {
		            	Map mPassData = new HashMap();
						mPassData.put("selectedJsonData", passData);
						mPassData.put("formName", theForm.getFormName());
						mPassData.put("passData", passData);
						mPassData.put("topage", toPage);
						mPassData.put("displayType", displayType);		
						mPassData.put("keyId", -1);
						mPassData.put("keyName", keyName);								
						mPassData.put("sendType", "1");	
		            	actoinUtils.chooseMethod(SearchRunFormDetail.this, mPassData,jsondata,obj);
		            }
		        });
				// A focusable child inside a ListView row takes the row's item clicks, and keeping
				// the widget non-focusable leaves the row able to receive them.
				obj.setFocusable(false);
			}
			
			// callPhone and textImage rows get an icon. A defaultValue naming a .png or .jpg file
			// is loaded from the server's image folder: a cached drawable is used at once, and
			// otherwise a default icon shows until the callback sets the downloaded one.
			if(attrCode.equals("callPhone")||attrCode.equals("textImage")){						
				final Activity activity = context;
				final ImageView imageView = new ImageView(activity);
				if(defaultValue.contains(".png")||defaultValue.contains(".jpg")){
					String sysIP = DataSource.getSysAdress();
					final String picurl = sysIP+"/MOBILE/imagesmob/"+defaultValue;
					Drawable cachedImage = asyncImageLoader.loadDrawable(picurl, imageView,
							new ImageCallback() {
								public void imageLoaded(Drawable imageDrawable,ImageView imageView,String imageUrl) {
									imageView.setImageDrawable(imageDrawable);
								}
							});
					if(attrCode.equals("callPhone")){
						if (cachedImage == null) {
							imageView.setImageResource(R.drawable.phone);  
						}else{
							imageView.setImageDrawable(cachedImage); 
						}
					}else{
						if (cachedImage == null) {
							imageView.setImageResource(R.drawable.top_select1);  
						}else{
							imageView.setImageDrawable(cachedImage); 
						}
					}
				}else{
					if(attrCode.equals("callPhone")){
						imageView.setImageResource(R.drawable.phone);
					}else{
						imageView.setImageResource(R.drawable.top_select1);
					}
				}
				// The phone icon is 40dp, sits on the right and starts a phone intent with
				// filedValue; a textImage icon goes on the left with no click handler.
				if(attrCode.equals("callPhone")){
					RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(SetDip(40), SetDip(40)); 
					imageView.setLayoutParams(mmDateBtnParams);
					imageView.setOnClickListener(new View.OnClickListener() {               
						public void onClick(View arg0) {
							Intent intent = new Intent();
							if(filedValue.equals("")){
								intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ filedValue));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}else{
								intent.setAction(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:"+ filedValue));
							}
							startActivity(intent);
						}
					});        				
					right_layoutview.addView(imageView);		
				}else{
					left_layoutview.addView(imageView);
				}
			}
			// Submit and command widgets go in the second centre area, which is made visible for
			// them; all others go in the first.
			if(attrCode.equals("buttonSubmit")||attrCode.equals("buttonCommand")){
				center_layoutview2.setVisibility(View.VISIBLE);
				center_layoutview2.addView(obj);
			}else{
				center_layoutview.addView(obj);
			}
		    return view;
		}
	}	
	/**
	 * Section header adapter: each node label becomes a title row, reusing convertView when one is
	 * given.
	 */
	private ListCategoryAdapter mCategoryAdapter = new ListCategoryAdapter(){
        @Override
        protected View getTitleView(String title, int index, View convertView, ViewGroup parent) {
            RelativeLayout layout;
            if (convertView == null) {
                layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.mune_list_item, null);
            } else {
                layout = (RelativeLayout) convertView;
            }
            TextView titleView =(TextView)layout.findViewById(R.id.mune_title_name);
            titleView.setText(title);
            return layout;
        }
    };
	
    /**
     * Background thread that reads lastClickPosition from the "config" preferences, with 0 when
     * absent.
     */
    public class InitSearchPage extends Thread{
        public void run() {
			SharedPreferences sharedPre =SearchRunFormDetail.this.getSharedPreferences("config",
					MODE_PRIVATE);
            lastClickPosition=sharedPre.getInt("lastClickPosition", 0);
        }
    }

    SearchBottomMenuGridListView detail_menuGrid;
    GridView  gvBottmonBar;
    private int lastClickPosition;
    TextView titleView,listViewTitle;
    private InitSearchPage mInitSearchPage;
    private View menuView;
    private ProgressDialog progressDialog;
    private Handler progressHandler;
    private final String MESSAGTITLE = "提示";
    private final String MESSAG10 = "表单显示失败";
    private Map paramsMap = null;
    private String nowpage = null;
    private String nowDisplayType = null;
    private DataSource mDataSource = DataSource.getInstance();
	private LinkedList<ListDetailForm> listDetialFormBut = new LinkedList<ListDetailForm>() ;
	private LinkedList<ListDetailForm> isHiddenList = new  LinkedList<ListDetailForm>() ;
	private LinkedList<ListDetailForm> isShowList = new  LinkedList<ListDetailForm>() ;
	/**
	 * Holds the record key and every pass field; sent as selectedJsonData by sendData and as text
	 * to other systems by goOthereSystem.
	 */
	private JSONObject  passDataList = new JSONObject();
	private LinkedHashMap linkMap = new LinkedHashMap();
	private int levelTotal = 0;//一般添加button
	private int bottomLevelTotal = 0;//底部添加button
	private LinkedList<LinkedHashMap> nodesList = new LinkedList<LinkedHashMap>();
	private int tabId = 0;
	String accessType = "1";
	String topage = "";
	private String keyId ="";
	private String keyName ="id";
	private ListMoreAdapter adapter=null;
	/**
	 * Set from the tapped button's errorInfo in butLayout.
	 */
	private String errorInfo = "";
	private String formName = "明细";
	private String fromFormName = null;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	ActionUtils actoinUtils = new ActionUtils();
	/**
	 * Sent as the request params when sendType is "0" and passed to field widgets and click
	 * targets; the "passData" intent extra replaces it.
	 */
	private String passData = "{initdata:initdata}";
	/**
	 * "0" means the next getData sends passData unchanged; getData resets it to "1" after each
	 * build.
	 */
	private String sendType = "1";
	/**
	 * Type of the last button sent through sendData; returned to the caller after a successful
	 * submit.
	 */
	private String buttonType = "0";
	/**
	 * Set by sendData and read by goOthereSystem.
	 */
	private String sysCode;
	/**
	 * Registered in onActivityResult and unregistered there or in onDestroy.
	 */
	WELVITORReceiver myBroadcastReceiver = null;
}
