/*
 * Shows the details of one work order across four tabs: work order, product, resource and related
 * orders. onCreate reads the order ids and the list row map from the intent extras. If the row's
 * ExtState is "N", it first accepts the order, and only a successful accept goes on to load the
 * detail. The first three tabs share one detail request, told apart by OperType, which also
 * decides which text view the reply fills. The related-orders tab loads a paged list into an
 * adapter, and its footer asks for the next page. All requests dismiss whichever progress dialog
 * mPgDialog holds at that moment.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.adapter.workform.revision.kt.FinishOrderKtListAdapter;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinishOrderFullDetailActivity extends BaseActivity{

	private TextView tvMsg;
	private ListView listView;
	private FinishOrderKtListAdapter adapter;
	private LinearLayout listFooter;
	private GestureDetector mGestureDetector;
	private static final int SPEED = 30;
    private static final String TAG = "WorkOrderFullDetailActivity";
    private RelativeLayout mainLayout;
    private static final String mTitleName = "工单详情";
    private TextView detailInfo_workorder;
    private TextView detailInfo_product;
    private TextView detailInfo_resource;
    private Map<String, String> dataMap;
    private Map<String, String> map_;

    private boolean bIsScrolling = false;
    private int mScroll = 0;
    private int iLimited = 0;
    private boolean bIsLeft = true;
    String isDial="0";
    private  LinearLayout rightLayout;
	private  int curSelectedPos;//当前单条工单选中位置
	private  String extState;//多种状态下的接口导向
	private int  currCount;//当前listview条目个数
	private long totalCount;//服务器上条目总数
	private String workOrderId; //工单id
	private String orderId; //订单id
	private String orderCode; //订单code
	private String staffId;
	private String isFtth; 
	private String isFlowZlht;
	private Dialog mPgDialog;
	private Resources res;
	private AjaxCallback<JSONObject> workOrderCallback;
	private AjaxCallback<JSONObject> workOrderDetailCallback;
	private AjaxCallback<JSONObject> relaWorkOrderCallback;
    
    /**
     * One flag per tab; once true, choosing that tab again sends no new request. The work order
     * tab starts as true because onCreate already loads its detail.
     */
    private Boolean loadWorkorder =true;
    private Boolean loadProduct =false;
    private Boolean loadResource =false;
    private Boolean loadRela =false;
    /**
     * Sent as OperType in the detail request, and read again by parseDetailResult to choose the
     * target view and flag. It must hold the type of the request whose reply is being parsed.
     */
    private String OperType="WORKORDER";
	private ImageButton ibtnRefresh;
	private Drawable backDrawable;
	
	 /**
	  * Page number for the related-orders query, starting at 1. It only goes up after a page that
	  * actually returned rows.
	  */
	 private int pageIndex = 1;
	 private int PAGE_SIZE = 10;
	 private String areaCode;
	 private String contactPhone;
	 private String productCode;
	 private String workOrderCode;
	 private String accNbr;
	 /**
	  * Set when the footer asks for a further page, and cleared again at the end of
	  * parseRelaResult.
	  */
	 private boolean loadMore;
    
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The action bar must be set up before the refresh button can be looked up in its
	        // custom view.
	        super.showSupportActionBar(mTitleName, true, false);
	        
	        ibtnRefresh  = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.right_btn);  
	        // The button's drawable is saved here so onDestroy can put it back on the shared
	        // action bar view.
	        backDrawable = ibtnRefresh.getDrawable();
	        res = this.getResources();
	        // The progress dialog is shown before the layout is set. It is dismissed by whichever
	        // callback answers the first request.
	        mPgDialog = createPgDialog();
	        mPgDialog.show();
	        setContentView(R.layout.work_order_finish_kt_detail);
	        createTabHost();
			initControls();
	        
	        Bundle bundle = getIntent().getExtras();
	        if(bundle != null){
	        	workOrderId = bundle.getString("WorkOrderID");
	        	orderId = bundle.getString("OrderID");
	        	// The staff id is turned into a String by string concatenation, so it is read from
	        	// the session, not from the extras.
	        	staffId=SessionManager.getInstance().getStaffId()+"";
	        	// The map is the list row passed by the caller. Without it, or if it is empty,
	        	// neither branch below runs and no request is sent.
	        	map_ = (Map<String, String>) bundle.getSerializable("map");
	        	Log.e(TAG, "map_="+map_);
	        	curSelectedPos = bundle.getInt("curSelectedPos");
	        	extState = bundle.getString("ExtState");
	        	isFtth= bundle.getString("IsFtth");
	        	isFlowZlht= bundle.getString("IsFlowZlht");
	        	orderCode = map_ != null ? map_.get("Sonbr") : null;
	        	// The callbacks must exist before either request below is sent, since both
	        	// requests end in them.
	        	initAjaxCallback();
	        	// ExtState "N" marks an order that must be accepted first. The acceptance reply
	        	// then triggers loadOrderData through parseResult.
	        	if(map_!=null&&map_.size()>0&&"N".equals(map_.get("ExtState")))
	        	{
	        		acceptWorkOrder();
	        	}
	        	else if(map_!=null&&map_.size()>0)
	        	{
	        		loadOrderData();
	        	}
	        }
	    }
	    
	    //接单接口
	    private void acceptWorkOrder() {
	    	JSONObject json = new JSONObject();
	    	// If building the JSON fails, the request still goes out with the empty map.
	    	Map<String, Object> params = Collections.emptyMap();
	    	try {
	    		json.put("QueryMethod", "acceptWorkOrderForEBiz");
	    		json.put("WorkOrderID", workOrderId);
	    		json.put("StaffId", staffId);
	    		json.put("JobId", SessionManager.getInstance().getJobId());
	    		json.put("AcceptComment", "手机接单");
	    		params = ParamHelper.buildJSONParam(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	Log.e(TAG, "请求参数json:"+ json.toString());
	    	
	    	// The reply goes to workOrderCallback, which hands it to parseResult and then
	    	// dismisses the dialog.
	    	aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/order/accept", params, JSONObject.class, workOrderCallback);
	    }

		
	@Override
    protected void onDestroy() {
		// The button icon may have been changed while this screen was open, so it is reset to the
		// drawable saved in onCreate.
		ibtnRefresh.setImageDrawable(backDrawable);
        super.onDestroy();
    }
	 
	private void createTabHost() {
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);  
		tabHost.setup();  

		// Each tab gets its own inflated indicator from the same tab_button layout. Only the label
		// text differs.
		View indicatorWorkorder = getLayoutInflater().inflate(R.layout.tab_button, null);
		((TextView) indicatorWorkorder.findViewById(R.id.tv)).setText("工单");
		
		View indicatorProduct = getLayoutInflater().inflate(R.layout.tab_button, null);
		((TextView) indicatorProduct.findViewById(R.id.tv)).setText("产品");
		
		View indicatorResource = getLayoutInflater().inflate(R.layout.tab_button, null);
		((TextView) indicatorResource.findViewById(R.id.tv)).setText("资源");
		

		View indicatorRela = getLayoutInflater().inflate(R.layout.tab_button, null);
		((TextView) indicatorRela.findViewById(R.id.tv)).setText("关联单");
        
		TabHost.TabSpec Workorder,Product,Resource,Rela;
		
		// Tab ids tab1 to tab4 are the keys the change listener below compares against.
		Workorder = tabHost.newTabSpec("tab1").setIndicator(indicatorWorkorder).setContent(R.id.tabs1);
		Product = tabHost.newTabSpec("tab2").setIndicator(indicatorProduct).setContent(R.id.tabs2);
		Resource = tabHost.newTabSpec("tab3").setIndicator(indicatorResource).setContent(R.id.tabs3);
		Rela = tabHost.newTabSpec("tab4").setIndicator(indicatorRela).setContent(R.id.tabs4);
		
		tabHost.addTab(Workorder);//将tab加入到tabhost中去  
		tabHost.addTab(Product);
		tabHost.addTab(Resource);
		tabHost.addTab(Rela);
		tabHost.setCurrentTab(0);//指定起始tab
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				Log.e(TAG, tabId);
                if("tab2".equals(tabId) && !loadProduct){
                	OperType="PRODUCT";
                	loadOrderData();
                }else if("tab3".equals(tabId) && !loadResource){
                	OperType="RES";
                	loadOrderData();
                }else if("tab4".equals(tabId) && !loadRela){
                	OperType="RELAORDER";
                	initDataList();
                }else if("tab1".equals(tabId) && !loadWorkorder){
                	OperType="WORKORDER";
	                loadOrderData();
	            }
			}
		});
	}

	
    private void initControls() {
    	mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
    	detailInfo_workorder = (TextView)findViewById(R.id.detailInfo_workorder);
    	detailInfo_product = (TextView)findViewById(R.id.detailInfo_product);
    	detailInfo_resource = (TextView)findViewById(R.id.detailInfo_resource);

    	// The footer is inflated on its own and added to the list. Its text shows the loaded and
    	// total counts, and tapping it loads the next page.
    	listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        tvMsg = (TextView) listFooter.findViewById(R.id.tv_msg);
        listView = (ListView) findViewById(R.id.listViewWorkOrder);
        listView.addFooterView(listFooter);
        listFooter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is created on every tap, but it is only shown when more rows
				// remain. For example, with currCount 10 and totalCount 23, page 2 is requested.
				// With 23 of 23, or with a total of 0, nothing is sent.
				mPgDialog = createPgDialog();
				if (currCount < totalCount && totalCount != 0) {
					mPgDialog.show(); 
					loadMore = true;
					Log.i(TAG, "list_footer clicked. loadRemoteData request.");
					loadRelaData();
				}
				
			}
		});
    }
    
    /**
     * This request does not show the dialog itself. It relies on one that is already showing, such
     * as the one from onCreate.
     */
    private void loadOrderData(){
    	JSONObject json = new JSONObject();
    	Map<String, Object> params = Collections.emptyMap();
    	try {
    		json.put("OrderID", orderId);
    		json.put("OperType", OperType);
    		json.put("WorkOrderID", workOrderId);
    		params = ParamHelper.buildJSONParam(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	Log.e(TAG, "请求参数json:"+ json.toString());
    	
    	// OperType is saved at request time and restored in the callback. If the user switches
    	// tabs before the reply arrives, the reply is still parsed as the type that was asked for.
    	final String reqOperType = OperType;
    	aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/workorder/detail", params, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
    		@Override
    		public void callback(String url, JSONObject json, AjaxStatus status) {
    			OperType = reqOperType;
    			// The saved type is put back just before parsing. The callback then runs on its
    			// own, so a second reply cannot change OperType in the middle.
    			workOrderDetailCallback.callback(url, json, status);
    		}
    	});
    	
    }
    
    private void initDataList() {
    	// The adapter is replaced with an empty one every time this runs. Rows from later pages
    	// are appended to it through inputListData.
    	List<Map<String, String>> tmpList =new ArrayList<Map<String, String>>();
    	adapter = new FinishOrderKtListAdapter(this,mAppContext, tmpList);
    	listView.setAdapter(adapter);
      
		mPgDialog = createPgDialog();
		mPgDialog.show(); 
		loadRelaData();    	
    }
    
    private void loadRelaData(){
    	Log.d(TAG, "调用loadRelaData, 获取服务器的数据");
    	JSONObject json = new JSONObject();
    	Map<String, Object> params = null;
		try {
	    	json.put("OrderID", orderId);
	    	json.put("WorkOrderID", workOrderId);
	    	json.put("OperType","RELAORDER");
	    	json.put("pageIndex", pageIndex);
	    	json.put("pageSize", PAGE_SIZE);
	    	json.put("QueryMethod", "selRelaWorkOrderByPage");
	    	
	    	// This builder overload also takes the request URL, unlike the one used for the detail
	    	// and accept requests.
	    	params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/rela/page",json);
	    	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    	
	    	Log.e(TAG, "请求参数json:"+ json.toString());
	    	// If building the parameters throws JSONException, params stays null and is passed as
	    	// it is.
	    	aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/kt/rela/page", params, JSONObject.class, relaWorkOrderCallback);
	    
    }
    
	/**
	 * The three callbacks are kept in fields. workOrderDetailCallback is also called from the
	 * wrapper in loadOrderData, which restores OperType first.
	 */
	private void initAjaxCallback(){
		workOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
	        public void callback(String url, JSONObject json, AjaxStatus status) {
			parseResult(url, json, status);
			// The check is made on the current mPgDialog. The footer and initDataList replace that
			// field, so this may be a different dialog from the one open when the request was
			// sent.
			if (mPgDialog.isShowing()) {
				mPgDialog.dismiss();
			}
	  		}
		};
		
		relaWorkOrderCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
	        public void callback(String url, JSONObject json, AjaxStatus status) {
			parseRelaResult(url, json, status);
			if (mPgDialog.isShowing()) {
				mPgDialog.dismiss();
			}
		  }
		};
				
		workOrderDetailCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
	        public void callback(String url, JSONObject json, AjaxStatus status) {
				parseDetailResult(url, json, status);
				if (mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
		  }
		};
	}

	@Override
    protected void onResume() {
        super.onResume();
    }
	
	//获取Activity回调数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A REFRESH result from a screen started from here is passed back to the caller, so the
		// order list refreshes too, and then this screen closes.
		if(resultCode == BaseConstants.ActivityCallbackOpt.REFRESH.intValue()){
			setResult(BaseConstants.ActivityCallbackOpt.REFRESH.intValue());// 再次返回工单列表也刷新
			finish();
		}
	}
	
	private void parseDetailResult(final String url, final JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("returnJson", json.toString());
				
				
				try {
					// Only the first element of workorderDetail is used. A missing or empty array
					// leaves the view and the flag unchanged.
					JSONArray orderArr = json.optJSONArray("workorderDetail");
	
					
					
					int len = orderArr == null ? 0 : orderArr.length();
					// 工单列表
					if ((orderArr != null) && (len != 0)){
						final JSONObject itemObj = (JSONObject) orderArr.get(0);
						if("WORKORDER".equals(OperType)){
							// The server text holds backslash-n sequences, not real newlines, so
							// they are replaced before display.
							detailInfo_workorder.setText(itemObj.optString("DetailInfo","").replace("\\n", "\n"));
							loadWorkorder =true;
						}else if("PRODUCT".equals(OperType)){
							detailInfo_product.setText(itemObj.optString("DetailInfo","").replace("\\n", "\n"));
							loadProduct =true;
			            }else if("RES".equals(OperType)){
			            	detailInfo_resource.setText(itemObj.optString("DetailInfo","").replace("\\n", "\n"));
							loadResource =true;
			            }else if("RELAORDER".equals(OperType)){
			            	// A RELAORDER type never reaches this method through the tab listener,
			            	// since tab 4 goes through loadRelaData. This branch only sets the
			            	// flag.
			            	loadRela =true;
			            }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
				
			}

			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}
			
		};
		
		new JsonCallbackHandler(this){

			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
			
		}.handle(url, json, status, parser);
	}
	
	private void parseResult(final String url, final JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				// A successful accept loads the detail with the current OperType, which is still
				// WORKORDER right after onCreate.
				loadOrderData();
			}
			
			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}
    
  
    private void parseRelaResult(final String url, final JSONObject json, AjaxStatus status) {
		// This parser is built with the application context, while the handler below uses the
		// activity.
		JsonResultParser parser = new JsonResultParser(mAppContext) {

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e("返回数据", json.toString());
				final JSONArray workOrderArr = json.optJSONArray("WorkOrderList");
				int len = workOrderArr == null ? 0 : workOrderArr.length();
				// 工单列表
				if ((workOrderArr != null) && (len != 0)){
					List<Map<String, String>> list =new ArrayList<Map<String, String>>(len);
	            	for (int i = 0; i < len; i++) {
	            		JSONObject itemObj = workOrderArr.getJSONObject(i);
	            		// One map is built per row. Missing keys become empty strings, and
	            		// OrderCode repeats the Sonbr value.
	            		Map<String, String> map_ = new HashMap<String, String>();
	            		map_.put("WorkOrderID", itemObj.optString("WorkOrderID", ""));
	            		map_.put("Sonbr", itemObj.optString("Sonbr", ""));
	            		map_.put("Conbr", itemObj.optString("Conbr", ""));
	            		map_.put("OrderCode", itemObj.optString("Sonbr", ""));
	            		map_.put("ServiceName", itemObj.optString("ServiceName", ""));
	            		map_.put("AccNbr", itemObj.optString("AccNbr", ""));
	            		map_.put("CustName", itemObj.optString("CustName", ""));
	            		map_.put("OrderID", itemObj.optString("OrderID", ""));
	            		map_.put("ContactPhone", itemObj.optString("ContactPhone", ""));
	            		map_.put("LanId", itemObj.optString("LanId", ""));
	            		map_.put("Address", itemObj.optString("Address", ""));
	            		map_.put("WorkOrderType", itemObj.optString("WorkOrderType", ""));
	            		map_.put("BokTime", itemObj.optString("BokTime", ""));
	            		map_.put("ExtState", itemObj.optString("ExtState", ""));
	            		map_.put("CreateDate", itemObj.optString("CreateDate", ""));
	            		map_.put("AlertState", itemObj.optString("AlertState", ""));
	            		map_.put("BookState", itemObj.optString("BookState", ""));
	            		map_.put("IsFtth", itemObj.optString("IsFtth", ""));
	            		map_.put("IsFlowZlht", itemObj.optString("IsFlowZlht", ""));
	            		map_.put("WorkOrderCode", itemObj.optString("WorkOrderCode", ""));
	            		list.add(map_);
					}
	            	
	            	inputListData(list);   
	            	loadRela =true;
	            	//加载更多后页码自增
	            	pageIndex++;
				}
				//获取当前条目数
				
				currCount = adapter.getCount();
				//获取服务器数据总量
				totalCount = json.optLong("totalCount",0);
				// For example, after the first page of 10 rows out of 23, the footer shows
				// "当前(10/23) 更多".
				tvMsg.setText("当前("+currCount+"/"+totalCount+") 更多");
			}
			
			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
				// On failure, the rows already loaded are cleared and the footer is reset to its
				// plain label.
				adapter.removeAllItems();
				tvMsg.setText("更多");
			}

			@Override
			protected void onException(Exception ex) {
				super.onException(ex);
			}
			
		};
		
		new JsonCallbackHandler(this){

			@Override
			protected void onFailure(String url, JSONObject json,
					AjaxStatus status) {
				super.onFailure(url, json, status);
			}
			
		}.handle(url, json, status, parser);
		
		// This runs after the handler returns, so loadMore is cleared whether or not the page
		// parsed.
		if(loadMore){
			loadMore = false;
		}
	}
    
    
    private void inputListData(List<Map<String, String>> list) {
		adapter.addFromFooter(list);
	}
    /**
     * Every call builds a new dialog. Cancelling it only dismisses it, so a request that is still
     * running goes on and its callback runs.
     */
    private Dialog createPgDialog() {
		Dialog pgDialog = new DialogFactory().createProgressDialog(this,res.getString(R.string.loading_and_wait));
		pgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		return pgDialog;
	}
    

}
