/*
 * Shows a paged list of fault orders awaiting sign-off and opens a detail screen for the tapped
 * row. onCreate builds the list and its "more" footer, then doLoad hands off to the inherited
 * sendRequest; the overrides getRequestContent, getRequestData and parseResponse supply the URL,
 * the request parameters and the handling of the reply. parseResponse appends rows to dataList,
 * which the adapter reads directly. pageNum moves forward on each footer click, back on cancel,
 * and returns to 1 when the detail screen reports a change. The cancel and refresh flags tell
 * parseResponse whether to drop a reply or to clear the list first.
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

/**
 * 故障单待签单
 * 
 */
public class EomsFaultToSignMana extends ManagerActivity{
	/**
	 * Built in displayForm over the same dataList object, so adding to or clearing dataList
	 * changes what the list shows once notifyDataSetChanged runs.
	 */
	private QryListViewAdapter mAdapter;
	private TextView titleView, moreDataTxt;
	private View moreView;
	private Resources res;
	private ProgressBar pg;
	/**
	 * Rows of every page loaded so far: parseResponse appends each page, and it is cleared when a
	 * refresh starts.
	 */
	private ArrayList<EomsListCommonDataBean> dataList = new ArrayList<EomsListCommonDataBean>();
	private DataSource mDataSource = DataSource.getInstance();
	// 请求服务名
	private String SERVICE_NAME = "EOMS_FAULT_ORDER_MOBILE_MANA";
	/**
	 * Sent as the "function" field of every request, together with SERVICE_NAME as "actionName".
	 */
	private static String QRY_FAULT_TO_SIGN_LIST = "queryMobileFaultListForEBiz";
	private ListView listView = null;
	/** 每页条数 */
	private int pageSize = 10;
	/**
	 * 1-based page number, sent as startIndex. The footer click raises it, the progress dialog's
	 * cancel button lowers it, and a "yes" from the detail screen resets it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Server-reported total, kept from the last reply that carried it; the footer uses it to
	 * decide whether more pages exist.
	 */
	private int totalNum = 0;
	/**
	 * Index of the last visible row, updated by onScroll.
	 */
	private int lastItem = 0;
	private int firstItim = 0;
	/**
	 * Row count after the last non-empty page was added.
	 */
	private int totalSize = 0;
	// 加载主标识
	private static final int SEARCH_TYPE_MAIN = 1;
	// 故障单当前环节
	private String tacheCode = "";
	// 故障单当前环节阶段
	private String faultPhaseCode = "";
	// 故障单编码
	private String faultorderCode = "";
	// 故障单状态
	private String faultOrderState = "";
	
