/*
 * Shows a paged list of fault orders pending handling for the current staff member and
 * organisation. Each load queries page pageNum of pageSize rows, and parseResponse turns the
 * reply's listdata rows into key maps appended to dataList. The inner adapter renders dataList,
 * and the footer row extends it one page at a time. Tapping a row opens the detail screen with
 * that order's codes, and a RESULT_OK reply carrying fresh=yes restarts the list from page one.
 * The shared flags cancel and refresh, set by the progress dialog and the detail result, decide
 * whether a reply is dropped or first clears the list.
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
import android.view.KeyEvent;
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

public class EomsFaultToDealWithMana extends ManagerActivity {

	private final static int SEARCH_TYPE_MAIN = 1;
	private static String QRY_FAULT_TO_SIGN_LIST = "queryMobileFaultListForEBiz";

	private TextView titleView;
	private TextView moreDataTxt;
	private ProgressBar pg;
	private View moreView;
	private ArrayList<EomsListCommonDataBean> dataList = new ArrayList<EomsListCommonDataBean>();
	private QryListViewAdapter mAdapter;
	private DataSource mDataSource = DataSource.getInstance();
	private Resources res;

	private String SERVICE_NAME = "EOMS_FAULT_ORDER_MOBILE_MANA";
	private ListView listView = null;
	/**
	 * pageNum is 1-based and is sent as startIndex. The footer increments it before loading, and
	 * cancelling the progress dialog decrements it back.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	/**
	 * Server-reported total row count, kept from the last reply that carried it; it drives the
	 * title and the end-of-list check.
	 */
	private int totalNum = 0;
	/**
	 * lastItem and firstItim track the visible window from onScroll; totalSize is dataList's size
	 * after the last non-empty page.
	 */
	private int lastItem = 0;
	private int firstItim = 0;
	private int totalSize = 0;
	/**
	 * refresh makes the next reply clear the list first, and cancel makes the next reply be
	 * ignored. cancel is cleared again each time showProgress opens a new request.
	 */
	private boolean refresh = false;
	private boolean cancel = false;
	private String faultOrderId = "";
	private String tacheCode="";
	private String faultPhaseCode="";
	private String faultorderCode="";
	private String faultOrderState="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_to_sign_mana);

		titleView = (TextView) findViewById(R.id.eoms_fualt_to_sign_mana_listViewTitle);
		TextView titleText = (TextView) findViewById(R.id.eoms_fualt_to_sign_mana_list_title);
		titleText.setText(mDataSource.getStaffName());

		res = getResources();
		displayForm();
		doLoad();
	}

	private void displayForm() {
		listView = (ListView) findViewById(R.id.eoms_fualt_to_sign_mana_list);
		mAdapter = new QryListViewAdapter(EomsFaultToDealWithMana.this, dataList);
		// 加载更多布局  
		moreView = getLayoutInflater().inflate(R.layout.list_view_more, null);
		pg = (ProgressBar) moreView.findViewById(R.id.pg);
		moreDataTxt = (TextView) moreView.findViewById(R.id.bt_load);
		moreDataTxt.setText("点击显示更多");
		// The footer stays unclickable until a non-empty page arrives, so it cannot ask for page 2
		// before page 1 is shown.
		moreDataTxt.setClickable(false);
		moreView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The footer sits after the last data row, at position dataList.size(), which the item
		// click handler relies on.
		listView.addFooterView(moreView);
		listView.setAdapter(mAdapter);
		moreDataTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageNum = pageNum +1;		
				
				// Equivalent to (pageNum-1)*pageSize >= totalNum: stop once earlier pages already
				// cover the total. With totalNum 25 and pageSize 10, pages 2 and 3 load because 20
				// and 30 are below 35. Page 4 gives 40 >= 35, so the dialog shows instead.
				if(pageNum*pageSize>= pageSize+totalNum){
					showDialog("系统提示","无更多信息需要加载!");
				}else{
					// Swaps the footer text for its spinner while the next page loads;
					// parseResponse or a cancel swaps them back.
					pg.setVisibility(View.VISIBLE);
					moreDataTxt.setVisibility(View.GONE);
					showProgress(null, "正在获取信息...", null, null, false);
					doLoad();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// A position at or beyond dataList.size() is the footer row, which holds no bean,
				// so it is only logged.
				if(position >=dataList.size()) {
					Log.d("DEBUG", "可能数组越界....");
				}				
				else {//合法的index值
					EomsListCommonDataBean oneDate=dataList.get(position*1);						
					LinkedHashMap keyMap=oneDate.getKeyMap();
					// Reads the fixed entries parseResponse puts in every row map; "key" holds the
					// order id.
					faultOrderId=(String)keyMap.get("key");
					tacheCode=(String)keyMap.get("tacheCode");
					faultPhaseCode=(String)keyMap.get("faultPhaseCode");
					faultorderCode=(String)keyMap.get("faultOrderCode");
					faultOrderState=(String)keyMap.get("faultOrderState");	
					
					//跳转到故障详情页
					Intent send2Intent = new Intent(EomsFaultToDealWithMana.this,EomsFaultDealWithDetailActivity.class);	
					send2Intent.putExtra("faultOrderId", faultOrderId);
					send2Intent.putExtra("tacheCode", tacheCode);
					send2Intent.putExtra("faultPhaseCode", faultPhaseCode);
					send2Intent.putExtra("faultorderCode", faultorderCode);
					send2Intent.putExtra("faultOrderState", faultOrderState);
					// Request code 111 is the one onActivityResult checks before reloading.
					startActivityForResult(send2Intent,111);					
				}
			}
		
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {     
				if(totalSize>0&&(lastItem == totalSize) && scrollState == SCROLL_STATE_TOUCH_SCROLL){}     
			}     
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {     
				// Index of the last visible row, so first 3 with 5 visible gives 7; the footer
				// counts as a row here.
				lastItem = firstVisibleItem + visibleItemCount - 1; 
				firstItim = firstVisibleItem;
			}
		});
	}
	
	//处理故障单信息查询完成后返回结果在页面刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		HideSoftInput();
		// Only a RESULT_OK reply to request 111 whose extra fresh equals yes triggers a reload;
		// other results leave the list as it is.
		if (RESULT_OK == resultCode && 111 == requestCode) {
			String fresh = data.getExtras().getString("fresh");
			if("yes".equals(fresh)){
				// Also sets refresh so the reply clears the list again before appending, and
				// pageNum goes back to 1 so the query restarts at the first page.
				refresh = true;
				moreDataTxt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
				pageNum =1;
				dataList.clear();
				doLoad();
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		 boolean ret = false;
		    switch (keyCode) {
		        case KeyEvent.KEYCODE_BACK:
		        	// Back returns RESULT_OK with the launching intent and consumes the key, so
		        	// the caller sees an OK result when this screen is left this way.
		        	Intent returnIntent = getIntent();
		        	setResult(RESULT_OK, returnIntent);
		        	finish();
		            ret = true;
		            break;
		        default:
		            ret = super.onKeyDown(keyCode, event);
		        	break;
		        }
		        return ret;
		   }	

	public void doLoad() {
		Log.v("doLoad...", " do load ....");
		// Opening the cancellable progress dialog first clears cancel for this request.
		showProgress();
		sendRequest(this, SEARCH_TYPE_MAIN, 0, "");
		
	}

	@Override
	public String getRequestContent(int next_step) {
		String url = DataSource.getSysAdress() +"/MOBILE_YYW/rest/mobileService/andrmob";
		return url;
	}
	
	@Override
	public boolean parseResponse(int next_step, String result) {
		removeDialog(2);
		Log.v("response...", " response...." + result.toString());
		// A reply that arrives after cancel is ignored entirely, including the list and the title.
		// When refresh is set, the list is cleared once before the next reply's rows are appended,
		// and refresh is reset so later pages are added to the list.
		if(!cancel){
			if(refresh){
				refresh = false;
				dataList.clear();
				mAdapter.notifyDataSetChanged();
			}
			try {
				//解析JSON对象
				if (result.length() > 0) {
					JSONObject jsStr = new JSONObject(result);
					String returnStr=jsStr.getString("result");
									
					if (returnStr.equalsIgnoreCase("000")) {
										
						removeDialog(2);	
						
						JSONObject mobObject = jsStr.optJSONObject("body");	
						
						//key字段集合
						JSONArray keyArray = jsStr.getJSONArray("key");
						// totalNum keeps its previous value when the body omits it.
						if(mobObject.has("totalNum")){
							totalNum = mobObject.getInt("totalNum");
						}												
						// A missing listdata array is treated as an empty page.
						JSONArray jArray = mobObject.optJSONArray("listdata");						
						if(jArray == null){
							jArray = new JSONArray();
						}
						titleView.setText("待处理故障单：" + totalNum + "条");						
						
						if (jArray.length() > 0) {
							// Rows are appended, so later pages extend the list. A missing field
							// makes getString throw, caught below, leaving the rows parsed so far
							// in dataList without a redraw.
							for (int i = 0; i < jArray.length(); i++) {
								EomsListCommonDataBean cmdData = new EomsListCommonDataBean();								
	
								//获取一条记录的数据（一条对象）		
								JSONObject rowObject = jArray.getJSONObject(i);
	
								//获取key值								
								String faultOrderId = rowObject.getString("faultOrderId");
								LinkedHashMap map = new LinkedHashMap();
								map.put("key", faultOrderId);	
								map.put("tacheCode", rowObject.getString("tacheCode"));
								map.put("faultPhaseCode", rowObject.getString("faultPhaseCode"));
								map.put("faultOrderCode", rowObject.getString("faultOrderCode"));
								map.put("faultOrderState", rowObject.getString("faultOrderState"));
								for(int k=0; k < keyArray.length(); k++){
									map.put(keyArray.getString(k), rowObject.getString(keyArray.getString(k)));
								}											
								cmdData.setKeyMap(map);
								dataList.add(cmdData);
							}
							mAdapter.notifyDataSetChanged();
							removeDialog(2);	
							totalSize = dataList.size();										
							moreDataTxt.setVisibility(View.VISIBLE);
							pg.setVisibility(View.GONE);	
							// Enables the footer now that at least one page is shown.
							moreDataTxt.setClickable(true);

							return true;
						}else{
							removeDialog(2);						
							titleView.setText("待处理故障单：" + 0 + "条");
							moreDataTxt.setVisibility(View.VISIBLE);
							pg.setVisibility(View.GONE);	
							// An empty page sets the title to 0 and disables the footer.
							moreDataTxt.setClickable(false);
							showDialog("系统提示", "目前没有待处理故障单！");	
						}
					} else {
						removeDialog(2);						
						titleView.setText("待处理故障单：" + 0 + "条");
						moreDataTxt.setVisibility(View.VISIBLE);
						pg.setVisibility(View.GONE);	
						moreDataTxt.setClickable(false);
						showDialog("系统提示", "目前没有待处理故障单！");
					}
				}else {
					removeDialog(2);					
					titleView.setText("待处理故障单：" + 0 + "条");
					moreDataTxt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);	
					moreDataTxt.setClickable(false);
					showDialog("系统提示","请检查网络并重试！");					
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	@Override
	public Map getRequestData(int next_step, String method) {
		return getData(method);

	}
	
	public Map getData(String channel_id) {
		Log.v("getData...", " getData...." + channel_id);
		JSONObject jSONObject;
		Map map = null;
		
		try {

			jSONObject = new JSONObject();
			map = new HashMap();	

			jSONObject.put("actionName", SERVICE_NAME);	
			jSONObject.put("function", QRY_FAULT_TO_SIGN_LIST);

			// The fixed faultPhaseCode value 4 is sent with every page query alongside the org and
			// staff ids.
			jSONObject.put("faultPhaseCode", 4);		
			
			jSONObject.put("orgId", DataSource.getOrgId());	
			jSONObject.put("staffId", mDataSource.getStaffId());

			// startIndex carries pageNum as 1, 2, 3 and so on, and stepSize carries the page
			// length of 10.
			jSONObject.put("startIndex", pageNum);
			jSONObject.put("stepSize", pageSize);

			map.put("params", jSONObject.toString());
			Log.v("params...", " params...." + map.toString());
			return map;
		} catch (Exception e1) {
			e1.printStackTrace();
			// Any failure while building the JSON yields a null params map.
			return null;
		}
	}

	@Override
	public void showProgress(){	
		// Clearing cancel here means only a cancel pressed during the current request suppresses
		// its reply.
		cancel = false;
		showProgress("正在处理", "请稍候","取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeDialog(2);
				moreDataTxt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
				cancel = true;
				// Undoes the footer's increment so the same page is requested again on the next
				// footer press.
				pageNum = pageNum - 1;
			}
		},false);
	}
	
	/**
	 * 弹出提示框
	 */
	private void showDialog(String titleText,String messageText) {
		final Dialog dialog = new Dialog(this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(messageText);
		mBuilder.setTitle(titleText);		
		mBuilder.setNeutralButton(Res.UIString.STR_OK, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				removeDialog(1);									
			}
		});
		mBuilder.create().show();
	}	
	
	/**
	 * Adapter over the activity's list. Each row shows name1 to name4 from the bean's key map and
	 * hides the other slots.
	 */
	class QryListViewAdapter extends BaseAdapter {

		private Context mContext;
		private Activity mActivity;
		private ArrayList<EomsListCommonDataBean> datalist;

		public QryListViewAdapter(Activity mAct, ArrayList dataList) {
			mActivity = mAct;
			mContext = mActivity;
			datalist = dataList;
		}

		@Override
		public int getCount() {
			// Counts the outer activity's dataList, the same list passed to the constructor and
			// filled by parseResponse.
			return dataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {

			ChannelItem holder = null;
			// Inflates the row and caches its views in a ChannelItem tag only for a new row;
			// recycled rows reuse the holder.
			if (convertView == null) {
				holder = new ChannelItem();
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.eoms_listcommon_data_with_external, null);
				holder.mAppIcon = (ImageView) convertView.findViewById(R.id.list_left_image);
				holder.list_title1 = (TextView) convertView.findViewById(R.id.list_title1);
				holder.list_title2 = (TextView) convertView.findViewById(R.id.list_title2);
				holder.list_title3 = (TextView) convertView.findViewById(R.id.list_title3);
				holder.list_title4 = (TextView) convertView.findViewById(R.id.list_title4);
				holder.list_title5 = (TextView) convertView.findViewById(R.id.list_title5);
				holder.list_title6 = (TextView) convertView.findViewById(R.id.list_title6);
				holder.list_title7 = (TextView) convertView.findViewById(R.id.list_title7);
				holder.list_title8 = (TextView) convertView.findViewById(R.id.list_title8);
				holder.list_title9 = (TextView) convertView.findViewById(R.id.list_title9);
				holder.timeCountDown = (TextView) convertView.findViewById(R.id.time_title);	
				holder.phoneGallBtn = (Button) convertView.findViewById(R.id.take_call);
				convertView.setTag(holder);
			} 
			else {
				holder = (ChannelItem) convertView.getTag();
			}
			
			EomsListCommonDataBean cmd = datalist.get(arg0);
			LinkedHashMap titleMap = cmd.getKeyMap();
	
			// Every slot's visibility is set on each call because recycled rows keep the state of
			// their previous item.
			holder.list_title1.setVisibility(View.VISIBLE);
			holder.list_title1.setText(StringUtils.strObj(titleMap.get("name1")));
			holder.list_title2.setVisibility(View.VISIBLE);
			holder.list_title2.setText(StringUtils.strObj(titleMap.get("name2")));
			holder.list_title3.setVisibility(View.GONE);
			holder.list_title4.setVisibility(View.VISIBLE);
			holder.list_title4.setText(StringUtils.strObj(titleMap.get("name3")));
			holder.list_title5.setVisibility(View.VISIBLE);
			holder.list_title5.setText(StringUtils.strObj(titleMap.get("name4")));
			holder.list_title6.setVisibility(View.GONE);
			holder.list_title7.setVisibility(View.GONE);
			holder.list_title8.setVisibility(View.GONE);
			holder.list_title9.setVisibility(View.GONE);	
			
			holder.list_title3.setVisibility(View.GONE);

			holder.timeCountDown.setVisibility(View.GONE);
			holder.phoneGallBtn.setVisibility(View.GONE);			


			return convertView;
		}
	}

	/**
	 * View holder stored as the row's tag so getView skips findViewById on recycled rows.
	 */
	class ChannelItem {
		ImageView mAppIcon;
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
		TextView leftTimeTitle;
	}

	public void HideSoftInput(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// Does nothing when no view has focus.
		if (view!=null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);				
		}      
	}

}
