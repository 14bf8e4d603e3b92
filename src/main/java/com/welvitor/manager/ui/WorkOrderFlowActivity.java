/*
 * Shows the flow steps of one work order as a list. onCreate reads the "OrderId" extra, binds an
 * adapter to dataList, and calls doLoad, which opens a progress dialog and sends request
 * SEARCH_TYPE_MAIN. The overridden getRequestContent and getRequestData supply the endpoint URL
 * and the JSON "params" body from getData. parseResponse takes the reply and passes it to
 * parseWorkListResponse, which turns each "listdata" entry into a bean holding a title map. The
 * adapter renders each bean into eight text fields. The cancel flag, set by the dialog's cancel
 * button, makes parseResponse drop a late reply.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.OrderFlowCommonDataBean;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工单信息<br>
 */
public class WorkOrderFlowActivity extends ManagerActivity {

	private OrderFlowListViewAdapter mListAdapter;

	private Resources res;
	/**
	 * The same list object is handed to the adapter in DisplayForm, so adding beans here and
	 * calling notifyDataSetChanged is enough to show them.
	 */
	private ArrayList<OrderFlowCommonDataBean> dataList = new ArrayList<OrderFlowCommonDataBean>();
	private DataSource mDataSource = DataSource.getInstance();
	private static String QRY_WORKORDER_LIST = "getWorkOrderInfo";
	private String SERVICE_NAME = "WorkInfoAction";
	private ListView listView = null;
	private boolean refresh = false;
	private static final int SEARCH_TYPE_MAIN = 1;
	/**
	 * Stays the empty string when the starting intent has no "OrderId" extra, and is then sent as
	 * an empty OrderId.
	 */
	private String orderId = "";

	/** 是否取消了请求 */
	private boolean cancel = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must
		// come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workorder_flow_list);

