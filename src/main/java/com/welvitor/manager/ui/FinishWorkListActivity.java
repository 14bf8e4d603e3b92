/*
 * Lists finished work orders for a service number the user types, fetched from a REST endpoint.
 * doSearch reads the number, shows a progress dialog, clears earlier results and calls sendRequest
 * with type 1. The overrides getRequestContent, getRequestData and parseResponse supply the URL,
 * the params and the reply handling for that type; type 1 goes to parseWorkListResponse, which
 * refills mCommonList. Tapping a row opens WorkOrderFlowActivity with that row's key. The cancel
 * flag, shared between the progress dialog's cancel button and parseResponse, drops a reply that
 * arrives after the user cancels.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.CommonBean;
import com.welvitor.manager.util.CommonListViewAdapter;
import com.welvitor.manager.util.NewCommonListViewAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinishWorkListActivity extends ManagerActivity {

    private static String TAG = FinishWorkListActivity.class.getName();
    /**
     * Sent as the "function" value in every request built by getData.
     */
    private static String QRY_FINISH_WORK_LIST = "getOrderInfo";
    
    private DataSource mDataSource = DataSource.getInstance();
    private Resources res;
    private String SERVICE_NAME = "WorkInfoAction";    
    private TextView titleView;
    private ListView listView = null;
    private ProgressBar pg;
    private CommonBean.CommonBeanDataList mCommonList;
    /**
     * Equals 1, so idx*SEARCH_TYPE_MAIN in the item-click handler is the same as idx.
     */
    private static final int SEARCH_TYPE_MAIN = 1;
    private CommonListViewAdapter mListAdapter;
    //定义分页标识一次获取数据的记录数和开始位置
    private int pageSize = 10;
    /**
     * Starts at 1 and is reset to 1 when a new search clears old results; the progress-cancel
     * handler lowers it but never below 1.
     */
    private int pageNum = 1;
    
    private TextView moreDataTxt;
    
    //查询
    private Button searchbtn;
    private TextView btnlayoutview;
    private EditText accNbrEd;
    /**
     * Holds the last searched number, which getData sends as "Acc_Nbr"; it stays empty until
     * doSearch runs.
     */
    private String accNbr = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The feature request must come before any content is added, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.finish_work_list);
        TextView userName = (TextView)findViewById(R.id.search_run_list_title);
        userName.setText(DataSource.getInstance().getStaffName());

        res = getResources();
        titleView = (TextView)findViewById(R.id.search_run_list_layout_text);
        btnlayoutview = (TextView)findViewById(R.id.search_run_list_layout_text);
        searchbtn = (Button)findViewById(R.id.search_run_list_to_btn);
        accNbrEd = (EditText) findViewById(R.id.acc_nbr);        
        // The activity is its own click listener; onClick routes by view id.
        searchbtn.setOnClickListener(this);
        DisplayForm();

    }

    @SuppressWarnings({ "unchecked" })
    private void DisplayForm(){
    	
    	Log.i("ADI调试信息","添加分页处理的View");
    	listView = (ListView) findViewById(R.id.search_run_list);
    	// The list wraps the static CommonBean.MainCategoryList, which is why doSearch clears
    	// both.
    	mCommonList = new CommonBean.CommonBeanDataList(CommonBean.MainCategoryList);
    	mListAdapter = new NewCommonListViewAdapter(this,mCommonList, SEARCH_TYPE_MAIN);
    	listView.setAdapter(mListAdapter);
    	// A cache color hint of 0 (transparent) keeps the list background from turning solid while
    	// scrolling.
    	listView.setCacheColorHint(0);
    	
    	//点击其中一个列表项处理
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx,
                    long id) {
                // Positions at or past the data size return without doing anything.
                if (idx >= mCommonList.size()){
                    Log.d("DEBUG", "可能数组越界...");
                    return;
                }
    
                CommonBean.CommonBeanData CommonBeandata = mCommonList.get(idx*SEARCH_TYPE_MAIN);
    
                mListAdapter.setSelectItem(idx*SEARCH_TYPE_MAIN);
                mListAdapter.notifyDataSetChanged();
                
                //调用工单流程页面
                Intent intent = new Intent(FinishWorkListActivity.this,WorkOrderFlowActivity.class);
                // The row's key is passed to the order-flow screen as "OrderId".
                intent.putExtra("OrderId", CommonBeandata.getKey());
                startActivity(intent);               
            }
        });
        
    }

    @Override
    public void onClick(View v) {
        
        // Only the search button is handled; other ids fall through.
        switch (v.getId()) {

            case R.id.search_run_list_to_btn:
                this.doSearch();
                break;
        }
        
    }
    
    /**
     * Sends a type-1 request with the current accNbr and pageNum, without clearing the list or
     * checking the input as doSearch does.
     */
    public void doLoad(){
        showProgress();
        sendRequest(this, 1, 0, "");
    }

    @Override
    public String getRequestContent(int type) {
        DataSource.getInstance();
        String sysAddr = String.valueOf(DataSource.getSysAdress());
        // The URL is the system address followed by the fixed service path; String.valueOf turns a
        // null address into "null".
        String SERVICE = new StringBuilder(sysAddr).append("/MOBILE_YYW/rest/mobileService/andrmob").toString();
        return SERVICE;
    }

    @Override
    public Map getRequestData(int type, String nextTeachName) {
        Log.e("DEBUG", "发送数据是: " + getData(nextTeachName));
        return getData(nextTeachName);
    }
    
    @Override
    public boolean parseResponse(int type, String response) {
        Log.d("reponse返回的数据是：",response);
        // After the user cancels, the reply is not parsed and dialog 2 is removed; true is
        // returned either way.
        if ( cancel ){
            removeDialog(2);
            Log.d("DEBUG", "响应取消事件，停止解析数据...");
            
        } else {
            switch (type){
                case 1: 
                    parseWorkListResponse(response);
                    break;
                default:
                    break;
            }
        }
        return true;
    }        
    
    private void parseWorkListResponse(String response) {

    	try{
    	    JSONObject jsonObject = new JSONObject(response);
    	    JSONObject body = jsonObject.optJSONObject("body");
    	    
    	    // If "body" is missing, optJSONObject returns null and this call throws; the catch
    	    // below then refreshes the adapter and removes dialog 2.
    	    if (body.has("listdata")){
    	    	
    	    	JSONArray jobs = body.getJSONArray("listdata");
            int count = jobs.length();
            // An empty "listdata" leaves the list unchanged and shows a "no more data" notice.
            if (count == 0) { 
                removeDialog(2);
                new AlertDialog.Builder(this)
                        .setTitle("系统提示").setMessage("没有查询到更多信息！")
                        .setPositiveButton(Res.UIString.STR_OK, null).show();         
            } else {
                // org.json returns the text "null" for a JSON null, hence both checks; e.g.
                // [{"id":null}] yields "null" and shows the notice instead of loading.
                String aKey = jobs.getJSONObject(0).getString("id");            
                if (aKey == null || "null".equals(aKey))
                {
                    removeDialog(2);
                    new AlertDialog.Builder(this)
                            .setTitle("系统提示").setMessage("没有查询到更多信息！")
                            .setPositiveButton(Res.UIString.STR_OK, null).show();
                } else {
                    // The whole response string is handed over, not just the jobs array.
                    mCommonList.setTempletByResponseOne(response);
                }
            }
    	    }
        
        
        Log.i("--->更新数据集记录数mCommonList：", Integer.toString(mCommonList.size())+"条");        
        mListAdapter.setHasRight(false);
        mListAdapter.notifyDataSetChanged();
        //控件属性更新
        removeDialog(2);         
    	}catch (Exception ex){
            ex.printStackTrace();                      
            mListAdapter.notifyDataSetChanged();
            removeDialog(2);
        }
      
    }
    /**
     * Wraps the request as a single "params" entry holding a JSON string; if building it throws,
     * null is returned.
     */
    public Map getData(String nextTeachName){
    
        Map map = null;
        try {
            JSONObject jsonData = new JSONObject();
            map = new HashMap();
            
            jsonData.put("actionName", SERVICE_NAME);
            jsonData.put("UserName", mDataSource.GetUserAccount());
            jsonData.put("function", QRY_FINISH_WORK_LIST);
            jsonData.put("Acc_Nbr", accNbr);
            
            // Paging: up to pageSize (10) records, starting from page pageNum.
            jsonData.put("PageSize", pageSize);
            jsonData.put("PageNum", pageNum);
            jsonData.put("JobId", DataSource.getInstance().getJobId());
            jsonData.put("StaffId", DataSource.getInstance().getStaffId());
            map.put("params", jsonData.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            map = null;
        }

        return map;

    }
    
    public void doSearch(){

    	    accNbr = accNbrEd.getText().toString();
            // An empty field shows a prompt and sends no request.
            if ( accNbr.equals("") ){
                
                new AlertDialog.Builder(this)
                        .setTitle("系统提示").setMessage("请输入业务号码！")
                        .setPositiveButton(Res.UIString.STR_OK, null).show();    
            } else {
                showProgress();
                // Old rows and the paging position are reset only when results exist; with an
                // empty list, pageNum keeps its current value.
                if ( this.mCommonList.size() > 0){                  
                  mCommonList.clear();                 
                  CommonBean.MainCategoryList.clear();                    
                  pageNum=1;
                }
                sendRequest(this, 1,0,""); 
                // Hides the keyboard after the request is sent, so the results are not covered.
                HideSoftInput();
            }
    }
    
    /**
     * Set by the progress dialog's cancel button and read in parseResponse to drop late replies.
     */
    private boolean cancel = false;
    
    @Override
    public void showProgress(){
        Log.d("DEBUG", "进度条...");                      
        // Cleared before each request so the reply to the new request is parsed.
        cancel = false;
        showProgress("正在处理.",  "请稍后.", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(2);
                        if (moreDataTxt != null) {
                            moreDataTxt.setVisibility(View.VISIBLE);
                        }
                        if (pg != null) {
                            pg.setVisibility(View.GONE);
                        }
                        cancel = true;
                        
                        
                        // Steps the page back after a cancel, never below 1; e.g. 3 becomes 2, but
                        // 1 stays 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                }, false);
    }
    
    //隐藏输入法
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// getCurrentFocus returns null when no view has focus, and then there is no window token
		// to hide the keyboard from.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
	}
}
