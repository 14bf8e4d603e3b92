/*
 * Loads a list of integrated service entries for the current staff member and shows each entry's
 * PARTY_NAME in a ListView. initView sets up the adapter and the click handler, then calls
 * doSearch, which sends request type 1. Its reply is parsed into WorkOrderCommonDataBean items and
 * appended to dataList, which the adapter shares. Tapping an entry whose PARTY_TYPE is
 * LocalAAAClearBind opens a dialog for a broadband account; the account is stored in broadAcc and
 * sent as request type 2, and the reply is shown as a success or failure alert. Both requests post
 * a JSON string under "params" to the same andrmob URL.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.WorkOrderCommonDataBean;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegratedServiceActivity extends ManagerActivity {
	private static String SERVICE_NAME = "IntegrateAction";
	private static String QUERY_METHOD = "queryParty"; 
	private static String LOCALCLEARBIND = "LocalAAAClearBind";
	// 查询
	private static final int SEARCH_TYPE_MAIN = 1;
	/**
	 * These are the request types passed to sendRequest, and the cases switched on in
	 * getRequestData and parseResponse.
	 */
	private static final int SEARCH_TYPE_DATA1 = 2;

	private ListView listView = null;
	private SimpleViewAdapter mListAdapter;
	/**
	 * Shared by reference with the adapter; parseWorkListResponse appends to it and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<WorkOrderCommonDataBean> dataList = new ArrayList<WorkOrderCommonDataBean>();

	/**
	 * Set by the unbind dialog's OK button just before request type 2 is sent, then read by
	 * getRequestData for that request.
	 */
	String broadAcc = "";

	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView; the title appears in the layout's
		// own TextView instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integrate_service_query);

		TextView title = (TextView) findViewById(R.id.isa_detailtxtOBD);
		title.setText("综合业务");

		initView();
	}
	
	public void initView() {
		listView = (ListView) findViewById(R.id.isa_search_run_list);
		mListAdapter = new SimpleViewAdapter(this, dataList);
		listView.setAdapter(mListAdapter);
		listView.setCacheColorHint(0);
		listView.setFooterDividersEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> vparent, View view, int pos,
					long id) {
				// Ignores taps at positions past the data, such as a footer row.
				if (pos < dataList.size()) {
					WorkOrderCommonDataBean dataBean = dataList.get(pos * 1);
					String partype = (String) dataBean.getKeyMap().get(
							"PARTY_TYPE");

					// 点击解绑宽带账号时，弹出对话框，填写宽带账号
					if (partype.equals(LOCALCLEARBIND)) {
						TextView broadaccTx = new TextView(
								IntegratedServiceActivity.this, null,
								android.R.attr.textAppearanceMedium);
						broadaccTx.setText("宽带账号：");
						final EditText broadaccEdit = new EditText(
								IntegratedServiceActivity.this);

						LinearLayout linear2 = new LinearLayout(
								IntegratedServiceActivity.this);
						linear2.setOrientation(LinearLayout.VERTICAL);
						linear2.addView(broadaccTx);
						linear2.addView(broadaccEdit);

						new AlertDialog.Builder(IntegratedServiceActivity.this)
								.setTitle("宽带解绑")
								.setView(linear2)
								.setPositiveButton(
										Res.UIString.STR_OK,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The account text is taken untrimmed and may be
												// empty; it is sent exactly as typed.
												broadAcc = broadaccEdit
														.getText().toString();
												// returnSelf passes the activity as the IJson
												// callback, because inside the anonymous listener
												// "this" is the listener.
												sendRequest(
														returnSelf(),
														SEARCH_TYPE_DATA1, 0,
														null);
												showProgress();
											}
										})
								.setNegativeButton(Res.UIString.STR_CANCEL,
										null).show();
					}

				}

			}
		});
		doSearch();
	}
	
	/**
	 * Both request types use this one URL; the argument is not used.
	 */
	public String getRequestContent(int nextTeachName) {
		DataSource mDataSource = DataSource.getInstance();
		String strUrl = mDataSource.getSysAdress();
		strUrl += "/MOBILE_YYW/rest/mobileService/andrmob";
		return strUrl;
	}

	/**
	 * Type 1 delegates to getData. Type 2 sends StaffId, function LocalAAAClearBind and broadAcc.
	 * Any other type, or an exception while building, returns null.
	 */
	public Map getRequestData(int nextTeachName,String result) {

		try {
			JSONObject jsonData = null;
			Map map = null;
			// 请求主列表
			switch (nextTeachName) {
			// 发送主界面请求
			case SEARCH_TYPE_MAIN:
				return getData(result);
			case SEARCH_TYPE_DATA1:
				jsonData = new JSONObject();
				map = new HashMap();
				jsonData.put("actionName", SERVICE_NAME);
				jsonData.put("StaffId", DataSource.getInstance().getStaffId());
				jsonData.put("function", LOCALCLEARBIND);
				jsonData.put("broadAcc",broadAcc);
				map.put("params", jsonData.toString());
				return map;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean parseResponse(int nextTeachName,String result) {
		Log.d("reponse返回的数据是：", result);
		switch (nextTeachName) {
		// 主列表返回
		case SEARCH_TYPE_MAIN:
			parseWorkListResponse(result);
			break;
		case SEARCH_TYPE_DATA1:
			finishLocalClearBind(result);
			break;
		}
		return true;
	}

	// 解绑宽带账号
	public void finishLocalClearBind(String result) {
		try {
			JSONObject response = new JSONObject(result);
			String retCode = response.getString("Result");
			String reMsg = response.getString("ErrorDesc");
			removeDialog(2);
			if (!"000".equals(retCode)) {
				new AlertDialog.Builder(IntegratedServiceActivity.this)
						.setTitle("解绑宽带账号提示").setMessage("解绑宽带账号失败："+reMsg)
						.setPositiveButton(Res.UIString.STR_OK, null).show();
			} else {
				new AlertDialog.Builder(IntegratedServiceActivity.this)
						.setTitle("解绑宽带账号提示").setMessage("解绑宽带账号成功！")
						.setPositiveButton(Res.UIString.STR_OK, null).show();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On Result "000" with a non-empty listdata, each element's PARTY_TYPE and PARTY_NAME go into
	 * a LinkedHashMap and a new bean is appended. The list is not cleared first, so entries add up
	 * across searches. An empty array or any other code shows the no-more-information alert.
	 */
	private void parseWorkListResponse(String str) {
		try {
			JSONArray listData;
			JSONObject jsonObject;
			JSONObject response = new JSONObject(str);

			String retCode = response.getString("Result");
			if ("000".equals(retCode)) {
				// optJSONArray returns null when listdata is absent; the length call then throws,
				// and the catch below only prints the trace.
				listData = response.optJSONArray("listdata");
				if (listData.length() > 0) {
					for (int i = 0; i < listData.length(); i++) {
						WorkOrderCommonDataBean dataBean = new WorkOrderCommonDataBean();
						jsonObject = listData.getJSONObject(i);

						LinkedHashMap keyMap = new LinkedHashMap();
						keyMap.put("PARTY_TYPE",
								jsonObject.getString("PARTY_TYPE"));
						keyMap.put("PARTY_NAME",
								jsonObject.getString("PARTY_NAME"));

						dataBean.setKeyMap(keyMap);
						this.dataList.add(dataBean);
					}
					mListAdapter.notifyDataSetChanged();
					removeDialog(2);
				} else {
					removeDialog(2);
					new AlertDialog.Builder(IntegratedServiceActivity.this)
							.setTitle("系统提示").setMessage("没有查询到更多信息！")
							.setPositiveButton(Res.UIString.STR_OK, null)
							.show();
				}
			} else {
				removeDialog(2);
				new AlertDialog.Builder(IntegratedServiceActivity.this)
						.setTitle("系统提示").setMessage("没有查询到更多信息！")
						.setPositiveButton(Res.UIString.STR_OK, null).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Body for the main list query: actionName, StaffId and function queryParty. The action
	 * argument is not used, and an exception returns null.
	 */
	private Map getData(String action) {
		try {
			JSONObject jsonData = new JSONObject();
			Map map = new HashMap();
			jsonData.put("actionName", SERVICE_NAME);
			jsonData.put("StaffId", DataSource.getInstance().getStaffId());
			jsonData.put("function", QUERY_METHOD);
			map.put("params", jsonData.toString());
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public IJson returnSelf() {
		return IntegratedServiceActivity.this;
	}

	/**
	 * Runs once from initView; its reply reaches parseResponse as type 1.
	 */
	public void doSearch() {
		showProgress();
		sendRequest(this, SEARCH_TYPE_MAIN, 0, "");
	}

	@Override
	public void showProgress() {
		showProgress("正在处理.", "请稍后.", "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(2);
					}
				}, false);
	}
	
	/**
	 * Adapter over the shared dataList. Each row shows PARTY_NAME in list_title1 at 20sp plus an
	 * icon, and hides titles 2 to 8.
	 */
	class SimpleViewAdapter extends BaseAdapter {
		public ArrayList<WorkOrderCommonDataBean> dataList;
		/**
		 * Stays -1 in this file, so no row matches it and every row gets the plain background.
		 */
		public int selected = -1;
		public boolean showImage = true;
		public Activity mActivity;
		public Context mContext;

		public SimpleViewAdapter(Activity activity,
				ArrayList<WorkOrderCommonDataBean> strArray) {
			this.mActivity = activity;
			this.mContext = mActivity;

			dataList = strArray;
		}

		// 返回可用数据数量
		public int getCount() {
			return dataList.size();
		}

		// 根据序号获取项目对应的数据集合。
		public Object getItem(int position) {
			return dataList.get(position);
		}

		// 获取位置
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 创建并更新ListView项目布局,如果传递的项目视图是指定的格式则只更新适量信息，否则创建新的项目视图。 参数 convertView:原始的项目视图.
		 * parent:新的位置. 返回 转变到 convertView和 parent更新位置的适当视图和 position
		 * view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			SimpleAppItem item;
			// Inflates the row and looks up its views only for a new row, keeping them in the tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				item = new SimpleAppItem();
				// 根据对应的layout组件初始化转变
				LayoutInflater mInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(
						R.layout.channel_data_with_external, null);
				item.list_title1 = (TextView) convertView
						.findViewById(R.id.channel_list_title1);
				item.list_title2 = (TextView) convertView
						.findViewById(R.id.channel_list_title2);
				item.list_title3 = (TextView) convertView
						.findViewById(R.id.channel_list_title3);
				item.list_title4 = (TextView) convertView
						.findViewById(R.id.channel_list_title4);
				item.list_title5 = (TextView) convertView
						.findViewById(R.id.channel_list_title5);
				item.list_title6 = (TextView) convertView
						.findViewById(R.id.channel_list_title6);
				item.list_title7 = (TextView) convertView
						.findViewById(R.id.channel_list_title7);
				item.list_title8 = (TextView) convertView
						.findViewById(R.id.channel_list_title8);

				item.mAppIcon = (ImageView) convertView
						.findViewById(R.id.channel_list_left_image);
				convertView.setTag(item);
			} else {
				item = (SimpleAppItem) convertView.getTag();
			}
			WorkOrderCommonDataBean commonDataBean = dataList.get(position);
			LinkedHashMap dataMap = commonDataBean.getKeyMap();// 目录项

			// Visibility is set on every bind because a recycled row keeps whatever state it last
			// had.
			item.list_title1.setVisibility(View.VISIBLE);
			item.list_title1.setText(StringUtil.strObj(dataMap.get("PARTY_NAME")));
			item.list_title1.setTextSize(20f);

			item.list_title2.setVisibility(View.GONE);
			item.list_title3.setVisibility(View.GONE);
			item.list_title4.setVisibility(View.GONE);
			item.list_title5.setVisibility(View.GONE);
			item.list_title6.setVisibility(View.GONE);
			item.list_title7.setVisibility(View.GONE);
			item.list_title8.setVisibility(View.GONE);

			// showImage is never changed here, so the icon is always shown.
			if (showImage) {
				item.mAppIcon.setVisibility(View.VISIBLE);
				item.mAppIcon.setBackgroundResource(R.drawable.ias_pic);
			}

			// Both branches are needed, because a recycled row may still carry the selected
			// background.
			if (position == this.selected)

				convertView.setBackgroundResource(R.drawable.commonlist_selected_bg);
			else
				convertView.setBackgroundDrawable(null);

			return convertView;
		}

		/**
		 * leftTimeTitle, timeCountDown and list_title9 are never assigned in getView.
		 */
		class SimpleAppItem {
			TextView list_title1, list_title2, list_title3, list_title4,
					list_title5, list_title6, list_title7, list_title8,
					leftTimeTitle, timeCountDown, list_title9;
			ImageView mAppIcon;
		}

	};

}