		TextView userName = (TextView) findViewById(R.id.order_flow_list_title);
		userName.setText(DataSource.getInstance().getStaffName());
		res = getResources();
		if (getIntent().getStringExtra("OrderId") != null) {
			orderId = getIntent().getStringExtra("OrderId");
		}
		// The adapter must exist before doLoad, because handling the reply calls
		// mListAdapter.notifyDataSetChanged.
		DisplayForm();
		doLoad();

	}

	private void DisplayForm() {
		listView = (ListView) findViewById(R.id.order_flow_listview);
		mListAdapter = new OrderFlowListViewAdapter(this, dataList);
		listView.setAdapter(mListAdapter);

		// A zero colour is transparent, so scrolling the list does not paint a solid cache colour
		// behind the rows.
		listView.setCacheColorHint(0);
	}

	public void doLoad() {

		showProgress();
		sendRequest(this, SEARCH_TYPE_MAIN, 0, "");
	}

	@Override
	public void showProgress() {
		// Resets the flag for each new request, so an earlier cancel does not suppress this reply.
		cancel = false;
		showProgress("正在处理.", "请稍后.", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismisses the dialog with id 2, the same id that is removed after every handled
				// reply.
				removeDialog(2);
				cancel = true;
			}
		}, false);

	}

	@Override
	public String getRequestContent(int actionCode) {
		// The URL does not depend on actionCode, so every action posts to the same endpoint under
		// the configured system address.
		String strUrl = String.valueOf(DataSource.getInstance().getSysAdress())+"/MOBILE_YYW/rest/mobileService/andrmob";
		return strUrl;
	}

	@Override
	public Map getRequestData(int actionCode, String nextTeachName) {
		return getData(nextTeachName);
	}

	@Override
	public boolean parseResponse(int actionCode, String response) {
		// After a cancel, the reply is discarded and only the dialog is removed. The method
		// returns true in either case.
		if (cancel) {
			removeDialog(2);
		} else {
			switch (actionCode) {
			case SEARCH_TYPE_MAIN:
				if (refresh) {
					dataList.clear();
					mListAdapter.dataList.clear();
					mListAdapter.notifyDataSetChanged();
				}
				parseWorkListResponse(response);
				break;
			}
		}
		
		return true;
	}

	private void parseWorkListResponse(String response) {
		try {
			JSONObject holder = new JSONObject(response);
			// A missing "result" key throws JSONException. The catch at the end only prints it,
			// and the dialog stays open.
			String result = holder.getString("result");
			if ("000".equals(result)) {
				// optJSONArray returns null when "listdata" is absent. The length call then
				// throws, and that is also caught below.
				JSONArray listDatas = holder.optJSONArray("listdata");
				if (listDatas.length() > 0) {
					for (int i = 0; i < listDatas.length(); i++) {
						OrderFlowCommonDataBean dataBean = new OrderFlowCommonDataBean();
						JSONObject jsonObject = listDatas.getJSONObject(i);
						// Insertion order is kept by LinkedHashMap. There is no "title3" key,
						// which is why the adapter blanks its third field.
						LinkedHashMap keyMap = new LinkedHashMap();
						keyMap.put("title1", jsonObject.getString("title1"));
						keyMap.put("title2", jsonObject.getString("title2"));
						keyMap.put("title4", jsonObject.getString("title4"));
						keyMap.put("title5", jsonObject.getString("title5"));
						keyMap.put("title6", jsonObject.getString("title6"));
						keyMap.put("title7", jsonObject.getString("title7"));
						keyMap.put("title8", jsonObject.getString("title8"));

						dataBean.setKeyMap(keyMap);
						// Rows are appended, so a second load adds to the existing rows unless
						// refresh cleared them first.
						dataList.add(dataBean);
					}
					mListAdapter.notifyDataSetChanged();

					removeDialog(2);
				} else {
					// A successful result with zero rows only closes the dialog and shows a "no
					// more information" alert.
					removeDialog(2);
					AlertDialog.Builder dialog = new AlertDialog.Builder(WorkOrderFlowActivity.this);
					dialog.setTitle("系统提示").setMessage("没有查询到更多信息！")
					.setPositiveButton(Res.UIString.STR_OK, null).show();
				}

			} else {
				removeDialog(2);
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("系统提示").setMessage("工单流程查询失败!")
						.setPositiveButton(Res.UIString.STR_OK, null).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds one string param. For example, with orderId "A1" the "params" value is a JSON object
	 * with actionName WorkInfoAction, function getWorkOrderInfo, OrderId A1, and the current user
	 * account and job id. Returns null if building fails.
	 */
	public Map getData(String nextTeachName) {
		Map map = null;
		try {
			JSONObject jsonData = new JSONObject();
			map = new HashMap();
			jsonData.put("actionName", SERVICE_NAME);
			jsonData.put("UserName", mDataSource.GetUserAccount());
			jsonData.put("JobId", DataSource.getInstance().getJobId());
			jsonData.put("function", QRY_WORKORDER_LIST);
			jsonData.put("OrderId", orderId);
			map.put("params", jsonData.toString());
		} catch (Exception e) {
			e.printStackTrace();
			map = null;

		}
		return map;
	}

	/** 隐藏软键盘 */
	public void HideSoftInput() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus, and in that case nothing is hidden.
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Reads from the list it was given and uses each position as the item id.
	 */
	class OrderFlowListViewAdapter extends BaseAdapter {
		public Activity mActivity;
		public Context mContext;
		/**
		 * A value of -1 matches no position, so no row is highlighted until this is set.
		 */
		public int selected = -1;
		public ArrayList<OrderFlowCommonDataBean> dataList;
		public boolean showImage = true;

		public OrderFlowListViewAdapter(Activity mActivity,
				ArrayList<OrderFlowCommonDataBean> dataList) {
			this.mActivity = mActivity;
			this.mContext = this.mActivity;
			this.dataList = dataList;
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

			AppItem appItem = null;
			// A new row view is inflated and its child views are looked up only once. The holder
			// is stored in the tag so recycled rows skip findViewById.
			if (convertView == null) {
				appItem = new AppItem();
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(
						R.layout.order_flow_list_adapter, null);

				appItem.list_title1 = (TextView) convertView
						.findViewById(R.id.order_flow_list_title1);
				appItem.list_title2 = (TextView) convertView
						.findViewById(R.id.order_flow_list_title2);
				appItem.list_title3 = (TextView) convertView
						.findViewById(R.id.order_flow_list_title3);
				appItem.list_title4 = (TextView) convertView
						.findViewById(R.id.order_flow_list_title4);
				appItem.list_title5 = (TextView) convertView
						.findViewById(R.id.order_flow_list_title5);
				appItem.list_title6 = (TextView) convertView
						.findViewById(R.id.order_flow_list_title6);
				appItem.list_title7 = (TextView) convertView
						.findViewById(R.id.order_flow_list_title7);
				appItem.list_title8 = (TextView) convertView
						.findViewById(R.id.order_flow_list_title8);
				appItem.mAppIcon =(ImageView) convertView.findViewById(R.id.order_flow_list_left_image);
				
				convertView.setTag(appItem);
			} else {
				appItem = (AppItem) convertView.getTag();

			}

			OrderFlowCommonDataBean bean = dataList.get(position);

			LinkedHashMap titleMap = bean.getKeyMap();

			// Every field is forced visible on each bind because a recycled row may carry state
			// from another position.
			appItem.list_title1.setVisibility(View.VISIBLE);
			appItem.list_title1.setText(StringUtil
					.strObj(titleMap.get("title1")));
			appItem.list_title2.setVisibility(View.VISIBLE);
			appItem.list_title2.setText(StringUtil
					.strObj(titleMap.get("title2")));
			appItem.list_title3.setVisibility(View.VISIBLE);
			// No title3 value is parsed, so this field is always cleared rather than left with a
			// recycled row's text.
			appItem.list_title3.setText("");
			appItem.list_title4.setVisibility(View.VISIBLE);
			appItem.list_title4.setText(StringUtil
					.strObj(titleMap.get("title4")));
			appItem.list_title5.setVisibility(View.VISIBLE);
			appItem.list_title5.setText(StringUtil
					.strObj(titleMap.get("title5")));
			appItem.list_title6.setVisibility(View.VISIBLE);
			appItem.list_title6.setText(StringUtil
					.strObj(titleMap.get("title6")));
			appItem.list_title7.setVisibility(View.VISIBLE);
			appItem.list_title7.setText(StringUtil
					.strObj(titleMap.get("title7")));
			appItem.list_title8.setVisibility(View.VISIBLE);
			appItem.list_title8.setText(StringUtil
					.strObj(titleMap.get("title8")));


			// showImage starts true, so every row shows the same fixed icon.
			if (showImage == true) {
				appItem.mAppIcon.setVisibility(View.VISIBLE);
				appItem.mAppIcon.setBackgroundResource(R.drawable.gallery2);
			}
			// The else branch is needed because a recycled view may still have the highlight
			// background from the selected row.
			if (position == selected) {
				convertView
						.setBackgroundResource(R.drawable.commonlist_selected_bg);
			} else {
				convertView.setBackgroundDrawable(null);
			}
			return convertView;
		}

		/**
		 * Caches a row's child views so each bind reuses them instead of searching the layout
		 * again.
		 */
		class AppItem {
			TextView list_title1;
			TextView list_title2;
			TextView list_title3;
			TextView list_title4;
			TextView list_title5;
			TextView list_title6;
			TextView list_title7;
			TextView list_title8;
			
			TextView leftTimeTitle;
			TextView timeCountDown;
			ImageView  mAppIcon;
		}

	}

}
