/*
 * Shows a fixed list of detail lines and a three-button top bar whose first two buttons open line
 * or port selection screens for a result and whose third closes the screen. onCreate first fills
 * the shared GlobalVariable menu caches: the group list comes from the database or from generated
 * entries, and the items go into a map keyed by parentId. It then builds the bar and the list.
 * GetSwicthData splits one parent's children into listmdata, with one entry per seqid, and
 * listdoubledata, which holds the later entries whose seqid repeats. ToNextActivity sends a
 * MuneModel either to an HTTP request or to another screen, based on its leaf and type strings.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.manager.DBModel.OSSDBGroupHelper;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.manager.rm.accesskind.SelRsLineActivity;
import com.welvitor.manager.rm.accesskind.SelRsPotActivity;
import com.welvitor.stat.InitReport;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SubDetailPageActivity2 extends ManagerActivity {

	private ListView mListView;
	/**
	 * Uses GroupListMune's class name, so log lines from this screen appear under that tag.
	 */
	String tag = GroupListMune.class.getName();

	private static DataSource mDataSource = DataSource.getInstance();

	private ListMoreAdapter adapter = null;
	/**
	 * Index of the selected list row, or -1 when none is selected; it starts at 0, so getInitData
	 * also passes 0 as the parent id to GetSwicthData.
	 */
	int ID = 0;
	int last = 0;
	private EditText nodeTtitleName;

	private String topage;
	private String type;
	private String getmethod;
	private String leaf;
	private String muneid;
	private String syscode;

	private int lastClickPosition;

	GridView gvDetailTopBar;
	private String currentSysCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题栏
		setContentView(R.layout.sub_detail_page);

		// The caches are filled before any view is built; getInitData reads ID, which is still 0
		// here.
		getGroupData();
		initGroupRes();
		getInitData();

		// The image and name arrays are parallel, so they must keep the same length: the column
		// count and the highlight loop both use the image array's length.
		BottomMenuGridListView detail_menuGrid = new BottomMenuGridListView(
				this, topbar_image_array, topbar_name_array, 0, 0);

		gvDetailTopBar = (GridView) findViewById(R.id.sub_detail_gvTopBar);
		// One column per button keeps the bar on a single row.
		gvDetailTopBar.setNumColumns(topbar_image_array.length);
		// A transparent selector turns off the default press highlight, because the click listener
		// paints the selected cell itself.
		gvDetailTopBar.setSelector(new ColorDrawable(0));
		gvDetailTopBar.setGravity(Gravity.CENTER);
		gvDetailTopBar.setVerticalSpacing(0);
		gvDetailTopBar.setHorizontalSpacing(1);
		gvDetailTopBar.setAdapter(detail_menuGrid);

		setListeners();

		mListView = (ListView) findViewById(R.id.sub_detail_page_view);
		adapter = new ListMoreAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Toggle rule: tapping the selected row clears the selection (ID -1, tempId 1),
				// and any other tap selects that row (tempId 0). For example, with ID 0, tapping
				// row 0 gives ID -1, and then tapping row 2 gives ID 2.
				Log.i("tag", "ID: " + ID + " arg2 " + arg2);
				if (ID == -1) {
					tempId = 0;
					ID = arg2;
				} else if (ID == arg2) {
					tempId = 1;
					ID = -1;
				} else {
					tempId = 0;
					ID = arg2;
				}
				// Rebuilds every visible row through getView, which reads the new tempId.
				adapter.notifyDataSetChanged();
				// Records the last tapped row whether the tap selected or cleared it.
				last = arg2;
			}
		});
		// Hides the keyboard only if some view holds focus, because the window token comes from
		// that view.
		HideSoftInput();
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		}
	}

	/**
	 * Each string is one list row (nine in all); headings and value lines sit in the same array,
	 * so adding an entry adds a row.
	 */
	String[] text = { "基本信息", " 客户名称：张三 ", " 本地网名称：长沙  ",
			" 装机地址: 示例市示例区示例路2号 ", "资源信息 ", " 产品性质：普通带宽", " 关联号码: 5550100",
			" 接入方式：传统ADSL", " 带宽速率: 2M" };

	int nowId = 0;

	/**
	 * A non-static inner class, so it can read the activity's text and tempId fields directly.
	 */
	public class ListMoreAdapter extends BaseAdapter {

		Activity activity;

		public ListMoreAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return text.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns no item objects, so getItemAtPosition yields null; click handling works from
			// the position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Ignores convertView and builds a fresh vertical wrapper around one title row on each
		 * call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(addTitleView(position, tempId));
			return layout;
		}

		/**
		 * Builds a horizontal row holding one black TextView with text[position], 35 dp high and
		 * vertically centred.
		 */
		@SuppressWarnings("deprecation")
		@SuppressLint("ResourceAsColor")
		public View addTitleView(int position, int mark) {
			// 控件动态加载
			// 主容器
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			// 标题节点名称
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView tv = new TextView(activity);
			tv.setText(text[position]);
			tv.setTextColor(activity.getResources().getColor(R.color.black));
			tv.setTextSize(SetPx(15));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(
					tv,
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							SetDip(35)));

			layout.setGravity(Gravity.LEFT);
			return layout;
		}

		/**
		 * Builds a card with a rounded background: position 0 gives the basic-info block, and any
		 * other position gives the resource-info block.
		 */
		@SuppressLint("ResourceAsColor")
		public View addCustomView(int position) {
			LinearLayout layout = new LinearLayout(activity);
			layout.removeAllViews();
			layout.setOrientation(LinearLayout.VERTICAL);

			int listsize = GlobalVariable.listmdata.size();
			layout.setBackgroundResource(R.layout.rounded_half_gb);
			// 具体数据内容
			if (position == 0) {
				LinearLayout.LayoutParams df = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, not converted through SetDip, so their spacing
				// changes with screen density.
				df.setMargins(40, 5, 5, 5); // left,top,right,bottom
				TextView textview = new TextView(activity);
				textview.setTextSize(15);
				textview.setText("基本信息:");
				textview.setTextColor(activity.getResources().getColor(R.color.result_text));
				layout.addView(textview, df);
				TextView textview2 = new TextView(activity);
				textview2.setTextSize(14);
				textview2.setTextColor(activity.getResources().getColor(R.color.result_text));
				textview2.setText("客户名称：张三 ");
				layout.addView(textview2, df);
				TextView textview3 = new TextView(activity);
				textview3.setTextColor(activity.getResources().getColor(R.color.result_text));
				textview3.setTextSize(14);
				textview3.setText("本地网名称：长沙 ");
				layout.addView(textview3, df);
				TextView textview4 = new TextView(activity);
				textview4.setTextSize(14);
				textview4.setTextColor(activity.getResources().getColor(R.color.result_text));
				textview4.setText("装机地址: 示例省示例市示例区示例路333号");
				layout.addView(textview4, df);
			} else {
				LinearLayout.LayoutParams df = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				df.setMargins(40, 5, 5, 5); // left,top,right,bottom
				TextView textview = new TextView(activity);
				textview.setTextSize(15);
				textview.setText("资源信息:");
				textview.setTextColor(activity.getResources().getColor(R.color.result_text));
				layout.addView(textview, df);
				TextView textview2 = new TextView(activity);
				textview2.setTextColor(activity.getResources().getColor(R.color.result_text));
				textview2.setTextSize(14);
				textview2.setText("产品性质：普通带宽 ");
				layout.addView(textview2, df);
				TextView textview3 = new TextView(activity);
				textview3.setTextColor(activity.getResources().getColor(R.color.result_text));
				textview3.setTextSize(14);
				textview3.setText("接入方式：传统ADSL ");
				layout.addView(textview3, df);
				TextView textview4 = new TextView(activity);
				textview4.setTextColor(activity.getResources().getColor(R.color.result_text));
				textview4.setTextSize(14);
				textview4.setText("带宽速率: 2M");
				layout.addView(textview4, df);
				TextView textview5 = new TextView(activity);
				textview5.setTextColor(activity.getResources().getColor(R.color.result_text));
				textview5.setTextSize(14);
				textview5.setText("关联号码：55501000 ");
				layout.addView(textview5, df);
			}

			return layout;
		}
	}

	// topbar图片集合
	int[] topbar_image_array = {
			R.drawable.zp_image,
			R.drawable.cypz_image, 
			R.drawable.back_image
	};
	// topbar文字集合
	String[] topbar_name_array = {
			"改线路",
			"改端口", 
			"返回"
	};

	/**
	 * Index of the highlighted top-bar button; lastClickPosition keeps the one before.
	 */
	private int tabId = 0;

	private void setListeners() {
		gvDetailTopBar.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				lastClickPosition = tabId;
				tabId = arg2;
				((RelativeLayout) gvDetailTopBar.getChildAt(arg2))
						.setBackgroundResource(R.drawable.home_btn_bg_d);
				// The tapped cell gets the pressed background and every other cell is cleared; the
				// casts need each cell's root view to be a RelativeLayout.
				for (int i = 0; i < topbar_image_array.length; i++) {
					if (i != arg2) {
						((RelativeLayout) gvDetailTopBar.getChildAt(i))
								.setBackgroundDrawable(null);
					}
				}
				Log.i(tag, "arg2  " + arg2);
				// Called after the highlight is set, so the bar shows the choice even when the
				// next screen covers it.
				SwitchActivity(arg2);
			}
		});

	}

	/**
	 * Index 0 opens line selection and 1 opens port selection; 2 to 4 finish the screen. With
	 * three buttons, the bar only sends 0 to 2.
	 */
	void SwitchActivity(int index) {
		switch (index) {
		case 0:
			Intent intent = new Intent(SubDetailPageActivity2.this,
					SelRsLineActivity.class);
			// Both selection screens share request code 1.
			startActivityForResult(intent, 1);
			break;
		case 1:
			Intent intent2 = new Intent(SubDetailPageActivity2.this,
					SelRsPotActivity.class);
			startActivityForResult(intent2, 1);
			break;
		case 2:

			finish();
			break;
		case 3:

			finish();
			break;
		case 4:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * These locals hide the fields of the same names, so those fields are not changed here; only
	 * currentSysCode is stored.
	 */
	private boolean ToNextActivity(MuneModel mm) {

		String topage = mm.getTopage();
		String type = mm.getType();
		String getmethod = mm.getGetmethod();
		String titleName = mm.getName();
		String leaf = mm.getLeaf();
		String muneid = mm.getMuneid();
		String syscode = mm.getSyscode();

		// Saved before branching, because the type "11" branch looks up OtherApkInfo by it.
		currentSysCode = syscode;

		Log.i(tag, "leaf----->" + leaf);

		// When leaf is "0", no screen opens. Instead, the menu id, leaf, title and main tab 0 are
		// posted over HTTP, with this activity as the listener and a progress display shown first.
		if (leaf.equals("0")) {
			showProgress();

			Map<String, Object> inputmap = new HashMap<String, Object>();
			inputmap.put("muneId", muneid);
			inputmap.put("leaf", leaf);
			inputmap.put("titleName", titleName);

			inputmap.put("currentMainTab", 0);

			HttpThread setjobHttpThread = new HttpThread(inputmap);
			setjobHttpThread.setHttpListener(this);
			setjobHttpThread
					.sendHttpRequest(1, 0L, true);
		} else {
			// For type "6", getmethod picks a built-in screen: BARCODESCAN opens CaptureActivity,
			// GISMethod does nothing, and any other value is looked up in sysBuiltinMap and
			// started by reflection.
			if (type.equals("6")) {
				// 如果是系统内置类型的应用
				if (getmethod.equals("BARCODESCAN")) {
					// 如果是条码扫描 跳转到扫描页面
					Intent it = new Intent(SubDetailPageActivity2.this,
							CaptureActivity.class);
					startActivity(it);
				} else if (getmethod.equals("GISMethod")) {
					// 如果是地图，不做处理

				} else {
					try {

						String className = GlobalVariable.sysBuiltinMap
								.get(getmethod);
						Log.i(tag, "className" + className);

						// If the class name is unknown, ClassNotFoundException is caught and
						// ignored, so the tap opens nothing.
						Class<?> hideClass = Class.forName(className);

						Intent j = new Intent(this, hideClass);
						// CLEAR_TOP closes any activities above an existing instance of the target
						// and brings that instance forward.
						j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(j);
					} catch (ClassNotFoundException e) {
					}

				}

			} else if (type.equals("7") || type.equals("8")) {

				Intent i = new Intent();
				i.setClass(this, MainListTree.class);
				startActivity(i);

			} else if (type.equals("9")) {

				Intent it = new Intent();
				it.putExtra("topage", topage);
				it.setClass(this, FlowActivity.class);
				startActivity(it);
			} else if (type.equals("12")) {
				Intent it = new Intent();
				it.putExtra("topage", topage);
				it.setClass(this, InitReport.class);
				startActivity(it);

			} else if (type.equals("11")) {

				// 其他系统地址
				OtherApkInfo otherInfo = GlobalVariable.otherApkInfo
						.get(currentSysCode);

				String toApkPage = otherInfo.getmAdress();

				String sysCode = otherInfo.getSysCode();
				String note = otherInfo.getComments();
				String updateNote;
				// 是否是强制更新
				String forceNote = otherInfo.getForceUpdate();
				// The literal text "null" counts as missing: the force flag then defaults to "0"
				// and the version to "1".
				if (forceNote.equals("null")) {
					updateNote = "0";
				} else {
					updateNote = otherInfo.getForceUpdate();
				}

				SharedPreferences preferences = getSharedPreferences("secrecy",
						MODE_PRIVATE);
				String apkOldVersion;
				String apkNewVersion;

				// Last stored version for this sysCode, defaulting to "1.0.0" when none has been
				// saved.
				apkOldVersion = preferences.getString(sysCode, "1.0.0");

				String average = otherInfo.getVersion();
				if (average.equals("null")) {
					apkNewVersion = "1";
				} else {
					apkNewVersion = otherInfo.getVersion();
				}

				GlobalVariable.sysCodeMap.put(sysCode, sysCode);

				Log.i(tag, apkOldVersion + " apkOldVersion " + apkNewVersion);

				boolean isInstalle = isPkgInstalled(this,
						otherInfo.getaPackage());
				Log.i(tag, "isInstalle " + isInstalle);

				if (isInstalle) {
					// 如果存在
					if (SearchRunFormDetail.compareVersion(apkNewVersion, apkOldVersion) > 0) {
						// 如果需要更新
						if (updateNote.equals("1")) {
							clientUpdate(toApkPage, topage, otherInfo, 1);
						} else {
							clientUpdate(toApkPage, topage, otherInfo, 2);
						}
					} else {
						goOthereSystem(toApkPage, topage);
					}
				} else {
					// 如果不存在

					clientUpdate(toApkPage, getmethod, otherInfo, 1);
				}
			} else if (type.equals("13")) {
				Intent it = new Intent(SubDetailPageActivity2.this,
						InitSearchPage.class);
				startActivity(it);
			} else {
				Intent it = new Intent();
				it.putExtra("topage", topage);
				it.setClass(this, SubMuneActivity.class);
				startActivity(it);
			}
		}

		// Every branch that finishes normally reports true.
		return true;
	}

	private void initGroupRes() {

	}

	/**
	 * Fills listgroupdata only when it is empty, so later screens reuse it. If sysIp equals the
	 * fixed literal, three generated entries with id and seqid 0 to 2 are used. Otherwise the
	 * database is read and then closed.
	 */
	public void getGroupData() {

		OSSDBGroupHelper groupHelper = new OSSDBGroupHelper();
		SharedPreferences preferences = getSharedPreferences("secrecy",
				MODE_PRIVATE);
		String systemIp = preferences.getString("sysIp", "203.0.113.14");

		if (GlobalVariable.listgroupdata.size() == 0) {

			GlobalVariable.listgroupdata.clear();

			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
			if (systemIp.equals("10.0.2.2")) {
				for (int i = 0; i < 3; i++) {
					MuneModel m = new MuneModel();
					m.setId(i);
					m.setName("流程菜单" + i);
					m.setSeqid(i);
					mlist.add(m);
				}

			} else {
				mlist = groupHelper.getAllMunes(SubDetailPageActivity2.this);
				groupHelper.closeDB();
			}

			GlobalVariable.listgroupdata = mlist;
		}

	}

	// 处理全局二维数据
	public void getInitData() {

		SharedPreferences preferences = getSharedPreferences("secrecy",
				MODE_PRIVATE);
		String systemIp = preferences.getString("sysIp", "203.0.113.14");

		if (GlobalVariable.mdata.size() == 0) {

			GlobalVariable.mdata.clear();
			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();

			if (systemIp.equals("10.0.2.2")) {
				// Generated entries 0 to 4 get parent 0 and entries 5 to 9 get parent 1; each
				// copies the topage field, which onCreate never assigns.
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

				// The engine is created from the factory on first use and kept in the inherited
				// field for reuse.
				if (ossFunctionEngine == null) {
					ossFunctionEngine = factory.createOssFunctionEngine();

				}
				mlist = ossFunctionEngine.getFunItemList(SubDetailPageActivity2.this);
			}

			// Groups the items by parentId. For example, parent ids [0, 0, 1] give key 0 with two
			// items and key 1 with one.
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
			
			
			// Runs only when mdata was empty on entry; otherwise listmdata keeps whatever an
			// earlier call built.
			GetSwicthData(ID);

		}

	}
	
	/**
	 * With children whose seqids are [1, 2, 1, 3], listmdata ends as seq1 (num 2), seq2 and seq3,
	 * and listdoubledata holds the second seq1. A parent with no children leaves both lists empty.
	 */
	public void GetSwicthData(int parentId){
		
		GlobalVariable.listmdata.clear();
		GlobalVariable.listdoubledata.clear();
		LinkedList<MuneModel> mlist = GlobalVariable.mdata.get(parentId);
		if(mlist!=null){
			
			for(int k=0;k<mlist.size();k++){
				MuneModel mmodel = mlist.get(k);
				// Resets the count on each call, because these models are shared objects that
				// earlier calls may have counted.
				mmodel.setNum(1);
				int seqid = mmodel.getSeqid();
				if(GlobalVariable.listmdata.size()!=0){
				for(int n = 0;n<GlobalVariable.listmdata.size();n++){
					 MuneModel tempModel = GlobalVariable.listmdata.get(n);
					if(tempModel.getSeqid()==seqid){
						tempModel.setNum(tempModel.getNum()+1);
						GlobalVariable.listdoubledata.add(mmodel);
						break;
					}
					// The inner loop only appends at its last index, so an empty list needs the
					// separate else branch below.
					if(n==GlobalVariable.listmdata.size()-1){
						GlobalVariable.listmdata.add(mmodel);
						break;
					}
				}
				}else{
					GlobalVariable.listmdata.add(mmodel);
				}
			}
		}
		Log.i("tag", "listdoubledata--->> "+GlobalVariable.listdoubledata.size());
		Log.i("tag", "listmdata--->> "+GlobalVariable.listmdata.size());	
	}

	/**
	 * 隐藏软键盘
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}
	/**
	 * Set to 1 right after a row is deselected and 0 otherwise; getView passes it on to
	 * addTitleView.
	 */
	int tempId = 0;

}
