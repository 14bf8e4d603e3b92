/*
 * Shows a screen with five fixed sections that expand one at a time, a search icon that opens a
 * two-entry popup leading to the person info screen, and the logic that loads and routes menu
 * items. On creation it fills shared menu caches in GlobalVariable (the group list and a map from
 * parent id to child menus), either from the local database and function engine or from generated
 * sample entries when the stored server address equals a fixed value. GetSwicthData rebuilds the
 * working menu lists for one parent id. ToNextActivity routes a chosen menu item by its leaf and
 * type fields to a server request, another activity or another installed app. The expanded row is
 * kept in ID and tempId, which the list adapter reads on each redraw.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.DBModel.OSSDBGroupHelper;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.stat.InitReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 二级导航菜单 列表+主显区详细信息
 */

public class SubFristPageActivity extends ManagerActivity {

	String tag = GroupListMune.class.getName();
	private static DataSource mDataSource = DataSource.getInstance();
	
	private ImageView SearchBtn;

	private String getmethod;
	private String syscode;
	private String currentSysCode;
	private String type;
	private String muneid;
	private String leaf;
	private String topage;
	private EditText nodeTtitleName;//当前选择的菜单名称
	private EditText EditAccessNum;//输入的业务号码
	private ListMoreAdapter adapter = null;
	
	String[] text = { "客户基本信息", "产品订购信息", "消费信息", "当前订单信息", "投诉信息"};

