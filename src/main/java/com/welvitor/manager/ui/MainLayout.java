/*
 * Builds the main home screen: a row of tabs taken from the global tab list, and a swipeable
 * gallery below it. For each tab the gallery shows either an embedded first-page activity or a
 * three-column grid of menu items. Tab clicks and gallery changes both go through SwitchActivity,
 * which records the current tab both in this activity and in GlobalVariable and then rebuilds the
 * container. A click on a grid item reaches ToNextActivity: a non-leaf item sends an HTTP request
 * with this activity as listener, and a leaf item starts a local screen or hands off to another
 * installed app along with the user's login data. onCreate must build mLabelArray, gvTopBar,
 * menuGrid, container and gallery before setListeners and TouchActivity run, because those use all
 * five.
 */
package com.welvitor.manager.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.android.GridViewAdapter;
import com.welvitor.android.ViewItem;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.manager.http.json.StaffMappingInfo;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.service.WELVITORReceiver;
import com.welvitor.manager.util.AutoScrollTextView;
import com.welvitor.manager.util.FlingGallery;
import com.welvitor.manager.util.ModPersonalInformationView;
import com.welvitor.manager.util.OnGalleryChangeListener;
import com.welvitor.stat.InitReport;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainLayout extends ManagerActivity {

	String tag = MainLayout.class.getName();

	/**
	 * Menu items the grid currently shows. initMuneItem repoints this at one of the global lists
	 * (a reference, not a copy), so ItemClickListener always indexes the list chosen by the latest
	 * SwitchActivity.
	 */
	List<ViewItem> listItem = new ArrayList<ViewItem>();
	private static DataSource mDataSource =DataSource.getInstance();
    private final String MESSAGTITLE = "提示";
	
    private final String MESSAG2="解析表单出错";
	
	
	//发送手机工单到通知栏
	private static final int NOTIFICATION_CONTACT_ID = 1;
	private NotificationManager nm;
    //广播接收
	WELVITORReceiver myBroadcastReceiver = null;
	private CheckBox cbxPhoneLogin = null;
	private GridView gv;
	/**
	 * One placeholder label per tab, e.g. {"view0","view1","view2"} for three tabs; it backs the
	 * gallery adapter so that adapter has one entry per tab.
	 */
	private String[] mLabelArray = new String[] {};
	/**
	 * Tab index set by SwitchActivity; ToNextActivity passes it on, and it ends up in the HTTP
	 * request map.
	 */
	private int currentMainTab = 0;
	private AutoScrollTextView autoScrollTextView;
	/**
	 * Index of the highlighted tab. BottomMenuGridView.SetFocus writes it during SwitchActivity,
	 * and the tab click listener also writes it; getView and the gallery listener read it to paint
	 * the tab row.
	 */
	private int tabId = 0;
	/**
	 * Icon per tab position, read by BottomMenuGridView.getView; it has nine entries, so the tab
	 * list must have at most nine tabs.
	 */
	int[] topbar_image_array = {
			R.drawable.top_home, R.drawable.yxcs, R.drawable.zwzs,
			R.drawable.ks, R.drawable.rc, R.drawable.yxcs, R.drawable.zwzs,
			R.drawable.ks, R.drawable.rc };
	/**
	 * Shared reference to the global tab list. Each entry is a map holding "displayIndex" (which
	 * content to show) and "enumName" (the label), and its size drives the column count, labels
	 * and adapter count.
	 */
	private LinkedList<Map> topbar_name_array = GlobalVariable.muneTabsList;
	public LinearLayout container;
	private Button mButton;
	public PopupWindow popupWindow = null;
	private ProgressDialog progressDialog;
	private GridView gvTopBar;
	private BottomMenuGridView menuGrid;
	private FlingGallery gallery;
	private GridView gridmune;
	
	private GridView toolbarGrid;
	private String otherSystemSessionId,keyName,sysCode;
	private SharedPreferences sharedPrefs;
	private Editor editor;
	private EditText imagePathText;
	private ImageView imageView;
	/**
	 * tabId as it was before the latest click, used to ignore a repeated click on the same tab.
	 */
	private int lastClickPosition;
	/**
	 * Ids of the three options-menu entries, matched again in onMenuItemSelected.
	 */
	private static final int FIRST_ID_1 = 65522,

			FIRST_ID_2 = 65523, FIRST_ID_3 = 65524;

	public enum HttpMethod {

		GET, POST
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A window feature must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		// Must run before TouchActivity, whose gallery adapter is built from mLabelArray.
		initLabelView();

		TextView main_title = (TextView) findViewById(R.id.main_title);
		main_title.setText(mDataSource.getStaffName());
		mButton = (Button) findViewById(R.id.main_button );
		mButton.setOnClickListener(this);

		// init gallery
		gvTopBar = (GridView) findViewById(R.id.gvTopBar);
		// One column per tab keeps every tab in a single row.
		gvTopBar.setNumColumns(topbar_name_array.size());
		// A transparent selector hides the default press highlight; the selected tab is shown
		// instead by swapping background resources.
		gvTopBar.setSelector(new ColorDrawable(0));
		gvTopBar.setGravity(Gravity.CENTER);
		gvTopBar.setVerticalSpacing(SetDip3(20));
		// Layout depends on tab count: one tab uses GridView.AUTO_FIT (-1), left-aligned with a
		// fixed column width; two or three tabs get wider or narrower spacing; four or more keep
		// the defaults.
		if (topbar_name_array.size() == 1) {
			gvTopBar.setNumColumns(-1);
			gvTopBar.setGravity(Gravity.LEFT);
			gvTopBar.setColumnWidth(SetDip3(25));
			gvTopBar.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		} else if (topbar_name_array.size() == 2) {
			gvTopBar.setHorizontalSpacing(SetDip3(50));

		} else if (topbar_name_array.size() == 3) {
			gvTopBar.setHorizontalSpacing(SetDip3(10));
		}

		menuGrid = new BottomMenuGridView(this);
		gvTopBar.setAdapter(menuGrid);
		gvTopBar.setFocusable(false);

		container = (LinearLayout) findViewById(R.id.Container);

		gallery = new FlingGallery(this);

		// Reopens the tab that SwitchActivity last stored globally, so recreating this screen
		// returns to the same tab.
		int positionInt = GlobalVariable.mainCurrentMainTab;

		setListeners();
		TouchActivity(positionInt);
		
		startPushService();
		
	}

	/**
	 * Rebuilds mLabelArray to match the current tab count; with an empty tab list it becomes an
	 * empty array.
	 */
	public void initLabelView() {
		mLabelArray = new String[topbar_name_array.size()];
		for (int k = 0; k < topbar_name_array.size(); k++) {
			mLabelArray[k] = "view" + k;
		}
	}

	
	//logo转位图
	private Bitmap getResIcon(Resources resources, int id) {
		Drawable d = resources.getDrawable(R.drawable.system_logo);
		Bitmap bitmap = null;
		if (d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable)d;
			bitmap = bd.getBitmap();
		}
		return bitmap;
	}
	
	//利用布局的形式向通知栏中发一条通知消息
	private void showNotifacation(Bitmap icon){
		//创建一个Notification对象，用来向通知栏中发送消息。
		//第一个参数：指定通知的图标。
		//第二个参数：通知上可以显示一些文字。
		//第三个参数：通知被创建时的时间戳。
		Notification notification = new Notification(R.drawable.system_logo,"工单提醒",System.currentTimeMillis());
		// The custom layout puts the given icon and a fixed message into the notification's image
		// and text views.
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification);
		rv.setImageViewBitmap(R.id.image, icon);
		rv.setTextViewText(R.id.text,"您当前有10张工单需要处理");
		notification.contentView = rv;
		//创建一个Intent，来指定单击了通知栏中的消息之后要进入的页面。
		Intent notificationIntent = new Intent(this,InitSearchPage.class);
		//需要传入的值
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("topage", "initPageRes");
		// Tapping the notification opens InitSearchPage; CLEAR_TOP brings an existing instance
		// forward and closes the activities above it.
		PendingIntent contentIntent = PendingIntent.getActivity(this,0,notificationIntent,0);
		notification.contentIntent = contentIntent;
		// Each call uses the same id, so a new notification replaces the earlier one instead of
		// stacking.
		nm.notify(NOTIFICATION_CONTACT_ID,notification);
		
	}
	
	private void setListeners() {
		gvTopBar.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Saves the old tab before overwriting tabId so the two can be compared. For
				// example, with tab 2 shown a click on 2 does nothing, while a click on tab 0
				// always rebuilds, even when it is repeated.
				lastClickPosition = tabId;
				tabId = arg2;
				
				if (lastClickPosition != tabId||tabId == 0) {
					((RelativeLayout) gvTopBar.getChildAt(arg2))
							.setBackgroundResource(R.drawable.home_btn_bg_s);
					// Clears the highlight on every other tab button; children are looked up by
					// position index.
					for (int i = 0; i < topbar_name_array.size(); i++) {
						if (i != arg2) {
							((RelativeLayout) gvTopBar.getChildAt(i))
									.setBackgroundDrawable(null);
						}
					}
					SwitchActivity(arg2);
				}
			}
		});
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.main_button:
			break;
		default:
			break;
		}

	}

	/**
	 * Touches not consumed by a child go to the gallery, so swipes anywhere on the screen can
	 * change tabs.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Call onGalleryTouchEvent to take care of default behaviour.
		return gallery.onGalleryTouchEvent(event);
	}

	/**
	 * Opens whatever a grid item leads to. The position indexes listItem, which SwitchActivity set
	 * from the same list it gave the grid adapter.
	 */
	class ItemClickListener implements OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, // The AdapterView where
														// the click happened.
				View arg1, // The view within the AdapterView that was clicked
				int arg2, // The position of the view in the adapter.
				long arg3 // The row id of the item that was clicked.
		) {

			// 开启一个Activity与用户进行交互
			ViewItem selectedItem = listItem.get(arg2);
			ToNextActivity(selectedItem, currentMainTab);
		}
	};

	/**
	 * Shows the given tab first, then attaches the gallery adapter and change listener. The
	 * adapter is backed by mLabelArray (one entry per tab), and its getView returns null, so it
	 * supplies no views.
	 */
	void TouchActivity(int positionInt) {

		container.removeAllViews();

		SwitchActivity(positionInt);

		gallery.setPaddingWidth(5);

		gallery.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_list_item_1, mLabelArray) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				return null;
			}
		});

		// On a swipe, SwitchActivity updates tabId through SetFocus before the repaint below, so
		// the highlighted button follows the gallery.
		gallery.addGalleryChangeListener(new OnGalleryChangeListener() {
			public void onGalleryChange(int currentItem) {

				SwitchActivity(currentItem);
				((RelativeLayout) gvTopBar.getChildAt(tabId))
						.setBackgroundResource(R.drawable.home_btn_bg_s);
				for (int i = 0; i < topbar_name_array.size(); i++) {
					if (i != tabId) {
						((RelativeLayout) gvTopBar.getChildAt(i))
								.setBackgroundDrawable(null);
					}
				}
			}
		});

	}

	/**
	 * Requires id to be a valid index into topbar_name_array, and requires its "displayIndex" to
	 * parse as an int; otherwise this throws.
	 */
	void SwitchActivity(int id) {
		currentMainTab = id;
		GlobalVariable.mainCurrentMainTab = id;
		// Both must be emptied first: the gallery is re-added to container at the end, and adding
		// a view that still has a parent throws.
		container.removeAllViews();
		gallery.removeAllViews();
		gallery.setPaddingWidth(5);

		menuGrid.SetFocus(id);

		RelativeLayout topmainlayout = (RelativeLayout) findViewById(R.id.top_main_layout);
		// displayIndex picks the content. 0 embeds FirstPageActivity and hides the top bar; for
		// example "2" shows a grid of GlobalVariable.listMunes2.
		int displayIndex = Integer.parseInt(topbar_name_array.get(id).get(
				"displayIndex").toString());

		if (displayIndex == 0) {
			topmainlayout.setVisibility(View.GONE);

			Intent intent = new Intent(this, FirstPageActivity.class);
			// 标识要起动的Activity
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The embedded activity is started under the fixed id "subActivity", and its window's
			// decor view is placed into the gallery to fill it (-1, -1).
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			gallery.addView(subActivity.getDecorView(), -1, -1);

		} else {

			topmainlayout.setVisibility(View.VISIBLE);
			RelativeLayout middlelayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams middlelp = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT);
			middlelp.setMargins(10, SetDip3(4), 10, SetDip(60));
			middlelp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			gv = new GridView(this);
			gv.setNumColumns(3);
			// initMuneItem also repoints listItem, keeping click positions in step with the grid's
			// items.
			gv.setAdapter(new GridViewAdapter(this,initMuneItem(displayIndex)));
			//触屏按钮样式
			gv.setOnTouchListener(new ItemTouchListenter());
			gv.setOnItemClickListener(new ItemClickListener());
			
			middlelayout.addView(gv, middlelp);
			
			gallery.addView(middlelayout, -1, -1);

		}
		container.addView(gallery);
	}

	/**
	 * Maps displayIndex 1 to 9 onto the matching global menu list. Any other value leaves listItem
	 * as it was, so the grid repeats the previous list.
	 */
	private List initMuneItem(int enumId) {
		switch (enumId) {
		case 1:
			listItem = GlobalVariable.listMunes;
			break;
		case 2:
			listItem = GlobalVariable.listMunes2;
			break;
		case 3:
			listItem = GlobalVariable.listMunes3;
			break;
		case 4:
			listItem = GlobalVariable.listMunes4;
			break;
		case 5:
			listItem = GlobalVariable.listMunes5;
			break;
		case 6:
			listItem = GlobalVariable.listMunes6;
			break;
		case 7:
			listItem = GlobalVariable.listMunes7;
			break;
		case 8:
			listItem = GlobalVariable.listMunes8;
			break;
		case 9:
			listItem = GlobalVariable.listMunes9;
			break;

		default:
			break;
		}
		return listItem;
	}

	/**
	 * Always returns true. keyName and sysCode are saved in fields because goOthereSystem reads
	 * them later. leaf and type must not be null, and neither may method for types 6 and 11.
	 */
	private boolean ToNextActivity(ViewItem selectedItem, int currentMainTab) {

		// topage里面存放需要进入到activity的名字 type里面是显示条目的类型

		String topage = selectedItem.topage;
		String type = selectedItem.type;
		String leaf = selectedItem.leaf; // 判断是否有子节点
		String muneId = selectedItem.muneId;
		String method = selectedItem.getMethod();
		String titleName = selectedItem.getName();
		keyName = selectedItem.getKeyname();
		sysCode = selectedItem.getSyscode();
		// "0" marks an item with children: its submenu is requested over HTTP, with this activity
		// receiving the response.
		if (leaf.equals("0")) {
			showProgress();
			// 使用http请求获取后台相应的menu，重新进行加载
			Map inputmap = new HashMap();
			inputmap.put("muneId", muneId);
			inputmap.put("leaf", leaf);
			inputmap.put("titleName", titleName);
			inputmap.put("currentMainTab", currentMainTab);

			HttpThread setjobHttpThread = new HttpThread(inputmap);
			setjobHttpThread.setHttpListener(this);

			setjobHttpThread.sendHttpRequest(1, 0L,
					true);

		} else {

			// Dispatch on type: 2 run list, 3 run detail, 4 query form with default data, 6
			// built-in screens, 7/8 tree, 9 flow, 12 report, 11 another app, 13 and 15 search
			// pages; any other type shows a not-available toast.
			if (type.equals("2")) {
				/*
				 * 待抢修列表
				 */
				Intent intent = new Intent(this, SearchRunList.class);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType", "hasbg_single_commonbg");
				intent.putExtra("thisFormName", titleName);
				startActivity(intent);

			} else if (type.equals("3")) {// 待抢修详细单
				Intent intent = new Intent(this, SearchRunFormDetail.class);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType", "hasbg_single_commonbg");
				intent.putExtra("thisFormName", titleName);
				startActivity(intent);

			} else if (type.equals("4")) {// 多个字段查询具体内容

				Intent intent = new Intent(this, SearchRunForm.class);
				intent.putExtra("topage", topage);
				intent.putExtra("passData", "{initData:initData}"); // 传入查询页面中的默认字段，用于初始化页面
				intent.putExtra("accessType", "hasbg_commonbg");
				intent.putExtra("thisFormName", titleName);
				startActivity(intent);
			} else if (type.equals("6")) {// 内部隐藏的功能界面
				// Built-in screens: BARCODESCAN opens the scanner, GISMethod does nothing,
				// "com.test" and "n" show a toast, and any other value is looked up in
				// sysBuiltinMap and loaded by reflection. When that class cannot be found, the
				// exception is caught and nothing opens.
				if (method.equals("BARCODESCAN")) {
					Intent intent = new Intent(this,CaptureActivity.class);
					startActivity(intent);
				} else if (method.equals("GISMethod")) {

				} else {
					try {
						if (method.equals("com.test") || method.equals("n")) {
							showToast(Res.UIString.STR_FUNCTION_NOTOK);
						} else {
							Log.i("tag", "method " + method);
							String className = GlobalVariable.sysBuiltinMap
									.get(method);
							Log.i(tag, "className" + className);
							Class hideClass;
							hideClass = Class.forName(className);
							Intent intent = new Intent(this, hideClass);
							intent.putExtra("topage", topage);
							intent.putExtra("accessType", "4");
							intent.putExtra("titleName", titleName);
							intent.putExtra("muneId", muneId);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					} catch (ClassNotFoundException e) {

					}

				}
			} else if ((type.equals("7")) || (type.equals("8"))) {// 树形列表或者网格列表
				Intent intent = new Intent();
				intent.setClass(this, MainListTree.class);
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
			} else if (type.equals("11")) {// 其它系统跳转
				// The local sysCode below shadows the field; goOthereSystem later reads the field,
				// which came from the clicked item.
				OtherApkInfo apkInfo = GlobalVariable.otherApkInfo.get(sysCode);
				String toApkPage = apkInfo.getmAdress();
				String sysCode = apkInfo.getSysCode();
				
				String forceUpdate = "";// 是否强制更新
				apkInfo.getComments();
				// The literal string "null" means the server sent no value, so it defaults to "0"
				// (no forced update); a missing version likewise becomes "1".
				if(apkInfo.getForceUpdate().equals("null")){
					forceUpdate = "0";
				}else{
					forceUpdate = apkInfo.getForceUpdate();
				}
				SharedPreferences sharedPrefs = getSharedPreferences("secrecy",MODE_PRIVATE);
	        	// Last recorded version of that app, stored under its sysCode in the "secrecy"
	        	// preferences, defaulting to "1.0.0".
	        	String apkOldVersion = sharedPrefs.getString(sysCode,"1.0.0");
				String apkNewVersion = "";
				if(apkInfo.getVersion().equals("null")){
					apkNewVersion = "1";
				}else{
					apkNewVersion = apkInfo.getVersion();
				}
				GlobalVariable.sysCodeMap.put(sysCode, sysCode);
				Log.i(tag, apkOldVersion + " apkOldVersion " + apkNewVersion);
				boolean isInstalle = isPkgInstalled(this, apkInfo.getaPackage()); 
				Log.i(tag, "isInstalle " + isInstalle);
				// Decision: not installed leads to clientUpdate mode 1. Installed with a newer
				// server version leads to mode 1 if forceUpdate is "1" and mode 2 otherwise; e.g.
				// forceUpdate "null" becomes "0", giving mode 2. Installed and not newer launches
				// the app directly.
				if (isInstalle) {
					 
					if(SearchRunFormDetail.compareVersion(apkNewVersion, apkOldVersion) > 0){
						if(forceUpdate.equals("1")){
							clientUpdate(toApkPage, method, apkInfo, 1);
						}else{
							clientUpdate(toApkPage, method, apkInfo, 2);
						}
					}else{
						goOthereSystem(toApkPage, method);
					}
				} else {
					clientUpdate(toApkPage, method, apkInfo, 1);
				}
			} else if(type.equals("13")){
				Intent intent = new Intent(this, InitSearchPage.class);
				intent.putExtra("topage", topage);
				startActivity(intent);
			} else if(type.equals("15")){
				Intent intent = new Intent(this, InitCommonSearchPage.class);
				intent.putExtra("topage", topage);
				startActivity(intent);
			}else {
				
				showToast(Res.UIString.STR_FUNCTION_NOTOK);
			}

		}
		return true;
	}

	/** 携带登录信息跳转到其它系统 */
	@Override
	public void goOthereSystem(String toApkPage, String topage) {

		StaffMappingInfo info = GlobalVariable.MappingInfo.get(sysCode);
		// 目标系统的账号和密码
		String userName = mDataSource.GetUserAccount();
		String passWord = mDataSource.GetUserPwd();
		String imsi = DataSource.getImis();
		// 职位ID,员工ID,组织ID,区域ID
		String jobId = mDataSource.getJobId();
		String staffId = mDataSource.getStaffId();
		String orgId = DataSource.getOrgId();
		String areaId = DataSource.getAreaId();

		if (info != null) {

			userName = info.getMapUserName();
			passWord = "admin";
			imsi = info.getMapUserName();
			// 职位ID,员工ID,组织ID,区域ID
			jobId = info.getMapRoleId();
			staffId = info.getMapStaffId();
			orgId = info.getMapOrgId();
			areaId = info.getMapOrgId();

		}
		OtherApkInfo apkmethod = GlobalVariable.otherApkMethod.get(topage);
		Log.d("tag", "userName----->> " + userName);
		if (apkmethod != null) {
			showProgress();
			// 调用某个系统的方法,传递自定义的常量,传递用户名,密码
			Intent intent = new Intent(toApkPage);
			ComponentName componetName = new ComponentName(apkmethod.getaPackage(), apkmethod.getMethod());
			intent.putExtra("methodName", apkmethod.getMethod());
			intent.putExtra("userName", userName);
			intent.putExtra("passWord", passWord);
			// 职位ID,员工ID,组织ID,区域ID
			intent.putExtra("jobId", jobId);
			intent.putExtra("staffId", staffId);
			intent.putExtra("orgId", orgId);
			intent.putExtra("areaId", areaId);

			intent.putExtra("imsi", imsi);
			intent.putExtra("comment", "登陆业务系统失败或账号不存在,请稍后.");
			intent.putExtra("sessionId", DataSource.getOtherSystemSessionId());
			intent.putExtra("sysAddress", DataSource.getSysAdress() + "/MOBILE_YYW/rest/mobileService/directserv/");
			JSONObject jsonData = new JSONObject();
			try {
				jsonData.put("param", keyName);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			intent.setComponent(componetName);
			// Request code 1 is the one onActivityResult handles.
			startActivityForResult(intent, 1);

		}
	}

	/**
	 * 其它系统以requestCode=1返回时注册广播接收并关闭进度框
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any earlier receiver is unregistered before a new one is registered, so at most one
		// registration is held however many times another app returns.
		if (requestCode == 1) {
			if (myBroadcastReceiver != null) {
				unregisterReceiver(myBroadcastReceiver);
			}
			myBroadcastReceiver = new WELVITORReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.welvitor.manager.service.WELVITORReceiver");
			registerReceiver(myBroadcastReceiver, filter);
			removeDialog(2);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Releases the receiver registered in onActivityResult, if there is one.
		if (myBroadcastReceiver != null) {
			unregisterReceiver(myBroadcastReceiver);
		}
		this.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes Back and calls Exit, so the default finish-on-back does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, FIRST_ID_1, 0, "密码修改");
		menu.add(0, FIRST_ID_2, 0, R.string.mod_personal_informaiton);
		menu.add(0, FIRST_ID_3, 0, R.string.quit);
		return true;

	}

	public void SetLoginType() {

		Intent intent = new Intent(this, ChangePwdActivity.class);
		startActivity(intent);

	}

	/**
	 * Stores the checkbox state as "autoLogin" in the "secrecy" preferences; cbxPhoneLogin must
	 * have been assigned before this is called.
	 */
	public void AutoPhoneLoginSave() {// 自动登陆

		Log.i("tag", "tag--->> " + cbxPhoneLogin.isChecked());
		SharedPreferences preferences = getSharedPreferences("secrecy",
				Context.MODE_PRIVATE);

		Editor edit = preferences.edit();
		edit.putBoolean("autoLogin", cbxPhoneLogin.isChecked());

		edit.commit();

	}

	/**
	 * 显示自定义personal infor
	 */
	public void showModPersonalInfor() {
		/* 获取自定义的view */
		ModPersonalInformationView modPersonalInformationView = new ModPersonalInformationView(
				MainLayout.this);
		View view = modPersonalInformationView.getView();
		/* 创建popupwindow,主要是为了确定宽与高 自定义布局文件越复杂，高和宽越要是固定值 */
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, StringUtil.SetDip(450), true);

		if (popupWindow != null) {

			popupWindow.showAtLocation((View) findViewById(R.id.gvTopBar),
					Gravity.CENTER, 0, 0);

			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true); // 让popupWindow可以触摸
			popupWindow.setOutsideTouchable(false); // 外部不可弹出
			// Closing the popup hides the soft keyboard it may have opened.
			popupWindow.setOnDismissListener(new OnDismissListener() { // 主要设置为了移除输入法面板
						public void onDismiss() {
							HideSoftInput();
						}
					});
		}

	}
	
	public void HideSoftInput() {

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the focused view's window token; when nothing has focus,
		// it is left as is.
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {
		case FIRST_ID_1:// 修改密码
			SetLoginType();
			break;
		case FIRST_ID_2:// 修改个人信息
			showModPersonalInfor();
			break;
		case FIRST_ID_3:// 关闭功能
			// Ends the whole process, not just this activity.
			System.exit(0);
			break;
		default:
			result = super.onMenuItemSelected(featureId, item);
			break;
		}
		return result;

	}

	/**
	 * Adapter for the tab row, with one cell per tab, recycled through a MenuViewHolder stored in
	 * the view's tag. A cell is highlighted when it is tab 0 while tabId is 0, or when it matches
	 * the globally stored tab. SetFocus only writes tabId; the listeners repaint the cells
	 * themselves.
	 */
	private class BottomMenuGridView extends BaseAdapter {
		private LayoutInflater mInflater;

		public BottomMenuGridView(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		public int getCount() {
			return topbar_name_array.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public void SetFocus(int index) {
			tabId = index;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			MenuViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_tab, null);
				viewHolder = new MenuViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image_item);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.text_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MenuViewHolder) convertView.getTag();
			}
			viewHolder.imageView
					.setBackgroundResource(topbar_image_array[position]);
			String tabName = topbar_name_array.get(position).get("enumName")
					.toString();
			viewHolder.textView.setText(tabName);
			if (tabId == 0 && position == 0) {
				convertView.setBackgroundResource(R.drawable.home_btn_bg_s);
			} else if (position == GlobalVariable.mainCurrentMainTab) {
				convertView.setBackgroundResource(R.drawable.home_btn_bg_s);
			}

			return convertView;
		}
	}

	private final class MenuViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

	/**
	 * SwitchActivity uses the no-argument constructor, so only onTouch, which forwards to the
	 * gallery, is wired up.
	 */
	class ItemTouchListenter extends GestureDetector.SimpleOnGestureListener implements
			OnTouchListener, OnGestureListener {
		private static final int FLING_MIN_DISTANCE = 100;
		private static final int FLING_MIN_VELOCITY = 200;
		private GestureDetector gDetector;
		private ViewFlipper viewFlipper;

		public ItemTouchListenter() {
			super();
		}

		public ItemTouchListenter(Context con) {
			this(con, null, null);
		}

		public ItemTouchListenter(Context con, GestureDetector gDetector,
				ViewFlipper viewFlipper) {
			this.gDetector = gDetector == null ? new GestureDetector(con, this)
					: gDetector;
			this.viewFlipper = viewFlipper;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A fling counts only with more than one tab, more than 100 px of horizontal travel
			// and more than 200 px/s of speed; e.g. from x=400 to x=250 is 150 px, which counts as
			// left.
			if(topbar_name_array.size()>1){
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					// Fling left
					Toast.makeText(MainLayout.this.getApplicationContext(), "Fling Left",
							Toast.LENGTH_SHORT).show();
				} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					// Fling right
					Toast.makeText(MainLayout.this.getApplicationContext(), "Fling Right",
							Toast.LENGTH_SHORT).show();
				}
			}


			return false;
		}

		

		public boolean onTouch(View v, MotionEvent event) {

			return gallery.onGalleryTouchEvent(event);
		}
	}
	
	/**
	 * 说明:启动推送服务
	 */
	private void startPushService(){
		//之前是否支持过ms消息推送服务，即XMPP_USERNAME和XMPP_PASSWORD是否还存在。
		sharedPrefs = getApplicationContext().getSharedPreferences("secrecy", Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		if(sharedPrefs.contains("XMPP_USERNAME")){
			editor.remove("XMPP_USERNAME");
		}
		if(sharedPrefs.contains("XMPP_PASSWORD")){
			editor.remove("XMPP_PASSWORD");
		}
		Log.d("推送服务...", "存在，则清空掉SharedPerferences的值...");
		editor.commit();
		Log.d("ServiceManager...", "开始启动推送服务...");
		new com.welvitor.pn.client.ServiceManager(getApplicationContext()).setNotificationIcon(R.drawable.notification);
		Log.d("ServiceManager...", "启动推送服务完毕...");
	}

	
}
