/*
 * Shows a list of records fetched from a remote service, expands a row's detail when it is tapped,
 * and reconciles the list with results returned from a screen launched through toActivity.
 * onCreate builds the list and adapter and, if given a page, requests the main list.
 * getRequestContent and getRequestData (built by getData) supply the URL and parameters, and
 * parseResponse fills or trims the list. onActivityResult hands the returned JSON to checkData,
 * which updates the tapped row, appends a row or re-queries. The fields position and nowpage carry
 * the last tapped row and the current page between these steps.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.util.CommonBean;
import com.welvitor.manager.util.CommonBean.CommonBeanData;
import com.welvitor.manager.util.CommonBean.CommonBeanDataList;
import com.welvitor.manager.util.CommonListViewAdapter;
import com.welvitor.manager.util.NewCommonListViewAdapter;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRunList extends ManagerActivity {

	String 				TAG 			= CheckRunList.class.getName();
	
    private final String MESSAGTITLE = "提示";
    
    private final String MESSAG1 = "没有传入需要的数据链接";
    private final String MESSAG2 = "解析表单出错";
    private final String MESSAG3 = "没有需要解析的数据";
    private final String MESSAG4 = "解析过程出错";
    
    private final String MESSAG5 = "开始解析表单";
    
	//确认核准    1: 主列表显示、显示条件接口
	//            2：删除数据接口
	private static final int SEARCH_TYPE_MAIN = 1;    //主列表
	/**
	 * Request types passed to sendRequest and switched on in parseResponse.
	 */
	private static final int SEARCH_TYPE_DELETE = 2;    //删除
	
	private CommonBeanDataList mCommonList;
    private CommonListViewAdapter mAdapter;

	private Resources res;

    private View menuView;
    
	private ProgressDialog progressDialog;
	private Handler progressHandler;
	private InitSearchPage mInitSearchPage;

	String	detailSearchItem;
	
    private String topage = null;
    private String nowpage = null;
    
    String nowDisplayType = null;

    private String displayType = null;
    
    private Map paramsMap = null;
    
    private DataSource mDataSource = DataSource.getInstance();   
    
	private boolean seeRight = false;
	private boolean delRight = false;
	
	/**
	 * Replaced on every tap with the title map of the tapped row.
	 */
	private LinkedHashMap linkPassMap = new LinkedHashMap();    //当前被选中的行数据
    
    /**
     * Index of the last tapped row, used by the update branch of checkData and the delete branch
     * of parseResponse; it stays 0 until a row is tapped.
     */
    private int position = 0;
    
    private String delete_topage = null;
    
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    ListView listView = null;
    
    LinkedHashMap newLinkMap = new LinkedHashMap();
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_run_list);
		res = getResources();
		
		// The adapter must exist before the request is sent, because parseResponse notifies it.
		DisplayForm();
		
		// Without a "topage" extra nothing is loaded until doSearch is called.
		if(getIntent().getStringExtra("topage") != null){
			nowpage = getIntent().getStringExtra("topage");
			sendRequest(this, SEARCH_TYPE_MAIN, 0, nowpage);
		}
		
	}
	
	/**
	 * 
	 * 实现主列表功能
	 *
	 */
	private void DisplayForm()
	{
	   listView = (ListView)findViewById(R.id.search_run_list);
	   
	      mCommonList = new CommonBeanDataList(CommonBean.MainCategoryList);
	   	  
	      mAdapter = new NewCommonListViewAdapter(this,mCommonList,1);

	      listView.setAdapter(mAdapter);
	   
	      listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int idx,
					long id) {
			
				CommonBeanData CommonBeandata = mCommonList.get(idx*1);
			    
			    position = idx*1;
				
				   //点击后的值改变
				   mAdapter.setSelectItem(idx*1);
				   mAdapter.notifyDataSetChanged();
				   
				   linkPassMap = CommonBeandata.getTitle();
				   
				   // Tapping acts as a toggle: an expanded row collapses, otherwise its item key
				   // is stored for parseDetail.
				   if(mAdapter.mList.get(position*1).bDetail == true){
					   mAdapter.mList.get(position*1).clearDetail2();
					   mAdapter.notifyDataSetChanged();
				   }else{
					   detailSearchItem = (String) mAdapter.getItem(position);						
					   //获取单条数据
				       parseDetail();	
				   }
				   
			}
		});
	    
	}