	/**
	 * Position of the expanded section, or -1 when every section is collapsed; it starts at 0, so
	 * the first section opens expanded and getInitData loads the children of parent id 0.
	 */
	int ID = 0;
	/**
	 * Position of the most recently tapped row.
	 */
	int last = 0;
	int nowId = 0;
	/**
	 * 0 means the row at ID shows its detail view; 1 means the last tap collapsed a row.
	 */
	int tempId = 0;
	/**
	 * Rows for the search popup; the keys must match the from-array given to its SimpleAdapter.
	 */
	public List<Map<String, Object>> mdata = new ArrayList<Map<String, Object>>();
	PopupWindow window = null;
	ListView list;
	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_frist_page);

		// The caches are filled before the adapter is attached, so the first drawing already has
		// the menu data for ID 0.
		getGroupData();
		initGroupRes();
		getInitData();
		
		initPopData();
		EditAccessNum = (EditText) findViewById(R.id.sub_first_page_edit);
		
		SearchBtn = (ImageView) findViewById(R.id.sub_first_page_logo);
		SearchBtn.setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.sub_first_page_view);
		adapter = new ListMoreAdapter(this);
		mListView.setAdapter(adapter);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Toggle rule, traced: with row 0 open, tapping row 2 sets ID=2 and
						// tempId=0 and reloads the children of parent 2; tapping row 2 again sets
						// ID=-1 and tempId=1, collapsing it; tapping row 3 from there opens row 3.
						// The tapped position is used directly as the parent id.
						if (ID == -1) {
							tempId = 0;
							ID = arg2;
							GetSwicthData(ID);
						} else if (ID == arg2) {
							tempId = 1;
							ID = -1;
						} else {
							tempId = 0;
							ID = arg2;
							GetSwicthData(ID);
						}

						// Redrawing is needed because getView decides from ID and tempId which row
						// gets the detail view.
						adapter.notifyDataSetChanged();
						last = arg2;
					}
				});
		HideSoftInput();
	}

	
	public void onClick(View v) {
		switch (v.getId()) {			
		case R.id.sub_first_page_logo:{//查找
			popAwindow(v);
			break;
		}
		}
	}
	
	private void popAwindow(View parent) {

		// The popup and its list are built on the first click only and kept in window, so later
		// clicks reuse them.
		if (window == null) {
			LayoutInflater lay = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = lay.inflate(R.layout.popupwindow, null);
			v.setBackgroundDrawable(getResources().getDrawable(
					R.layout.rounded_half_gb2));

			list = (ListView) v.findViewById(R.id.lv);
			SimpleAdapter adapter = new SimpleAdapter(this, mdata,
					R.layout.jobview, new String[] { "JobImage", "jobPath",
							"moreImage" }, new int[] { R.id.JobImage,
							R.id.txtJobPath, R.id.more_image2 });

			list.setAdapter(adapter);
			list.setItemsCanFocus(false);
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			list.setOnItemClickListener(listClickListener);

			// Size is given in pixels, 350 wide and 200 high.
			window = new PopupWindow(v, 350, 200);
			window.showAsDropDown(SearchBtn, 0, 0);

		}

		// These steps run on every click, so a reused popup gets its background and focus again
		// before being shown.
		window.setBackgroundDrawable(getResources().getDrawable(
				R.layout.rounded_half_gb2));
		window.showAsDropDown(SearchBtn, 0, 0);
		window.setFocusable(true);
		window.update();
		window.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Adds two popup entries that share the same icons; mdata is an instance field, so each new
	 * activity starts with just these two.
	 */
	public void initPopData() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("jobPath", "客户资料确认");
		map.put("JobImage", R.drawable.sharp_white);
		map.put("moreImage", R.drawable.sharp_white);
		mdata.add(map);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("jobPath", "客户切换");
		map2.put("JobImage", R.drawable.sharp_white);
		map2.put("moreImage", R.drawable.sharp_white);
		mdata.add(map2);
	}

	/**
	 * Any entry closes the popup and opens the person info screen; the tapped position is not
	 * used.
	 */
	AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			window.dismiss();
			Intent intent = new Intent();
			startActivity(intent.setClass(SubFristPageActivity.this,
					SubPersonInfoActivity .class));
		}
	};

	private LinearLayout.LayoutParams llP1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


	/**
	 * Reads the item's fields into locals that hide the same-named fields; only currentSysCode is
	 * stored on the activity. The method returns true on every path.
	 */
	private boolean ToNextActivity(MuneModel selectedItem) {
		String topage = selectedItem.getTopage();
		String type = selectedItem.getType();
		String getmethod = selectedItem.getGetmethod();
		String titleName = selectedItem.getName();
		String leaf = selectedItem.getLeaf();
		String muneid = selectedItem.getMuneid();
		String syscode = selectedItem.getSyscode();
		currentSysCode = syscode;
		Log.i(tag, "leaf----->" + leaf);
		// The request's response is delivered to this activity, which is set as the HttpThread
		// listener.
		if (leaf.equals("0")) {  //判断leaf的值，如果为0，则需要向服务器获取子项
				showProgress();
				Map inputmap = new HashMap();
				inputmap.put("muneId", muneid);
				inputmap.put("leaf", leaf);
				inputmap.put("titleName", titleName);
				inputmap.put("currentMainTab", 0);
				HttpThread setjobHttpThread = new HttpThread(inputmap);
				setjobHttpThread.setHttpListener(this);
				setjobHttpThread.sendHttpRequest(1, 0, true);
		} else {
			if (type.equals("6")) { // 6为内置功能
				if(getmethod.equals("BARCODESCAN")){//扫描二维码
					Intent intent = new Intent(this, CaptureActivity.class);
					startActivity(intent);
				}else if(getmethod.equals("GISMethod")){
				}else {
					try{
					// getmethod is mapped to a class name through sysBuiltinMap and loaded by
					// reflection; FLAG_ACTIVITY_CLEAR_TOP brings a running instance of that
					// activity to the top and closes the ones above it.
					String className = GlobalVariable.sysBuiltinMap.get(getmethod);
					Log.i(tag, "className"+className);
					Class<?> hideClass = Class.forName(className);
					Intent intent = new Intent(this,hideClass);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					}catch (ClassNotFoundException e) {
					
					}
					
				}
				
			} else if (type.equals("7") || type.equals("8")) {
				Intent intent = new Intent();
				intent.setClass(this, MainListTree.class);
				startActivity(intent);
			} else if (type.equals("9")) { // 9为流程定制
				Intent intent = new Intent();
				intent.putExtra("topage", topage);// 到下一层时传下一层需要的参数
				intent.setClass(this, FlowActivity.class);
				startActivity(intent);
			} else if (type.equals("12")) {// 12 为特征审计

				Intent intent = new Intent();
				intent.putExtra("topage", topage);// 到下一层时传下一层需要的参数
				intent.setClass(this, InitReport.class);
				startActivity(intent);

			} else if (type.equals("11")) {

				// Type 11 opens another app, described by the otherApkInfo entry stored under the
				// item's syscode.
				OtherApkInfo oi = GlobalVariable.otherApkInfo.get(currentSysCode);
				String toApkPage = oi.getmAdress();
				String sysCode = oi.getSysCode();
				oi.getComments();
				String forceUpdate = null;
				// The literal text "null" stands for a missing value: forceUpdate then becomes "0"
				// and the version becomes "1".
				if (oi.getForceUpdate().equals("null")) {
					forceUpdate = "0";
				} else {
					forceUpdate = oi.getForceUpdate();
				}
				SharedPreferences preferences = getSharedPreferences("secrecy",
						MODE_PRIVATE);
				// The last known version of that app is kept in the "secrecy" preferences under
				// its sysCode, with "1.0.0" when none is stored.
				String apkOldVersion = preferences
						.getString(sysCode, "1.0.0");
				String apkNewVersion = null;
				if (oi.getVersion().equals("null")) {
					apkNewVersion = "1";
				} else {
					apkNewVersion = oi.getVersion();
				}
				GlobalVariable.sysCodeMap.put(sysCode, sysCode);
				Log.i(tag, apkOldVersion + " apkOldVersion " + apkNewVersion);
				boolean isInstalle = isPkgInstalled(this, oi.getaPackage());
				Log.i(tag, "isInstalle " + isInstalle);
				if (isInstalle) {//本地存在
					
					// Versions are compared part by part as numbers. "1.0.1" is newer than
					// "1.0.0", so an update is offered. A "null" version becomes "1", which is
					// not newer than "1.0.0", so the other system opens directly.
					if (SearchRunFormDetail.compareVersion(apkNewVersion, apkOldVersion) > 0) {
						// A forceUpdate of "1" asks clientUpdate for mode 1; any other value asks
						// for mode 2.
						if (forceUpdate.equals("1")) {
							// 强制更新
							clientUpdate(toApkPage, topage, oi, 1);

						} else {
							clientUpdate(toApkPage, topage, oi, 2);
						}
					} else {

						goOthereSystem(toApkPage, topage);
					}

				} else {
					// 重新下载apk
					clientUpdate(toApkPage, getmethod, oi, 1);
				}

			} else if (type.equals("13")) {// 客户查询
			
				Intent intent = new Intent(this, InitSearchPage.class);
				startActivity(intent);
			} else {
				// Every type not handled above opens SubMuneActivity with the item's topage.
				Intent intent = new Intent();
				intent.putExtra("topage", topage);// 到下一层时传下一层需要的参数
				intent.setClass(this, SubMuneActivity.class);
				startActivity(intent);
			}

		}
		return true;
	}

	
	private void initGroupRes() {
	}

	/**
	 * Fills GlobalVariable.listgroupdata only while it is empty, so later instances reuse the
	 * cached list. With the fixed address it makes three sample menus with seqid 0 to 2; otherwise
	 * it reads all menus from the database and then closes it.
	 */
	public void getGroupData() {
		OSSDBGroupHelper db = new OSSDBGroupHelper();

		SharedPreferences preferences = getSharedPreferences("secrecy",
				MODE_PRIVATE);
		// This address is used when no "sysIp" preference is stored.
		String mystring = preferences.getString("sysIp", "203.0.113.14");
		if (GlobalVariable.listgroupdata.size() == 0) {
			GlobalVariable.listgroupdata.clear();
			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
			if (mystring.equals("10.0.2.2")) {
				for (int i = 0; i < 3; i++) {
					MuneModel m = new MuneModel();
					m.setId(i);
					m.setName("流程菜单" + i);
					m.setSeqid(i);
					mlist.add(m);

				}
			} else {
				mlist = db.getAllMunes(this);
				db.closeDB();
			}
			GlobalVariable.listgroupdata = mlist;
		}
	}

	/**
	 * Fills GlobalVariable.mdata only while it is empty, grouping menu items by parent id.
	 */
	public void getInitData() {// 获取父id初始化一级目录

		SharedPreferences preferences = getSharedPreferences("secrecy",
				MODE_PRIVATE);
		String mystring = preferences.getString("sysIp", "203.0.113.14");

		if (GlobalVariable.mdata.size() == 0) {
			GlobalVariable.mdata.clear();
			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
			if (mystring.equals("10.0.2.2")) {
				// Sample data: ten items, where ids 0 to 4 get parent 0 and ids 5 to 9 get parent
				// 1.
				for (int i = 0; i < 10; i++) {
					MuneModel m = new MuneModel();
					m.setId(i);
					m.setName("test" + i);
					m.setSeqid(i);
					m.setState("待执行");
					m.setTopage(topage);
					if (i < 5) {
						m.setParentId(0);

					} else {
						m.setParentId(1);

					}

					mlist.add(m);
				}
			} else {

				// The function engine is created on first use from the factory and reused
				// afterwards.
				if (ossFunctionEngine == null)
					ossFunctionEngine = factory.createOssFunctionEngine();
				mlist = ossFunctionEngine.getFunItemList(this);

			}
			// Grouping, traced: items with parent ids 0, 0, 1 give the map {0: [a, b], 1: [c]},
			// keeping the input order within each list.
			for (int k = 0; k < mlist.size(); k++) {

				MuneModel mmodel = mlist.get(k);
				LinkedList<MuneModel> oldlist = GlobalVariable.mdata.get(mmodel
						.getParentId());
				if (oldlist != null) {
					oldlist.add(mmodel);

				} else {
					LinkedList<MuneModel> linklist = new LinkedList<MuneModel>();
					linklist.add(mmodel);
					GlobalVariable.mdata.put(mmodel.getParentId(), linklist);
				}
			}

			// Runs only when the cache was empty; otherwise the working lists keep the contents of
			// the previous call.
			GetSwicthData(ID);

		}
	}

	/**
	 * Clears both working lists and refills them from the children of parent ID. The first item
	 * with each seqid goes to listmdata with num 1; each later item with the same seqid raises
	 * that first item's num and goes to listdoubledata. Example: seqids 3, 5, 3 give listmdata [3
	 * with num 2, 5 with num 1] and listdoubledata [the second 3]. A parent with no children
	 * leaves both lists empty.
	 */
	public void GetSwicthData(int ID) {

		GlobalVariable.listmdata.clear();
		GlobalVariable.listdoubledata.clear();
		LinkedList<MuneModel> mlist = GlobalVariable.mdata.get(ID);
		if (mlist != null) {
			for (int k = 0; k < mlist.size(); k++) {
				MuneModel mmodel = mlist.get(k);
				// Resetting num here lets repeated calls count from 1 again.
				mmodel.setNum(1);
				int seqid = mmodel.getSeqid();
				if (GlobalVariable.listmdata.size() != 0) {
					for (int n = 0; n < GlobalVariable.listmdata.size(); n++) {
						MuneModel tempModel = GlobalVariable.listmdata.get(n);
						if (tempModel.getSeqid() == seqid) {
							int number = tempModel.getNum() + 1;
							tempModel.setNum(number);
							GlobalVariable.listdoubledata.add(mmodel);
							break;
						} else if ((n == GlobalVariable.listmdata.size()-1)) {
							GlobalVariable.listmdata.add(mmodel);
							break;
						}

					}
				} else {
					GlobalVariable.listmdata.add(mmodel);
				}

			}

		}
		
		Log.i("tag", "listdoubledata--->> "+GlobalVariable.listdoubledata.size());
		Log.i("tag", "listmdata--->> "+GlobalVariable.listmdata.size());
	}
	
	/**
	 * Hides the keyboard only when some view holds focus, since its window token is needed.
	 */
	public void HideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		View v = getCurrentFocus();
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);
		}
	}

	
	/**
	 * The row count is the five fixed section titles, not the menu data; getItem returns null for
	 * every position.
	 */
	public class ListMoreAdapter extends BaseAdapter {
		Activity activity;

		public ListMoreAdapter(Activity a) {
			activity = a;
		}

		public int getCount() {

			return text.length;
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Builds new views on every call without using convertView; only the expanded row gets the
		 * detail view below its title.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);

			layout.addView(addTitleView(position, tempId));

			if (ID == position && tempId == 0) {
				layout.addView(addCustomView(position));
			} else {
				layout.setBackgroundDrawable(null);
			}

			return layout;

		}

		@SuppressLint("ResourceAsColor")
		public View addTitleView(int id, int tempId) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ImageView iv = new ImageView(activity);

			if (ID == id && tempId == 0) {
				iv.setImageResource(R.drawable.title_r_1);
			} else {
				iv.setImageResource(R.drawable.title_r);
			}
			layout.addView(iv, new android.widget.LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, SetDip(35)));

			TextView tv = new TextView(activity);
			tv.setText(text[id]);
			tv.setTextColor(activity.getResources().getColor(R.color.black));
			tv.setTextSize(SetPx(15));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(tv, new android.widget.LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, SetDip(35)));

			layout.setGravity(Gravity.LEFT);
			return layout;
		}

		/**
		 * 添加自定义视图
		 */
		public View addCustomView(int position) {
			// The detail view shows the same fixed sample text whatever the position.
			LinearLayout layout = new LinearLayout(activity);
			layout.removeAllViews();
			layout.setOrientation(LinearLayout.VERTICAL);
			GlobalVariable.listmdata.size();

			layout.setBackgroundResource(R.layout.rounded_half_gb);
			TextView textview = new TextView(activity);
			textview.setText("客户名称：王小明      客户类型：个人客户  客户地址：示例路100号示例小区1栋101  VIP等级： 金卡          信用等级：A等级 总积分：19990");
			layout.addView(textview);

			return layout;
		}

	}

}