	/**
	 * Set after the detail screen reports a change, so the next reply clears the list once before
	 * appending.
	 */
	private boolean refresh = false;
	/**
	 * True after the user cancels the progress dialog; while set, parseResponse drops replies.
	 * showProgress() sets it back to false when a new request starts.
	 */
	private boolean cancel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android refuses the window feature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_to_sign_mana);
		titleView = (TextView) findViewById(R.id.eoms_fualt_to_sign_mana_listViewTitle);
		TextView userName = (TextView) findViewById(R.id.eoms_fualt_to_sign_mana_list_title);
		userName.setText(mDataSource.getStaffName());
		res = getResources();
		// Must come before doLoad, because parseResponse uses the adapter, title and footer views
		// that displayForm creates.
		displayForm();
		doLoad();
	}
	
	private void displayForm() {
		// 显示待签单故障单列表
		listView = (ListView) findViewById(R.id.eoms_fualt_to_sign_mana_list);
		mAdapter = new QryListViewAdapter(this, dataList);
		// 添加底部更多
		moreView = getLayoutInflater().inflate(R.layout.list_view_more, null);
		pg = (ProgressBar) moreView.findViewById(R.id.pg);
		moreDataTxt = (TextView) moreView.findViewById(R.id.bt_load);
		moreDataTxt.setText("点击显示更多");
		moreDataTxt.setClickable(false);
		moreView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// Added before setAdapter so the footer sits below the data rows, at position
		// dataList.size().
		listView.addFooterView(moreView);
		listView.setAdapter(mAdapter);
		moreDataTxt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageNum++;
					// Same as (pageNum-1)*pageSize >= totalNum. With 25 orders: clicks that raise
					// pageNum to 2 or 3 give 20 and 30, both under 35, so they load; pageNum 4
					// gives 40 >= 35 and shows the dialog.
					if(pageNum*pageSize>=(pageSize+totalNum)){
					showDialog("系统提示","无更多信息需要加载!");
					}else{
					pg.setVisibility(View.VISIBLE);
					moreDataTxt.setVisibility(View.GONE);
					showProgress(null, "正在获取信息...", null, null, false);
					doLoad();
				}
			}
		});
		// 列表事件响应
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// Tapping the footer gives position dataList.size(), so this branch stops it from
				// being read as a data row.
				if (position >= dataList.size()) {
					Log.d("DEBUG", "可能数组越界....");
				} else {
					position = position * 1;
					EomsListCommonDataBean dataBean = (EomsListCommonDataBean) dataList
							.get(position);
					// Holds the keys that parseResponse stored for this row, including the four
					// fields passed to the detail screen.
					LinkedHashMap item = dataBean.getKeyMap();
					String faultOrderId = (String) item.get("key");
					tacheCode=(String)item.get("tacheCode");
					faultPhaseCode=(String)item.get("faultPhaseCode");
					faultorderCode=(String)item.get("faultOrderCode");
					faultOrderState=(String)item.get("faultOrderState");
					Intent toDetail = new Intent(EomsFaultToSignMana.this,
							EomsFaultDetailActivity.class);
					toDetail.putExtra("faultOrderId", faultOrderId);
					toDetail.putExtra("tacheCode", tacheCode);
					toDetail.putExtra("faultPhaseCode", faultPhaseCode);
					toDetail.putExtra("faultorderCode", faultorderCode);
					toDetail.putExtra("faultOrderState", faultOrderState);
					// Request code 111 is the one onActivityResult checks.
					startActivityForResult(toDetail, 111);
				}
			}
		});
		// 记录列表可见项位置
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (totalSize > 0 && (lastItem == totalSize)) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					}
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible 3 and 5 rows visible gives lastItem 7.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				firstItim = firstVisibleItem;
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		HideSoftInput();
		// -1 is Activity.RESULT_OK; only an OK result carrying result "yes" triggers a reload.
		if(111==requestCode&&-1==resultCode){
			String result = data.getExtras().getString("result");
			if ("yes".equals(result)) {
				// The list is cleared here and again in parseResponse (through refresh), so stale
				// rows are gone whether or not the reply arrives.
				refresh =true;
				moreDataTxt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
				pageNum =1;
				dataList.clear();
				doLoad();
				mAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	// 数据请求
	public void doLoad() {
		Log.v("doLoad...", " do load ....");
		showProgress();
		// SEARCH_TYPE_MAIN comes back as typeId in getRequestData and parseResponse, and neither
		// uses it here.
		sendRequest(this, SEARCH_TYPE_MAIN, 0, "");
	}
	// 获取请求url
	@Override
	public String getRequestContent(int activityId) {
		Log.v("getRequestContent...", " getRequestContent...." 
				+ DataSource.getSysAdress()+"/MOBILE_YYW/rest/mobileService/andrmob");
		// The same endpoint serves every request; the operation is chosen by the JSON built in
		// getData.
		return DataSource.getSysAdress()
				+ "/MOBILE_YYW/rest/mobileService/andrmob";
	}
	// 获得返回值
	@Override
	public boolean parseResponse(int typeId, String response) {
		// Dialog id 2 is the one the progress dialog's cancel button also removes.
		removeDialog(2);
		LinkedHashMap<String, String> dataListMap = null;
		Log.v("response...", " response...." + response.toString());
		// A reply that arrives after a cancel is dropped entirely, with the list and the footer
		// left unchanged.
		if (!cancel) {
			if(refresh){
				refresh = false;
				dataList.clear();
				mAdapter.notifyDataSetChanged();
			}
			try {
				if (response.length() > 0) {
					JSONObject ss = new JSONObject(response);
					// Only "000" (compared ignoring case) counts as success; any other code shows
					// the "no orders" message.
					String result = ss.getString("result");
					if (result.equalsIgnoreCase("000")) {
						removeDialog(2);
						JSONObject array = ss.optJSONObject("body");
						// Names of extra fields to copy from every row. A row missing one of them
						// throws, and the catch below only logs it; rows already added stay in
						// dataList.
						JSONArray jsonKeys = ss.getJSONArray("key");
						if(array.has("totalNum")){
							totalNum = array.getInt("totalNum");
						}
						JSONArray jsonArray = array.optJSONArray("listdata");
						// A missing listdata array is handled like an empty page.
						if(jsonArray == null){
							jsonArray = new JSONArray();
						}
						titleView.setText("待签单故障单："+totalNum+"条");
						// An empty page, on any page number, sets the title to 0 and shows the "no
						// orders" dialog.
						if ( jsonArray.length()> 0) {
							for (int i = 0; i < (jsonArray.length()); i++) {
								EomsListCommonDataBean dataBean = new EomsListCommonDataBean();
								JSONObject jsonStr = jsonArray.getJSONObject(i);
								String aKey = jsonStr.getString("faultOrderId");
								dataListMap = new LinkedHashMap<String, String>();
								dataListMap.put("key", aKey);
								dataListMap.put("tacheCode", jsonStr.getString("tacheCode"));
								dataListMap.put("faultPhaseCode", jsonStr.getString("faultPhaseCode"));
								dataListMap.put("faultOrderCode", jsonStr.getString("faultOrderCode"));
								dataListMap.put("faultOrderState", jsonStr.getString("faultOrderState"));
								// Extra fields go into the same map, so a name equal to one of the
								// five fixed keys replaces that value.
								for (int k=0;k<jsonKeys.length();k++) {
									dataListMap.put(jsonKeys.getString(k),
											jsonStr.getString(jsonKeys.getString(k)));
								}
								dataBean.setKeyMap(dataListMap);
								dataList.add(dataBean);
							}
							mAdapter.notifyDataSetChanged();
							removeDialog(2);
							totalSize = dataList.size();
							moreDataTxt.setVisibility(View.VISIBLE);
							pg.setVisibility(View.GONE);
							// The footer accepts clicks only after a non-empty page has loaded.
							moreDataTxt.setClickable(true);
							return true;
						} else {
							removeDialog(2);
							titleView.setText("待签单故障单：0条");
							moreDataTxt.setVisibility(View.VISIBLE);
							pg.setVisibility(View.GONE);
							moreDataTxt.setClickable(false);
							showDialog("系统提示","目前没有待签单故障单！");
						}

					} else {
						removeDialog(2);
						titleView.setText("待签单故障单：0条");
						moreDataTxt.setVisibility(View.VISIBLE);
						pg.setVisibility(View.GONE);
						moreDataTxt.setClickable(false);
						showDialog("系统提示","目前没有待签单故障单！");
					}
				} else {
					removeDialog(2);
					titleView.setText("待签单故障单：0条");
					moreDataTxt.setVisibility(View.VISIBLE);
					pg.setVisibility(View.GONE);
					moreDataTxt.setClickable(false);
					showDialog("系统提示","请检查网络并重试！");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every path returns true, including a dropped reply and a caught exception.
		return true;
	}
	// 获取请求数据
	@Override
	public Map getRequestData(int typeId, String version) {
		return getData(version);
	}
	
	public Map getData(String version) {
		Log.v("getData...", " getData...." + version);
		HashMap<String, String> params = null;
		try {
			JSONObject rev = new JSONObject();
			params = new HashMap<String, String>();
			rev.put("actionName", SERVICE_NAME);
			rev.put("function", QRY_FAULT_TO_SIGN_LIST);
			rev.put("faultPhaseCode", 3);
			rev.put("orgId", DataSource.getOrgId());
			rev.put("staffId", mDataSource.getStaffId());
			// The page number, not a row offset, is sent as startIndex, and pageSize as stepSize.
			rev.put("startIndex", pageNum);
			rev.put("stepSize", pageSize);
			// The whole request goes as one JSON string under the single form key "params".
			params.put("params", rev.toString());
			Log.v("params...", " params...." + params.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// On any JSON failure the method returns null instead of a partial map.
			params = null;
		}
		return params;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = getIntent();
			// Back always finishes with RESULT_OK and hands back the intent that started this
			// screen.
			setResult(Activity.RESULT_OK, mIntent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void showProgress() {
		// Cleared whenever a request starts, so only replies that arrive after a cancel and before
		// the next request are dropped.
		cancel=false;
		showProgress("正在处理", "请稍候",
				"取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(2);
						moreDataTxt.setVisibility(View.VISIBLE);
						pg.setVisibility(View.GONE);
						cancel=true;
						// Lowers pageNum so the next footer click asks for the same page again;
						// for example a cancelled page 2 goes back to 1, and the next click
						// requests 2.
						pageNum = pageNum -1;
					}
				}, false);
	}
	
	private void showDialog(String title ,String msg){
		new Dialog(this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(msg);
		mBuilder.setTitle(title);
		mBuilder.setNeutralButton(Res.UIString.STR_OK,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(1);
					}
				});
		mBuilder.create().show();
	}
	
	/**
	 * Holds each row's views so findViewById runs only once per inflated row; the holder is stored
	 * as the row's tag.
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
		TextView leftTimeTitle;
		TextView timeCountDown;
		Button phoneGallBtn;
	}
	
	/*待签单故障单Adapter*/
	class QryListViewAdapter extends BaseAdapter {
		private Activity mActivity;
		private Context mContext;
		private ArrayList<EomsListCommonDataBean> datalist;

		public QryListViewAdapter(Activity mAct, ArrayList datalist) {
			mActivity = mAct;
			mContext = mActivity;
			this.datalist = datalist;
		}

		public int getCount() {
			// Reads the outer dataList, while getView reads the datalist field; both point to the
			// list passed in displayForm.
			return dataList.size();
		}
		public Object getItem(int position) {
			return dataList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			EomsListCommonDataBean dataBean = null;
			ChannelItem holder = null;
			// A recycled row keeps its holder, so only new rows are inflated.
			if (convertView == null) {
				holder = new ChannelItem();
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.eoms_listcommon_data_with_external, null);
				holder.mAppIcon = (ImageView) convertView
						.findViewById(R.id.list_left_image);
				holder.list_title1 = (TextView) convertView
						.findViewById(R.id.list_title1);
				holder.list_title2 = (TextView) convertView
						.findViewById(R.id.list_title2);
				holder.list_title3 = (TextView) convertView
						.findViewById(R.id.list_title3);
				holder.list_title4 = (TextView) convertView
						.findViewById(R.id.list_title4);
				holder.list_title5 = (TextView) convertView
						.findViewById(R.id.list_title5);
				holder.list_title6 = (TextView) convertView
						.findViewById(R.id.list_title6);
				holder.list_title7 = (TextView) convertView
						.findViewById(R.id.list_title7);
				holder.list_title8 = (TextView) convertView
						.findViewById(R.id.list_title8);
				holder.list_title9 = (TextView) convertView
						.findViewById(R.id.list_title9);
				holder.timeCountDown = (TextView) convertView
						.findViewById(R.id.time_title);
				holder.phoneGallBtn = (Button) convertView
						.findViewById(R.id.take_call);
				convertView.setTag(holder);
			} else {
				holder = (ChannelItem) convertView.getTag();
			}
			// 获取各栏对象数据
			dataBean = (EomsListCommonDataBean) datalist.get(position);
			LinkedHashMap titleMap = dataBean.getKeyMap();
			// Every field's visibility is set each time because a recycled row may still carry
			// another row's state. Keys name1 and name2 fill titles 1 and 2, and name3 and name4
			// fill titles 4 and 5.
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
	 * Hides the keyboard only if some view has focus; it is called when the detail screen returns.
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}
}
