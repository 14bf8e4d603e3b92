/*
 * Shows a search screen: a fixed list of filter rows, plus a button that opens the detail screen.
 * It also loads shared menu data into the GlobalVariable collections. onCreate first fills the
 * global group list, then fills the global function map keyed by parent ID, and then splits the
 * entries under parent ID into distinct and repeated ones by sequence ID. The data comes either
 * from generated sample entries or from a local database helper and a function engine. Tapping a
 * row only records its position. ToNextActivity sends a menu entry to a target screen based on its
 * leaf flag and type code.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.DBModel.OSSDBGroupHelper;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.stat.InitReport;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SubFourPageActivity extends ManagerActivity {
	private static DataSource mDataSource = DataSource.getInstance();
	private EditText  EditAccessNum;
	private Button SearchBtn;
	String tag = GroupListMune.class.getName();
	private ListView mListView;// 变更元素流程List列表
	private ListMoreAdapter adapter = null;
	/**
	 * Each string is one row label, and the array length is the adapter's row count (six rows).
	 */
	String[] text = {
			"品牌:        摩托罗拉",
			"操作系统:        安卓",
			"价位:              不限",
			"外观设计:       不限",
			"摄像头:           不限",
			"GPS:                不限",
	};
	/**
	 * getInitData passes ID to GetSwicthData as the parent ID; because that runs in onCreate
	 * before any tap can set it, the value used there is 0.
	 */
	int ID=0;
	int last=0;
	
	
	
	
	private EditText nodeTtitleName;// 受理单标题
	
	/**
	 * ToNextActivity declares locals with these same names, so of these fields it writes only
	 * currentSysCode.
	 */
	private String topage;// 跳转到的页面
	private String type;// 跳转到的类型
	private String muneid;// 跳转到的功能项ID
	private String leaf;
	private String getmethod;// 这里是为了跳转条码扫描，通过传getmethod之以判断跳转的模块
	private String syscode;// 系统编码
	private String currentSysCode;// 当前项系统编码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉系统自带的标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_four_page);		
		// The group list and the function map live in GlobalVariable, and each is filled only
		// while it is empty, so opening this screen again reuses what is already loaded.
		getGroupData();
		initGroupRes();
		getInitData();
		
		EditAccessNum = (EditText) findViewById(R.id.sub_four_page_edit);
		SearchBtn = (Button) findViewById(R.id.sub_four_page_btn_ok);
		// The activity itself is the listener; onClick chooses the action by the clicked view's
		// ID.
		SearchBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.sub_four_page_view);

		adapter=new ListMoreAdapter(this);
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				ID=position;
				last=position;
				
			}});

		// getCurrentFocus can return null this early, and in that case the keyboard is left alone.
		HideSoftInput();

		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sub_four_page_btn_ok:
			Intent In=new Intent();
			// Opens the detail screen without passing the text typed in EditAccessNum.
			startActivity(In.setClass(SubFourPageActivity.this, SubFourDetailActivity.class));
			break;
		}
		
	}

	/**
	 * A leaf value of "0" marks an entry with children: it shows progress and requests them
	 * through HttpThread, with this activity as the listener. Any other leaf value picks a screen
	 * by type code. leaf and type must be non-null, as must method when type is "6". The result is
	 * always true.
	 */
	private boolean ToNextActivity(MuneModel selectMunit) {
		String topage = selectMunit.getTopage();
		String type = selectMunit.getType();
		String method = selectMunit.getGetmethod();
		String titleName = selectMunit.getName();
		String leaf = selectMunit.getLeaf();
		String muneid = selectMunit.getMuneid();
		String syscode = selectMunit.getSyscode();
		// Stored in a field so the type "11" branch can look up this entry's external app info by
		// system code.
		currentSysCode = syscode;
		Log.i(tag, "leaf----->"+leaf);
		if(leaf.equals("0")){
			showProgress();
			Map<String,Object> inputmap = new HashMap<String, Object>();
			inputmap.put("muneId", muneid);
			inputmap.put("leaf", leaf);
			inputmap.put("titleName", titleName);
			inputmap.put("currentMainTab", 0);
			HttpThread setjobHttpThread = new HttpThread(inputmap);
			setjobHttpThread.setHttpListener(this);
			setjobHttpThread.sendHttpRequest(1, 0L, true);			
		}else{
			if (type.equals("6")) {
				if (method.equals("BARCODESCAN")) {
					Intent intent = new Intent(this, CaptureActivity.class);
					startActivity(intent);
				} else if (method.equals("GISMethod")) {
					// GIS 模块在此不处理
				} else {

					// Any other type-6 method name is mapped to a class name through
					// sysBuiltinMap, so the name needs an entry there. If the class cannot be
					// found, the exception is caught and nothing opens.
					try {
						String className = (String) GlobalVariable.sysBuiltinMap
								.get(method);
						Log.i(tag, "className" + className);
						Class<?> hideClass = Class.forName(className);
						Intent intent = new Intent(this, hideClass);
						// CLEAR_TOP closes the activities above the target if it is already in the
						// task, instead of stacking a second copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} catch (ClassNotFoundException ex) {
					}
				}

			} else if (type.equals("7") || type.equals("8")) {
				Intent intent = new Intent();
				intent.setClass(SubFourPageActivity.this, MainListTree.class);
				startActivity(intent);
			} else if (type.equals("9")) {
				Intent intent = new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(this, FlowActivity.class);
				startActivity(intent);

			} else if (type.equals("12")) {
				Intent intent = new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(this, InitReport.class);
				startActivity(intent);
			} else if (type.equals("11")) {
				// Type "11" opens an external app, and the entry's system code must have an entry
				// in otherApkInfo.
				OtherApkInfo otherApkInfo = GlobalVariable.otherApkInfo
						.get(currentSysCode);
				String toApkPage = otherApkInfo.getmAdress();// 要跳转的页面
				String sysCode = otherApkInfo.getSysCode();// 其他系统的apkcode
				otherApkInfo.getComments();
				String forceUpdate;
				// The literal string "null" counts as a missing value, so forceUpdate falls back
				// to "0" and the new version to "1".
				if (otherApkInfo.getForceUpdate().equals("null")) {
					forceUpdate = "0";
				} else {
					forceUpdate = otherApkInfo.getForceUpdate();
				}

				// The installed version is read from private preferences keyed by the other
				// system's code, defaulting to "1.0.0" when nothing is stored.
				SharedPreferences sp = getSharedPreferences("secrecy",
						Activity.MODE_PRIVATE);
				// 装在后的老的APK版本号
				String apkOldVersion = sp.getString(sysCode, "1.0.0");
				// 最新的APK版本
				String apkNewVersion;
				if (otherApkInfo.getVersion().equals("null")) {
					apkNewVersion = "1";
				} else {
					apkNewVersion = otherApkInfo.getVersion();
				}

				GlobalVariable.sysCodeMap.put(sysCode, sysCode);
				Log.i(tag, apkOldVersion + " apkOldVersion " + apkNewVersion);
				boolean isInstalle = isPkgInstalled(this,
						otherApkInfo.getaPackage());
				Log.i(tag, "isInstalle " + isInstalle);

				// Suppose the app is installed and compareVersion reports the new version as
				// higher. Then forceUpdate "1" opens the update flow in mode 1, and any other
				// value opens it in mode 2. Otherwise the app opens directly. If the app is not
				// installed, mode 1 runs with method in place of topage.
				if (isInstalle) {
					// 需要判断版本号 oldversion >=newversion 直接跳转还是弹出对话框
					if (SearchRunFormDetail.compareVersion(apkNewVersion, apkOldVersion) > 0) {
						if (forceUpdate.equals("1")) {
							// 强制更新
							clientUpdate(toApkPage, topage,
									otherApkInfo,
									1);
						} else {
							// 非强制更新
							clientUpdate(toApkPage, topage,
									otherApkInfo,
									2);
						}

					} else {
						goOthereSystem(toApkPage, topage);
					}

				} else {
					// 先弹出下载对话框
					clientUpdate(toApkPage, method,otherApkInfo,
							1);
				}


			} else if (type.equals("13")) {
				Intent intent = new Intent(this, InitSearchPage.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(this, SubMuneActivity.class);
				startActivity(intent);
			}
		}

		return true;
	}
	
	private void initGroupRes() {
	}
	
	/**
	 * When listgroupdata is empty and the stored server address matches the sample value, it
	 * builds three entries named 流程菜单0 to 流程菜单2, each with id and seqid equal to its index. For
	 * any other address, it reads every menu from the database helper and closes the database
	 * afterwards.
	 */
	public void getGroupData() {
		OSSDBGroupHelper groupHelper = new OSSDBGroupHelper();
		String systemIp = getSharedPreferences("secrecy",
				Activity.MODE_PRIVATE).getString("sysIp", "203.0.113.14");
		if (GlobalVariable.listgroupdata.size() == 0) {
			GlobalVariable.listgroupdata.clear();
			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
			if (systemIp.equals("10.0.2.2")) {	
			for (int i = 0; i < 3; i++) {
				MuneModel m = new MuneModel();
				m.setId(i);//模拟每个item对应的唯一标识
				m.setName("流程菜单" + i);//模拟模块的名称
				m.setSeqid(i);
				mlist.add(m);
			}
			} else {
			mlist = groupHelper.getAllMunes(this);
			groupHelper.closeDB();
			}
			GlobalVariable.listgroupdata = mlist;
		}

		

	}
	
	/**
	 * Builds mdata, which maps each parent ID to its entries in order. The sample branch makes ten
	 * entries: indices 0 to 4 go under parent 0 and 5 to 9 under parent 1. The other branch
	 * creates the function engine on first use. GetSwicthData runs only on this first fill.
	 */
	public void getInitData() {
		String systemIp = getSharedPreferences("secrecy",
				Activity.MODE_PRIVATE).getString("sysIp", "203.0.113.14");
		if (GlobalVariable.mdata.size() == 0) {
			GlobalVariable.mdata.clear();
			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
			if (systemIp.equals("10.0.2.2")) {
				for (int i = 0; i < 10; i++) {
					MuneModel m = new MuneModel();
					m.setId(i);//模拟每个item对应的唯一标识
					m.setName("test" + i);//模拟模块的名称
					m.setSeqid(i);//这个全局唯一 每个模块不同
					m.setState("待执行");
					m.setTopage(topage);
					
					if ( i < 5 ) {
						m.setParentId(0);//这个模拟模块的唯一标识
					}else {
						m.setParentId(1);//这个模拟模块的唯一标识
					}
					mlist.add(m);
				}
			} else {

				if (ossFunctionEngine == null) {
					ossFunctionEngine = factory.createOssFunctionEngine();
				}
				mlist = ossFunctionEngine.getFunItemList(this);

			}
			// Buckets entries by parent ID. For parents 0,0,1 this creates a list for 0, appends
			// the second entry to it, and then creates a list for 1.
			for (int k = 0; k < mlist.size(); k++) {
				MuneModel mmodel = mlist.get(k);
				LinkedList<MuneModel> oldlist = GlobalVariable.mdata.get(mmodel
						.getParentId());
				if (oldlist != null) {
					oldlist.add(mmodel);
				} else {
					LinkedList<MuneModel> linklist = new LinkedList<MuneModel>();
					linklist.add(mmodel);
					GlobalVariable.mdata.put(mmodel.getParentId(), linklist);// 将模块ID和模块实例放入模块数据源中
				}

			}
			GetSwicthData(ID);
		}

		

	}
	
	/**
	 * Clears and rebuilds both global lists from the entries under parentId. listmdata keeps the
	 * first entry for each distinct seqid, and its num counts how many entries share that seqid.
	 * listdoubledata gathers the later entries. Example: seqids 3,5,3 give A(3) with num 2, then
	 * B(5) with num 1, and the second 3 goes to listdoubledata. An unknown parentId leaves both
	 * lists empty.
	 */
	public void GetSwicthData(int parentId) {
		GlobalVariable.listmdata.clear();
		GlobalVariable.listdoubledata.clear();
		LinkedList<MuneModel> mlist = GlobalVariable.mdata.get(parentId);
		if (mlist != null) {
			for (int k = 0; k < mlist.size(); k++) {
				MuneModel mmodel = mlist.get(k);
				// Resets num on every call, because these model objects stay in mdata and would
				// otherwise keep counts from earlier runs.
				mmodel.setNum(1);
				int seqid = mmodel.getSeqid();
				if (GlobalVariable.listmdata.size() != 0) {
					for (int n = 0; n < GlobalVariable.listmdata.size(); n++) {
						MuneModel tempModel = GlobalVariable.listmdata.get(n);
						if (tempModel.getSeqid() == seqid) {
							tempModel.setNum(tempModel.getNum() + 1);
							GlobalVariable.listdoubledata.add(mmodel);
							break;// 表示存在同一个模块下面的其他功能item
						} else {
							// An entry is appended only after it has been compared with the last
							// kept entry, meaning every seqid was checked. The break stops the
							// loop from continuing over the list it just grew.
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
		Log.i("tag",
				"listdoubledata--->> " + GlobalVariable.listdoubledata.size());
		Log.i("tag", "listmdata--->> " + GlobalVariable.listmdata.size());
	}
	
	  //隐藏软件盘
    public void HideSoftInput(){
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = SubFourPageActivity.this.getCurrentFocus();
       if(view != null){
    	   imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 
       }        	
    }
	
	/**
	 * Item IDs are the positions themselves. getView builds a new row on every call instead of
	 * reusing the recycled view.
	 */
	public class ListMoreAdapter extends BaseAdapter{
		Activity activity;
		public ListMoreAdapter(Activity acti){
			this.activity = acti;
		}

		public int getCount() {
			return text.length;
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int arg0, View arg1, ViewGroup arg2) {
			LinearLayout layout=new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			layout.addView(addTitleView(arg0));
			return layout;
		}
		@SuppressLint("ResourceAsColor")
		public View addTitleView(int pos){
			LinearLayout layout=new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			
			RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			
			ImageView iv=new ImageView(activity);
			iv.setImageResource(R.drawable.title_r);
			
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,SetDip(35));
			layout.addView(iv,p);
			
			TextView tv=new TextView(activity);
			tv.setText(text[pos]);
			tv.setTextColor(activity.getResources().getColor(R.color.black));
			tv.setTextSize(SetPx(15));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			

			
			LinearLayout.LayoutParams p1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,SetDip(35));
			layout.addView(tv,p1);			
			layout.setGravity(Gravity.LEFT);

			return layout;
		}
	}

	

}
