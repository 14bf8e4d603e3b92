/*
 * Shows a paged list of news items fetched from a mobile REST service. A footer loads the next
 * page, and a tap on a row opens the detail screen. onCreate wires the views in displayForm and
 * then calls doLoad, whose sendRequest from ManagerActivity takes the endpoint from
 * getRequestContent and the body from getData. parseResponse then appends rows to dataList and
 * refreshes the adapter. pageNum, totalNum and the cancel flag are shared between the footer
 * click, the progress dialog's cancel button and parseResponse.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitor.R;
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
import org.json.JSONObject;

public class EomsFaultListNewsMonitorMana extends ManagerActivity {

	/**
	 * Rows shown by the list. The adapter holds this same list, so appending here and calling
	 * notifyDataSetChanged is how new pages appear. Each bean's key map holds the row id under
	 * "key" plus the fields the server lists.
	 */
	private ArrayList<EomsListCommonDataBean> dataList = new ArrayList();
	private QryListViewAdapter mAdapter;
	
	private TextView titleView;
	private View moreView;
	private ProgressBar pg;
	private TextView moreDataTxt;
	
	private DataSource mDataSource = DataSource.getInstance();
	
	private Resources res;
	
	private static final int SEARCH_TYPE_MAIN = 1;

	/**
	 * Service action name sent in every request body built by getData, together with the function
	 * name below.
	 */
	private String SERVICE_NAME="EOMS_FAULT_ORDER_MOBILE_MANA";
	private static String QRY_FAULT_NEWS_LIST ="qryNewsListForEBiz";

	
	private ListView listView = null;
	/**
	 * Sent as stepSize, and used with totalNum in the footer click to decide whether another page
	 * exists.
	 */
	private int pageSize=10;

	/**
	 * Page number starting at 1, sent as startIndex. The footer click raises it, and the progress
	 * dialog's cancel button lowers it again.
	 */
	private int pageNum = 1;
	/**
	 * Total item count reported in body.totalNum; it stays 0 until the first successful response.
	 */
	private int totalNum=0;


	/**
	 * Adapter position of the last visible row, kept by onScroll and compared with totalSize in
	 * onScrollStateChanged.
	 */
	private int lastItem =0;
	private int firstItim = 0;
	private int totalSize = 0;

	/**
	 * When true, parseResponse clears the list before appending, so it replaces the list instead
	 * of extending it.
	 */
	private boolean refresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_to_sign_mana);
		titleView = (TextView) findViewById(R.id.eoms_fualt_to_sign_mana_listViewTitle); 
		TextView userName = (TextView) findViewById(R.id.eoms_fualt_to_sign_mana_list_title);
		userName.setText(mDataSource.getStaffName());
		res = getResources();
		// displayForm must run before doLoad because it creates the adapter and footer views that
		// parseResponse writes to.
		displayForm();
		doLoad();
	}
	
	private void displayForm() {
		listView = (ListView) findViewById(R.id.eoms_fualt_to_sign_mana_list);
		mAdapter = new QryListViewAdapter(this, dataList);
		// The footer holds a progress bar and a "show more" text, which stays unclickable until a
		// page with rows arrives.
		moreView = getLayoutInflater().inflate(R.layout.list_view_more, null);
		pg = (ProgressBar) moreView.findViewById(R.id.pg);
		moreDataTxt = (TextView) moreView.findViewById(R.id.bt_load);
		moreDataTxt.setText("点击显示更多");
		moreDataTxt.setClickable(false);
		moreView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.addFooterView(moreView);
		listView.setAdapter(mAdapter);
		moreDataTxt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageNum = pageNum + 1; 
				// Example with pageSize 10 and totalNum 25: pageNum 2 gives 20 >= 35, false, so it
				// loads; 3 gives 30 >= 35, false, so it loads; 4 gives 40 >= 35, true, so it shows
				// the no-more dialog. A page loads only while its first index (pageNum-1)*10 is
				// below totalNum.
				if(pageNum*pageSize>=totalNum+pageSize){
					showDialog("系统提示", "无更多信息需要加载!");
				}else{
					pg.setVisibility(View.VISIBLE);
					moreDataTxt.setVisibility(View.GONE);
					showProgress(null, "正在获取信息...", null, null, false);
					doLoad();
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// The footer sits at position dataList.size(), so a tap on it lands here and is
				// ignored instead of reading past the list.
				if(position>=dataList.size()){
					Log.d("DEBUG", "可能数组越界....");
					return;
				}
				
				EomsListCommonDataBean bean = dataList.get(position*1);
				// The "key" entry was filled from the row's "id" field in parseResponse and is
				// passed to the detail screen as "newsId".
				String id = (String) bean.getKeyMap().get("key");
				Intent toDetail =  new Intent(EomsFaultListNewsMonitorMana.this,EomsFaultNewsDetailActivity.class);
				toDetail.putExtra("newsId", id);
				startActivity(toDetail);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (totalSize > 0
						&& lastItem == totalSize
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Positions include the footer, since the footer counts in the list's items.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				firstItim = firstVisibleItem;
			}
		});
	}
	
	/**
	 * 获取列表数据
	 */
	public void doLoad() {
		Log.v("doLoad..."," do load ....");
		// Opens the cancellable progress dialog and resets cancel; sendRequest then calls back
		// into getRequestContent and getRequestData.
		showProgress();
		sendRequest(this, SEARCH_TYPE_MAIN, 0,"");
	}
	
	@Override
	public String getRequestContent(int type) {
		// The endpoint is the configured system address plus a fixed REST path; type is not used.
		Log.v("getRequestContent..."," getRequestContent...."+DataSource.getSysAdress()+"/MOBILE_YYW/rest/mobileService/andrmob");
		return DataSource.getSysAdress()+"/MOBILE_YYW/rest/mobileService/andrmob";
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map getRequestData(int type, String nextTeachName) {
		// The body depends only on the current paging state and user ids; nextTeachName is only
		// logged by getData.
		return getData(nextTeachName);
	}
	
	@Override
	public boolean parseResponse(int type, String response) {
		// Closes dialog id 2, the same id the progress dialog's cancel button removes.
		removeDialog(2);
		Log.v("response..."," response...."+response.toString());
		// A response that arrives after the user cancelled is dropped; the cancel handler has
		// already rolled pageNum back.
		if (!cancel) {
			if (refresh) {
				dataList.clear();
				mAdapter.notifyDataSetChanged();
			}
			try {
				if(response.length()>0){
					EomsListCommonDataBean bean = null;
					JSONObject holder = new JSONObject(response);
					// "000" marks success; any other value shows the empty-state dialog. A missing
					// result field throws and is caught below.
					String isSuccess = holder.getString("result");
					if (isSuccess.equalsIgnoreCase("000")) {
						removeDialog(2);					
						JSONObject body = holder.optJSONObject("body");
						// The top-level "key" array lists the field names to copy from every row.
						// A row missing a listed field makes getString throw, and the catch below
						// ends the loop with the earlier rows already added.
						JSONArray keys = holder.getJSONArray("key");
						
						// totalNum keeps its previous value when the body omits it.
						if (body.has("totalNum")){
							totalNum = body.getInt("totalNum");
						}
						JSONArray data = body.optJSONArray("listdata");
						if(data == null){
							data = new JSONArray();
						}
						// The title shows the server total, not the number of rows loaded so far.
						titleView.setText("新闻公告："+totalNum+"条");
						if (data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								bean = new EomsListCommonDataBean();
								JSONObject jsonObj = data.getJSONObject(i);
								String aKey = jsonObj.getString("id");
								// LinkedHashMap keeps insertion order: "key" first, then the
								// fields in the order the "key" array lists them.
								LinkedHashMap keyMap = new LinkedHashMap();
								keyMap.put("key", aKey);
								for (int k=0; k < keys.length(); k++) {
									keyMap.put(keys.getString(k), jsonObj.getString(keys.getString(k)));
								}
								bean.setKeyMap(keyMap);
								dataList.add(bean);
							}	
							mAdapter.notifyDataSetChanged();
							removeDialog(2);
								
							 // totalSize tracks the loaded row count for the scroll listener.
							 totalSize = dataList.size();
							moreDataTxt.setVisibility(View.VISIBLE);
							pg.setVisibility(View.GONE);
							// Only a page that has rows enables the footer; empty, failed or blank
							// responses leave it unclickable.
							moreDataTxt.setClickable(true);
							return true;//数据成功返回
						}else{
							removeDialog(2);
							titleView.setText("新闻公告：0条");
							moreDataTxt.setVisibility(View.VISIBLE);
							pg.setVisibility(View.GONE);
							moreDataTxt.setClickable(false);
							showDialog("系统提示", "目前没有待签单故障单！");
						}
					}else{
						removeDialog(2);	
						titleView.setText("新闻公告：0条");
						moreDataTxt.setVisibility(View.VISIBLE);
						pg.setVisibility(View.GONE);
						moreDataTxt.setClickable(false);
						showDialog("系统提示", "目前没有待签单故障单！");
					}
				}else{
					removeDialog(2);
					titleView.setText("新闻公告：0条");
					moreDataTxt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
					moreDataTxt.setClickable(false);
					showDialog("系统提示", "请检查网络并重试！");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return true;
	}

	/**
	 * Builds a single "params" entry: a JSON string naming the service and function, the user's
	 * org, job and staff ids, and the paging fields. It returns null if building fails.
	 */
	public Map getData(String nextTeachName){
		Log.v("getData..."," getData...."+nextTeachName);
		try {
			JSONObject RootJO = new JSONObject();
			Map map = new HashMap();
			RootJO.put("actionName", SERVICE_NAME);
			RootJO.put("function", QRY_FAULT_NEWS_LIST);
			RootJO.put("orgId", DataSource.getOrgId());
			RootJO.put("jobId", mDataSource.getJobId());
			RootJO.put("staffId", mDataSource.getStaffId());
			RootJO.put("startIndex", this.pageNum);
			RootJO.put("stepSize", this.pageSize);
			map.put("params", RootJO.toString());
			Log.v("params..."," params...."+map.toString());
			return map;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Set by the progress dialog's cancel button and reset by showProgress; parseResponse ignores
	 * responses while it is true.
	 */
	private boolean cancel = false;
	@Override
	public void showProgress() {
		cancel = false;
		showProgress("正在处理","请稍候","取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				removeDialog(2);
				moreDataTxt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
				cancel = true;
				// Undoes the footer click's increment, so the next tap asks for the same page
				// again.
				pageNum =pageNum -1;
			}
		},false);
	}
	
	/**
	 * Shows a one-button alert whose OK handler removes dialog id 1.
	 */
	private void showDialog(String title,String msg){
		 Dialog dialog = new Dialog(this);
		 AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		 mBuilder.setMessage(msg);
		 mBuilder.setTitle(title);
		 mBuilder.setNeutralButton(Res.UIString.STR_OK,new DialogInterface.OnClickListener(){
			 public void onClick(DialogInterface dialog, int which) {
				 removeDialog(1);
			 }
		 });
		 AlertDialog creDialog = mBuilder.create();
		 creDialog.show();
	}
	/**
	 * Hides the soft keyboard for the focused view, and does nothing when no view has focus.
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (v != null) {
			imm.hideSoftInputFromInputMethod(v.getWindowToken(), 0);
		}
	}
	
	/**
	 * View holder for one list row, stored as the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	class ChannelItem { 
        TextView leftTimeTitle;
        TextView list_title1; 
        TextView list_title2; 
        TextView list_title3; 
        TextView list_title4; 
        TextView list_title5; 
        TextView list_title6; 
        TextView list_title7; 
        TextView list_title8; 
        TextView list_title9; 
        TextView timeCountDown;
        Button phoneGallBtn;
        ImageView mAppIcon; 
    }  
	
	/**
	 * Adapter over the activity's list. getCount and getItem read the outer dataList, while
	 * getView reads datalist, which is the same list passed to the constructor.
	 */
	class QryListViewAdapter extends BaseAdapter {
		private Activity mActivity;
		private Context mContext; 
		private ArrayList datalist;
		
		public QryListViewAdapter(Activity mAct,ArrayList dataList){
			mActivity = mAct; 
			mContext = mActivity;
			datalist = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelItem item; 
	        if(convertView==null){ 
	           item = new ChannelItem();
	           LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	           convertView = inflater.inflate(R.layout.eoms_listcommon_data_with_external, null);
	           item.mAppIcon = (ImageView) convertView.findViewById(R.id.list_left_image);
	           item.list_title1 = (TextView)convertView.findViewById(R.id.list_title1);
	           item.list_title2 = (TextView)convertView.findViewById(R.id.list_title2);
	           item.list_title3 = (TextView)convertView.findViewById(R.id.list_title3);
	           item.list_title4 = (TextView)convertView.findViewById(R.id.list_title4);
	           item.list_title5 = (TextView)convertView.findViewById(R.id.list_title5);
	           item.list_title6 = (TextView)convertView.findViewById(R.id.list_title6);
	           item.list_title7 = (TextView)convertView.findViewById(R.id.list_title7);
	           item.list_title8 = (TextView)convertView.findViewById(R.id.list_title8);
	           item.list_title9 = (TextView)convertView.findViewById(R.id.list_title9);
	           item.timeCountDown = (TextView)convertView.findViewById(R.id.time_title);
	           item.phoneGallBtn = (Button)convertView.findViewById(R.id.take_call);
	           convertView.setTag(item); 
	        }else{ 
	           item = (ChannelItem)convertView.getTag(); 
	        }
			
			EomsListCommonDataBean bean = (EomsListCommonDataBean)datalist.get(position);
	        LinkedHashMap titleMap = bean.getKeyMap();
	           
	        // Each bind sets every view's visibility, because recycled rows carry the previous
	        // row's state. Fields name1 to name4 go to titles 1, 2, 4 and 5, and the other views
	        // are hidden.
	        item.list_title1.setVisibility(View.VISIBLE);
	        item.list_title1.setText(StringUtils.strObj(titleMap.get("name1")));
	        
	        item.list_title2.setVisibility(View.VISIBLE);
	        item.list_title2.setText(StringUtils.strObj(titleMap.get("name2")));
	        item.list_title3.setVisibility(View.GONE);
	        item.list_title4.setVisibility(View.VISIBLE);
	        item.list_title4.setText(StringUtils.strObj(titleMap.get("name3")));
	        
	        item.list_title5.setVisibility(View.VISIBLE);
	        item.list_title5.setText(StringUtils.strObj(titleMap.get("name4")));
	        item.list_title6.setVisibility(View.GONE);
	        item.list_title7.setVisibility(View.GONE);
	        item.list_title8.setVisibility(View.GONE);
	        item.list_title9.setVisibility(View.GONE);
	        item.list_title3.setVisibility(View.GONE);
	        item.timeCountDown.setVisibility(View.GONE);
	        item.phoneGallBtn.setVisibility(View.GONE);
	        return convertView; 
		}
	}
	
}