/////////////单条数据获取表单
	   /**
	     * 
	     * 实现获得数据后，将数据套入表单的功能
	     *
	     */
	    public  void  parseDetail()  {
			// Relies on detailSearchItem having been set by the click handler.
			CommonBeanData CommonBeandata = mCommonList.get(detailSearchItem);
			mCommonList.setData(CommonBeandata);
			
		}	 
    
	public void butLayout() {
		
	}

	public void sendData(String toPage, String params) {
		
	}

	public void toActivity(String strAcID, Intent intent) {
		// Request code 1 is the only one onActivityResult handles; strAcID is not used.
		startActivityForResult(intent,1);
	}

	public IJson returnSelf() {
		return this;
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK results are handled, and their extras are expected to hold a JSON string under
		// "codeName".
		if (requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
            Bundle bundle = data.getExtras();
             String getPassData = bundle.getString("codeName");
             Log.i(TAG, "3333333333333333333" + getPassData);
            		checkData(getPassData);
		}
    }

    //处理详细单里面返回的数据：4 更新当前行，3 新增一行，其他重新查询
    public void checkData(String getPassData){
    	// A parse failure or a missing "buttonType" is caught below, and the list is left
    	// unchanged.
    	JSONObject dataJson = new JSONObject();
		try {
			dataJson = new JSONObject(getPassData);
		
    	String  buttonType = dataJson.getString("buttonType"); 
    	if(buttonType.equals("4")){
    		
    		//更新
    		 CommonBeanData createdata = mCommonList.get(position); 
    		 Map linkMap = createdata.getTitle();
    		 
    		 Log.i(TAG, "linkMap " + linkMap.toString());
    		 
    	     // Only keys already in the row are updated, and a key absent from the JSON keeps its
    	     // old value; e.g. row {name:A, qty:1} with JSON {qty:5, extra:x} becomes {name:A,
    	     // qty:"5"}. Put on existing keys changes no structure, so iterating the key set stays
    	     // valid.
    	     Iterator iter = linkMap.keySet().iterator();  
    	     
    		 while(iter.hasNext()){
    		       String key = (String)iter.next();
    		    	   Object newString = dataJson.has(key)?dataJson.getString(key):linkMap.get(key);    		    	   
    		          linkMap.put(key, newString);
    		     }   
    		 mAdapter.notifyDataSetChanged();
    		 return ;
    	}else if(buttonType.equals("3")){
    		   // The new row's key and selection index are size plus one; e.g. with 3 rows the new
    		   // row is keyed "4" and position 4 is selected.
    		   int maxId = mCommonList.size() + 1;
    		   
    		   Log.i(TAG, "maxId  " + maxId);
    		   
				LinkedHashMap valueMap = StringUtil.jsonToMap(CommonBean.keys,getPassData);
				
				mCommonList.add(String.valueOf(maxId), valueMap);

				// The row is added to the shared category list as well, so both lists stay in
				// step.
				CommonBean.MainCategoryList.add(String.valueOf(maxId), valueMap,CommonBean.keys,maxId);

				mAdapter.setSelectItem(maxId);
				mAdapter.notifyDataSetChanged();
				listView.setSelection(maxId);
    	}else{
    		   // Any other button type discards both lists and reloads the page last requested.
    		   if(mCommonList.size() > 0){
    		  		       mCommonList.clear();
    		  		       CommonBean.MainCategoryList.clear();
    		  		    }
    		  		    sendRequest(this,SEARCH_TYPE_MAIN,0,nowpage);
    	}
    	
    		 
    	} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	    
    @Override
    public String getRequestContent(int requestType) 
	{
		String strContent = null ;


		    // Every request type posts to this same endpoint.
		    strContent = DataSource.getSysAdress()
		    		+ "/MOBILE_YYW/rest/mobileService/centerautomob";
 
		return strContent;
	}
	
	@Override
	public Map getRequestData(int requestType, String data) 
	{
        // May be null when getData cannot build a body.
        Map params = getData(data);

		return params;
	}

	@Override
	public boolean parseResponse(int requestType, String data) 
	{
		Log.i("tag", "PONC省级-> response " + data.toString());
		// The response is handled here only when the superclass returns false, and true is
		// returned either way.
		if(!super.parseResponse(requestType, data))
		{
			switch (requestType) 
			{
				case SEARCH_TYPE_MAIN:
				{
					mCommonList.setTempletByResponseOne(data);
					this.butLayout();
					mAdapter.setHasRight(delRight);
					mAdapter.notifyDataSetChanged();
				}
		break;
		case SEARCH_TYPE_DELETE:
		{
			showInfo(MESSAGTITLE,"删除成功",null,"确认",null);
			// Removes the row at the last tapped position.
			mCommonList.remove(position);
			mAdapter.notifyDataSetChanged();
		}
break;
				
				default:
			break;
			}
			// Dismisses dialog 2 after either request type is handled.
			removeDialog(2);
		}
		return true;
	}
	
	/**
	 * 
	 * 组装查询请求参数，查询条件为空时返回null
	 * 
	 */
	public Map getData(String topage1) 
	{
				Map params = null;
				
				try 
				{
					JSONObject dataJson = new JSONObject();
					
					// With no search page an empty body is sent; a null body from the search page
					// aborts and returns null.
					JSONObject body = mInitSearchPage == null ? new JSONObject() : mInitSearchPage.getJsonBody();
					
		
					if(body == null){
						return null;
					}
		
					Log.i("tag", "body " + body);
					dataJson.put("body", body);

					// Identity fields come from the shared DataSource singleton.
					dataJson.put("jobId", DataSource.getInstance().getJobId());//岗位ID
					dataJson.put("defaultJobId", DataSource.getInstance().getDefaultJobId());//默认岗位ID
					dataJson.put("staffId", DataSource.getInstance().getStaffId());//人员ID
					dataJson.put("orgId", DataSource.getInstance().getOrgId());//区域ID
					//增加UserId\SessionId传给后台
					dataJson.put("session_id", mDataSource.getSessionId());
					dataJson.put("user_id", mDataSource.getSuserId());

					dataJson.put("topage", topage1);

		
					params = new HashMap();
					// The whole payload travels as one JSON string under the "params" key.
					params.put("params", dataJson.toString());
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					params = null;
				}
		
				return params;
	}
	
	public void doSearch(String topage){
		// Clearing both lists first keeps the response from adding to stale rows, and storing
		// nowpage lets checkData reload the same page later.
		if(mCommonList.size() > 0){
		       mCommonList.clear();
		       CommonBean.MainCategoryList.clear();
		    }
		
		    nowpage = topage;
		
		    sendRequest(this,SEARCH_TYPE_MAIN,0,topage);
	}
	    
}
