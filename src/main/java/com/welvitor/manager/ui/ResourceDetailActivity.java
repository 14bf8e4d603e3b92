/*
 * Shows resource details for the telephone and broadband numbers passed in the launching Intent.
 * onCreate immediately sends a SEARCH_TYPE request built by getData. parseResponse turns the
 * reply's resourceInfo object into "name:value" strings in text, which ResourceListAdapter renders
 * one per row. A two-item top bar either opens ChangeResourceAcivity or closes the screen. A row
 * tap regroups the shared GlobalVariable menu lists through GetSwicthData. Once the progress
 * dialog's cancel sets the cancel flag, a later reply is dropped.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.res.Res;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceDetailActivity extends ManagerActivity {
	private DataSource mDataSource = DataSource.getInstance();
	private ListView mListView;
	private GridView gvDetailTopBar;
	private String SERVICE_NAME = "ResourceSearchAction";
	private static final int SEARCH_TYPE = 1; 
	private static final int CHANGE_TYPE = 2; 
	private static String RESOURCE_QUERY = "RESOURCE_QUERY";
	private String telephoneNum,broadbandNum;
	private boolean cancel = false;
	/**
	 * Parallel arrays: index 0 is resource change and index 1 is back, matching SwitchActivity's
	 * cases. Their length also sets the grid's column count.
	 */
	int[] topbar_image_array = { R.drawable.bj_image, R.drawable.back_image
			 };
	String[] topbar_name_array = { "资源变更", "返回"
			 };
	private int lastClickPosition;
	private ResourceListAdapter adapter = null; // 适配器对象
	/**
	 * Rows depend only on position and the outer text array; getItem returns null.
	 */
	public class ResourceListAdapter extends BaseAdapter {
		Activity activity;

		public ResourceListAdapter(Activity activity) {

			this.activity = activity;

		}

		public int getCount() {
			// Row count follows whatever array text holds at call time.
			return text.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;
			ResourceAppItem appItem;
			// A new row inflates the layout once and stores its views as the tag; recycled rows
			// reuse them.
			if (convertView == null) {
				appItem = new ResourceAppItem();
				view = ((LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.work_order_detail, parent, false);

				appItem.textView = (TextView) view.findViewById(R.id.text_value);
				appItem.callBtn = (Button) view.findViewById(R.id.take_call);
				
				view.setTag(appItem);
				convertView = view;
			} else {
				appItem = (ResourceAppItem) convertView.getTag();
			}

			appItem.textView.setText(text[position]);
			appItem.textView.setTextSize(SetPx(15));
			appItem.textView.setTextColor(activity.getResources().getColor(R.color.result_text));
			// The layout's call button is hidden on every row.
			appItem.callBtn.setVisibility(View.GONE);
			appItem.textView.setGravity(Gravity.CENTER_VERTICAL);
			return convertView;

		}

	}

	/**
	 * Row position from the latest list tap, handed to GetSwicthData.
	 */
	int ID = 0; // 一级菜单标识id
	int last = 0; // 上一次点击的菜单
	private int tabId = 0;
	/**
	 * Starts as one empty entry until a successful reply replaces it.
	 */
	private String[] text = new String[] { "" }; // 返回资源显示的值
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resource_detail);
		// ResourceSearchActivity always puts both extras, though one of them may be an empty
		// string.
		telephoneNum = this.getIntent().getStringExtra("TelephoneNum");
		broadbandNum = this.getIntent().getStringExtra("BroadbandNum");
		searchWorkOrderDetail();
		BottomMenuGridListView detail_menuGrid = new BottomMenuGridListView(
				this, topbar_image_array, topbar_name_array, 0,
				0);
		gvDetailTopBar = (GridView) findViewById(R.id.resource_detail_gvTopBar);
		gvDetailTopBar.setNumColumns(topbar_image_array.length);
		// 去除GridView默认背景selector,代码实现setSelectot可以像backgroud一样为组件设置背景色
		gvDetailTopBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvDetailTopBar.setGravity(Gravity.CENTER);
		gvDetailTopBar.setVerticalSpacing(0); // 列表项垂直间距
		gvDetailTopBar.setHorizontalSpacing(1); // 列表项水平间距
		gvDetailTopBar.setAdapter(detail_menuGrid);
		setListeners();
		mListView = (ListView) findViewById(R.id.resource_detail_page_view);
		// Regroups the menu data for the tapped position, refreshes the list, then records the
		// position in last.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ID = arg2;
				GetSwicthData(ID);
				adapter.notifyDataSetChanged();
				last = ID;
				
			}
		});
		HideSoftInput();
	}
	public void searchWorkOrderDetail() {
		showProgress(null, "查询中，请稍后...", null, null, false);
		sendRequest(this, SEARCH_TYPE, 0, "");
	}

	@Override
	public String getRequestContent(int type) {
		return (mDataSource.getSysAdress() + "/MOBILE_YYW/rest/mobileService/andrmob");
	}
	@Override
	public Map getRequestData(int type, String nextTeachName) {
		// Any type other than SEARCH_TYPE gets a null map.
		Map data = null;
		switch (type) {
		case SEARCH_TYPE:
			data = getData(nextTeachName);
			break;
		}
		return data;
	}

	@Override
	public boolean parseResponse(int type, String response) {
		// If the user cancelled, the reply is discarded and only the dialog is removed.
		if (cancel) {
			this.removeDialog(2);
		} else {
			switch (type) {
			case  SEARCH_TYPE:
				parseWorderDetailJson(response);
				// The adapter is created after parsing, so getCount sees the new text array. On
				// failure, text keeps its previous contents.
				adapter = new ResourceListAdapter(this); // 创建适配器
				mListView.setAdapter(adapter); // 为ListView设置适配器
				removeDialog(2);
				break;

			}
		}
		return true;
	}
	public void parseWorderDetailJson(String jsonStr){
		JSONObject content;
		try {
			content = new JSONObject(jsonStr);
			String isSuccess = (String)content.get("isSuccess");
			// Here "0" in isSuccess means success.
			if("0".equals(isSuccess)){
				JSONObject baseInfo = content.getJSONObject("resourceInfo");
				int count = baseInfo.length();
				// The array is sized to resourceInfo's key count, one row per key. Example:
				// {"a":"1","b":"2"} yields rows "a:1" and "b:2".
				text = new String[count];
				int i = 0;
				for(Iterator iterator =  baseInfo.keys();iterator.hasNext();){  
                String textName = iterator.next().toString();
                String textValue = baseInfo.getString(textName);  
                text[i] =  textName+ ":" + textValue;
                i++;
                } 
			}else{
				// Failure shows the server's ErrorDesc in a dialog; parseResponse also removes
				// dialog 2 afterwards.
				String errorDesc = (String)content.get("ErrorDesc");
				this.removeDialog(2);
				new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setMessage("没有相关工单信息！"+errorDesc)
				.setPositiveButton(Res.UIString.STR_OK,
						null).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	public Map getData(String nextTeachName) {
		JSONObject jsonData;
		Map map = null;

		try {
			jsonData = new JSONObject();
			map = new HashMap();
			jsonData.put("actionName", SERVICE_NAME);
			jsonData.put("UserName", mDataSource.GetUserAccount());
			jsonData.put("function", RESOURCE_QUERY);
			jsonData.put("StaffId", DataSource.getInstance().getStaffId());// 员工ID
			jsonData.put("TelephoneNum", telephoneNum);  
			jsonData.put("BroadbandNum", broadbandNum);
	
			map.put("params", jsonData.toString());
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	@Override
	public void showProgress() {
		Log.d("DEBUG", "进度条...");
		// cancel is reset each time this form of the progress dialog is shown; its Cancel button
		// removes dialog 2 and sets the flag.
		cancel = false;
		showProgress("正在处理.", "请稍后.", "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ResourceDetailActivity.this.removeDialog(2);
						cancel = true;
					}
				}, false);
	}
	class ResourceAppItem {
		TextView textView;
		Button callBtn;
	}
	
	// 隐藏软键盘
		public void HideSoftInput() {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Check if no view has focus:
			View view = this.getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
		// 事件处理
		private void setListeners() {

			gvDetailTopBar
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// Remembers the previously selected tab before recording the new one.
							lastClickPosition = tabId;
							tabId = position;
							// 为选中项设置背景图，其余项清除背景
							RelativeLayout rViewNew = (RelativeLayout) gvDetailTopBar
									.getChildAt(position);
							rViewNew.setBackgroundResource(R.drawable.home_btn_bg_d);
							// Highlights the tapped cell and clears the background of every other
							// cell.
							for (int i = 0; i < topbar_image_array.length; i++) {
								if (i != position) {
									RelativeLayout rViewOld = (RelativeLayout) gvDetailTopBar
											.getChildAt(i);
									rViewOld.setBackgroundDrawable(null);
								}
							}

							SwitchActivity(position);
						}
					});
		}

		private void SwitchActivity(int id) {
			Intent intent;
			switch (id) {
			case 0:
				intent = new Intent(ResourceDetailActivity.this,
						ChangeResourceAcivity.class);
				intent.putExtra("ChangeType", "此处标示出是在线更线还是在线更纤");
				startActivity(intent);
				break;
			case 1:// 回退列表
				this.getIntent();
				finish();
				break;
			
			default:
				break;
			}
		}

		// 一级菜单数据刷新，折叠功能
		public void GetSwicthData(int ID1) {
			// Rebuilds listmdata from mdata entry ID1, keeping the first model for each seqid with
			// num counting how often that seqid occurs. Later duplicates go to listdoubledata.
			// Example: seqids 5,7,5 give listmdata [5 (num 2), 7 (num 1)] and listdoubledata [the
			// second 5]. With no entry, both lists stay empty.
			GlobalVariable.listmdata.clear();
			GlobalVariable.listdoubledata.clear();
			LinkedList<MuneModel> mlist = GlobalVariable.mdata.get(ID1);
			if (mlist != null) {
				for (int k = 0; k < mlist.size(); k++) {
					MuneModel mmodel = (MuneModel) mlist.get(k);
					// Every model is reset to 1 before grouping, duplicates included.
					mmodel.setNum(1);
					int seqid = mmodel.getSeqid();
					if (GlobalVariable.listmdata.size() != 0) {
						for (int n = 0; n < GlobalVariable.listmdata
								.size(); n++) {
							MuneModel tempModel = (MuneModel) GlobalVariable.listmdata
									.get(n);
							if (tempModel.getSeqid() == seqid) {
								tempModel.setNum(tempModel.getNum() + 1);
								GlobalVariable.listdoubledata.add(mmodel);
								break;
							} else {
								// Reaching the last kept model without a seqid match means the
								// seqid is new.
								if (n == GlobalVariable.listmdata.size() - 1) {
									GlobalVariable.listmdata.add(mmodel);
									break;
								}
							}
						}
					} else {
						GlobalVariable.listmdata.add(mmodel);
					}
				}
			}
		}

}
