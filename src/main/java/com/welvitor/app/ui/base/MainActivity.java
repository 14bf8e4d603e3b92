/*
 * Runs the main screen: four fragment tabs under a custom action bar whose title and buttons
 * change with the selected tab. onCreate builds the controls first, because the tab listener
 * writes to the title and button views. It then kills low-importance background processes, posts a
 * login record to the server, starts the location task, and starts and binds the daemon service.
 * Switching tabs goes through TabManager, which keeps one fragment per tag and detaches the
 * previous fragment before attaching or creating the next one. onDestroy reverses the long-lived
 * work: it closes location, cancels notifications and unbinds the daemon.
 */
package com.welvitor.app.ui.base;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.androidquery.callback.AjaxStatus;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.welvitor.R;
import com.welvitor.aidl.IDaemonService;
import com.welvitor.app.AppContext;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.bean.base.AppMenu;
import com.welvitor.app.bean.base.AppMenuCatalog;
import com.welvitor.app.bean.base.AppMenuConfig;
import com.welvitor.app.bean.base.AppStaffSignin;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseFragmentActivity;
import com.welvitor.app.ui.base.fragment.AppListGridFragment;
import com.welvitor.app.ui.base.fragment.HomeFragment;
import com.welvitor.app.ui.base.fragment.MoreFragment;
import com.welvitor.app.ui.base.fragment.ToolboxFragment;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.SaveActionBar;
import com.welvitor.pn.client.ServiceManager;
import com.welvitor.push.example.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示主界面
 *
 */
public class MainActivity extends BaseFragmentActivity {

	private static final String TAG = MainActivity.class.getSimpleName();
	
	/**
	 * Shared across all instances because it is static; nothing in this class assigns it.
	 */
	public  static ServiceManager servMgr ; 
	/**
	 * Name of the private preferences file that startDaemonService writes the quit flag into.
	 */
	public static final String PREFERENCE_NAME = "secrecy";
	/**
	 * Preference key that startDaemonService sets to false each time the daemon is started from
	 * this screen.
	 */
	public static final String quit_tag = "com.welvitor.quit"; 
	public static String REGISTER_REVEIVER_SERVICE =
	         "com.welvitor.service.REGISTER_REVEIVER_SERVICE";
	public static String NOTIFY_BROADCAST = "com.welvitor.broadcast.NOTIFY_BROADCAST";
	public static final String DAEMON_ACTION = "com.welvitor.DAEMON_SERVICE";
	/**
	 * Connection used to bind the daemon service. onServiceDisconnected sets it to null, and
	 * onDestroy unbinds only while it is non-null.
	 */
	public ServiceConnection sc = null;
	/**
	 * Remote interface of the daemon; it stays null until onServiceConnected runs, which happens
	 * after bindService returns.
	 */
	public IDaemonService daemonBinder = null; 
	public NotificationManager nManager = null;
	
	private static final String mTitleName = "应用列表";
	
	public static final String HOME_TAG = "home";
	public static final String APPLIST_TAG = "appList";
	public static final String TOOLBOX_TAG = "toolbox";
	public static final String SEARCH_TAG = "search";
	public static final String MORE_TAG = "more";
	private TabHost mTabHost;
	/**
	 * Owns the tag-to-fragment mapping; it must be created before any tab is added, since it
	 * registers itself as the TabHost listener.
	 */
	private TabManager mTabManager;
	
	/**
	 * Assigned in clearCache; getAvailMemory depends on it, so it must not be called before
	 * clearCache has run.
	 */
	private ActivityManager mActivityManager;  
	private StringBuffer mCleanInfoStringBuffer;  
	private List<ActivityManager.RunningAppProcessInfo> mRunningAppProcessInfoList; //运行的进程  
    private long totalMemory;  
    private long availMemory; 

	ActionBar actionBar;
	private TextView tvTitle;
	private ImageButton ibtnBack;
	private ImageButton ibtnRefresh;
	
	private Dialog mPgDialog;
	private JsonAjaxCallback<JSONObject> menuCallback;
	private Session session;
	private AppContext mAppContext;
	private Resources res;
	
	/**
	 * The order matters: initControls needs res, and the tab listener it triggers needs the action
	 * bar views it creates. The background work below then runs once per activity creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "MainActivity Call themes："+"begin");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		res=getResources();//初始化字符资源
		mAppContext = (AppContext) getApplication();
		session = mAppContext.getSession();
		
		initControls();
		nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		clearCache();//请求ActivityManager清理后台进程
		addLoginLog();//添加登录日志
		initLocationService();//启动位置服务 (onDestroy closes it)
		startDaemonService();//启动并绑定守护服务
	}

	private void initPushMsg(){
		// Layout and view ids are looked up by name at runtime, so they resolve against this
		// package's resources. getIdentifier returns 0 for any name that is missing.
		String pkgName = getPackageName();
		// 以API Key方式启动推送服务
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));  
	
		// 设定自定义通知布局
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				res.getIdentifier("notification_custom_builder",
						"layout", pkgName),
				res.getIdentifier("notification_icon",
						"id", pkgName),
				res.getIdentifier("notification_title",
						"id", pkgName),
				res.getIdentifier("notification_text",
						"id", pkgName));
		// The flags and defaults are passed as raw integer masks to the push notification builder.
		cBuilder.setNotificationFlags(16);
		
		cBuilder.setNotificationDefaults(2);
		   //指定状态栏小图标
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		   //指定通知布局中显示的图标
		cBuilder.setLayoutDrawable(res.getIdentifier("simple_notification_icon",
				"drawable", pkgName));
		   //指定新通知的铃声
		cBuilder.setNotificationSound(Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());           
		// Registers the builder under id 1, so push messages that ask for that builder id use this
		// custom layout.
		PushManager.setNotificationBuilder(this,1, cBuilder);
}
	
	/**
     * 记录登陆信息
     */
    private void addLoginLog(){
    	// Builds a sign-in record marked as a login. Coordinates and address stay empty and every
    	// type/status field is 1; the only descriptive data is the app version, Android release
    	// and device model placed in the croods name field.
    	AppStaffSignin item = new AppStaffSignin();
    	Map<String, Object> paramMap=null ;
    	try {
    		item.setLongitude("");  
    		item.setLatitude("");  
    		item.setSigninAddr("");  
    		item.setSigninStatus(1);
    		item.setSigninType(1);  
    		item.setCroodsType(1);  
    		item.setCroodsName("登陆信息:Version:"+AppContext.versionName+",Android:"+Build.VERSION.RELEASE+"("+Build.MODEL+")");  
    		item.setStaffId(SessionManager.getInstance().getStaffId());
    		item.setStaffName(SessionManager.getInstance().getStaffName());  
    		item.setUsername(SessionManager.getInstance().getUsername());  
    		// Reads the job id from the session's current job, so a current job must already be
    		// set when this runs.
    		item.setJobId(SessionManager.getInstance().getCurrentJob().getJobId());
    		String url = "http://203.0.113.10:80/ZPHONE/api/client/staff/signin";
    	    // Turns the url and the record into the parameter map for the POST. A JSONException
    	    // from this step skips the request entirely.
    	    paramMap =ParamHelper.buildJSONParam(url ,item);
			// The response is ignored: the callback body is empty, so neither success nor failure
			// changes any state here.
			aQuery.ajax(url, paramMap, JSONObject.class, new JsonAjaxCallback<JSONObject>(){
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
}

	/**
	 * 启动注册接收服务
	 */
	public void startRegisterService() {
		Intent it = new Intent();
		// Starts a service by its custom action string. No package is set, so the system must
		// resolve the action to a service on its own.
		it.setAction(REGISTER_REVEIVER_SERVICE);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(it);
	}
	
	/**
	 * 启动并绑定守护服务
	 */
	public void startDaemonService() {
		Intent intent = new Intent(DAEMON_ACTION);
		// Restricts the intent to this app's package so that it resolves to this app's own daemon
		// service.
		intent.setPackage(getPackageName());
		// Starting before binding keeps the service alive after this activity unbinds in
		// onDestroy.
		startService(intent);
		sc = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Runs asynchronously once binding completes. The staff id is sent as a string,
				// together with the name, and configChanged is then called so the daemon picks up
				// the new identity.
				daemonBinder = IDaemonService.Stub.asInterface(service);
				Log.d("startdaemon", daemonBinder+"");
				try {
					daemonBinder.setStaffInfo(String.valueOf(SessionManager.getInstance().getStaffId()),SessionManager.getInstance().getStaffName());
					daemonBinder.configChanged();
				} catch (RemoteException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				sc = null;
			}

		};
		// BIND_AUTO_CREATE creates the service if it is not already running when the bind request
		// arrives.
		bindService(intent, sc, Context.BIND_AUTO_CREATE);
		SharedPreferences preferences = getSharedPreferences(PREFERENCE_NAME,
				MODE_PRIVATE);
		SharedPreferences.Editor editor  = preferences.edit();
		// Resets the quit flag so that other readers of the preferences file see the app as
		// running again.
		editor.putBoolean(quit_tag, false);
		editor.commit();
	}
	
	/** 
     * 清理后台进程与服务  
     */  
	private void clearCache(){
		// Collects a log line for every package killed, then logs that text together with the
		// available memory in MB.
		mCleanInfoStringBuffer = new StringBuffer();  
	    mActivityManager = (ActivityManager) this  
	        .getSystemService(Context.ACTIVITY_SERVICE); 
	    mRunningAppProcessInfoList = mActivityManager  
	            .getRunningAppProcesses();// 获得运行的所有应用
	    
	    // The system may return null here, so the loop is guarded.
	    if (mRunningAppProcessInfoList != null) {  
	        for (int i = 0; i < mRunningAppProcessInfoList.size(); i++) {  
	            // 获得这个进程的描述  
	            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = mRunningAppProcessInfoList  
	                    .get(i);  
	            // importance：该进程的重要程度，数值越低就越重要。  
	            if (runningAppProcessInfo.importance > 200) {  
	                // 获得每个进程里运行的应用程序的包名  
	                String[] pkgNameList = runningAppProcessInfo.pkgList;  
	                // Kills each package in the process, since one process can host several
	                // packages, and logs one line per package.
	                for (int j = 0; j < pkgNameList.length; j++) {  
	                    // 杀死后台进程  
	                    mActivityManager.killBackgroundProcesses(pkgNameList[j]);  
	                    mCleanInfoStringBuffer.append(pkgNameList[j] + " is killed...\n");  
	                }  
	            }  
	        }  
	    }  
	    Log.e(TAG, mCleanInfoStringBuffer.toString()+" "+getAvailMemory()+"MB");  
	}  
	
	/** 
     * 获得系统总内存，单位是KB，除以1024转换为M 
     *  
     * @return 
     */  
    private long getTotalMemory() {  
        long totalMemorySize = 0;  
        String dir = "/proc/meminfo";  
        try {  
            FileReader fr = new FileReader(dir);  
            BufferedReader br = new BufferedReader(fr, 8192);  
            // Reads only the first line of /proc/meminfo. For example, "MemTotal:  2048000 kB"
            // splits on whitespace into ["MemTotal:", "2048000", "kB"], so strs[1] is 2048000 KB
            // and the method returns 2000 MB.
            String memoryLine = br.readLine();  
            
            String[] strs = memoryLine.split("\\s+");
            totalMemorySize = Integer.valueOf(strs[1]).intValue(); 
            br.close();
            
            System.out.println("------> lineString="+memoryLine+",stringArray[0]="+strs[0]+",stringArray[1]="+strs[1]+",stringArray[2]="+strs[2]);
    
        } catch (IOException e) {  
        }  
        // An IOException leaves the size at 0, so the method returns 0 in that case.
        return totalMemorySize/1024;  
    }  
    
    /** 
     * 获得系统可用内存，单位是byte，除以1048576转换为M 
     *  
     * @return 
     */  
    private long getAvailMemory() {  
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
        mActivityManager.getMemoryInfo(mi);  
        // availMem is in bytes; for example, 536870912 bytes / 1048576 gives 512 MB. Integer
        // division drops any remaining fraction of a megabyte.
        return mi.availMem / 1048576L;  
    } 
    
    /**启动获取地理位置信息服务*/
    private void initLocationService(){
    	// Started in onCreate and closed by closeLocation in onDestroy, so the location task lives
    	// exactly as long as this activity.
    	mAppContext.openGPSLocationTask(this);//启动服务
    }
    
	@Override
	protected void onDestroy() {
		Log.e("mainActivity销毁","mainActivity销毁");
		
		mAppContext.closeLocation();//关闭服务
		//取消所有通知
		NotificationManager  nManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		if( nManager !=null){
			nManager.cancelAll();
		}
		// The connection is cleared if the daemon disconnects, and in that case no unbind is
		// attempted.
		if (sc != null) {
			unbindService(sc);
		}
		
		super.onDestroy();
	}

	private void initCheckFlowCountReceiver(){
		AlarmManager alarmManager = (AlarmManager) this
				.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(
				"com.welvitor.app.checkFlowCount");
		// FLAG_NO_CREATE returns an existing matching PendingIntent or null, so any alarm already
		// scheduled for this broadcast is cancelled before a new one is set.
		PendingIntent operation = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_NO_CREATE);
		if (operation != null) {
			alarmManager.cancel(operation);
		}
		operation = PendingIntent.getBroadcast(this, 0, intent, 0);
		long firstTime = 10000;
		// With RTC_WAKEUP the trigger time is read as milliseconds since the epoch, so 10000 is
		// already in the past and the broadcast fires right away. setRepeating uses the same
		// PendingIntent, replaces the one-shot alarm, and then repeats every 20 seconds.
		alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime, operation);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime,
				20000L, operation);
	}
	
	private void initFlowCountReceiver() {
		AlarmManager alarmManager = (AlarmManager) this
				.getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(
				"com.welvitor.app.updateFlowCount");
		PendingIntent operation = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_NO_CREATE);
		if (operation != null) {
			alarmManager.cancel(operation);
		}
		operation = PendingIntent.getBroadcast(this, 0, intent, 0);
		// Same scheme as the check alarm, but the broadcast is the update action and it repeats
		// every 30 seconds.
		long firstTime = 5000;
		alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime, operation);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime,
				30000L, operation);
	}

	private void initControls() {
		Log.d(TAG, "Call initControls() method");
		
		showSupportActionBar();
		
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before any tab is added when the TabHost is found with findViewById
		// rather than hosted by a TabActivity.
		mTabHost.setup();
		mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);//将FragmentActivity, TabHost和多个Tab容纳到TabManager中,便于管理
		
		View mainTabHomeView = getLayoutInflater().inflate(R.layout.main_tab_home_item, null);
		// Adding the first tab makes it current, which already calls onTabChanged with HOME_TAG.
		// That is why showSupportActionBar has to run first.
		mTabManager.addTab(mTabHost.newTabSpec(HOME_TAG).setIndicator(mainTabHomeView),HomeFragment.class, null);
		
		View mainTabApplistView = getLayoutInflater().inflate(R.layout.main_tab_applist_item, null);
		mTabManager.addTab(mTabHost.newTabSpec(APPLIST_TAG).setIndicator(mainTabApplistView),AppListGridFragment.class, null);
		
		View mainTabToolboxView = getLayoutInflater().inflate(R.layout.main_tab_toolbox_item, null);
		mTabManager.addTab(mTabHost.newTabSpec(TOOLBOX_TAG).setIndicator(mainTabToolboxView),ToolboxFragment.class, null);
		
		View mainTabMoreView = getLayoutInflater().inflate(R.layout.main_tab_more_item, null);
		mTabManager.addTab(mTabHost.newTabSpec(MORE_TAG).setIndicator(mainTabMoreView),MoreFragment.class, null);
		
		// Restores the tab index saved in preferences, falling back to the home tab at 0.
		int currentTab = getPrefSelectedTab();
		mTabHost.setCurrentTab(currentTab);
	}

	@Deprecated
	private void initData() {
		Log.d(TAG, "Call initData() method");
		
		//弹出滚动窗口，等待加载
		mPgDialog = createPgDialog();
		mPgDialog.show();
		
		menuCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// After the menu response is stored, the tabs and action bar are rebuilt through
				// initControls.
				mPgDialog.dismiss();
				parseResult(url,json,status);
				initControls();
			}
		};
		
		Long staffId = session.getStaffInfo().getStaffId();
		Long jobId = session.getCurrentJob().getJobId();
		Long defaultJobId = session.getDefaultJob().getJobId();
		
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("osType", BaseConstants.AppOsType.ANDROID);
		params.put("staffId", staffId);
		params.put("jobId", jobId);
		params.put("defaultJobId", defaultJobId);
		
		String url = "http://203.0.113.10:80/ZPHONE/api/client/menu/all";
		// Starts as an empty map, so a JSON build failure leaves nothing half-filled before the
		// early return.
		Map<String,Object> paramMap=Collections.emptyMap();
		try {
			paramMap=ParamHelper.buildJSONParam(url, params);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		aQuery.ajax(url, paramMap, JSONObject.class, menuCallback);
	}
	
	private Dialog createPgDialog() {
		DialogFactory dialogFactory = new DialogFactory();
		Dialog dialog = dialogFactory.createProgressDialog(MainActivity.this,res.getString(R.string.loading_and_wait));
		// Cancelling the dialog also aborts the pending ajax request, so the menu callback does
		// not run after the user backs out.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}}
		);
		return dialog;
	}
	
	private void parseResult(String url,JSONObject json,AjaxStatus status){
		Log.d(TAG, "Menu的Callback返回的JSON字符串是："+json);
		
		// The parser's onSuccess hook writes the three arrays into the local database;
		// JsonCallbackHandler receives the parser together with the raw status. optJSONArray
		// returns null for a missing key, so each section is skipped when absent.
		JsonResultParser jsonParser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				JSONArray jMenuCatalog = json.optJSONArray("menuCatalog");
				JSONArray jMenu = json.optJSONArray("menu");
				JSONArray jMenuConfig = json.optJSONArray("menuConfig");

				Long staffId = session.getStaffInfo().getStaffId();
				Long jobId = session.getCurrentJob().getJobId();
				
				if (jMenuCatalog!=null) {
					AppMenuCatalog item;
					String source;
					for ( int i = 0; i < jMenuCatalog.length(); ++i ) {
						source = jMenuCatalog.optString(i);
						item = MainActivity.objectMapper.readValue(source, AppMenuCatalog.class);
						// Catalog and menu rows are tagged with the current staff and job so they
						// are kept per user and job. Config rows are stored without these ids.
						item.setStaffId(staffId);
						item.setJobId(jobId);
						AppContext.ebizDB.addMenuCatalog(item)	;
					}
				}
				
				if (jMenu!=null) {
					AppMenu item;
					String source;
					for ( int i = 0; i < jMenu.length(); ++i ) {
						source = jMenu.optString(i);
						item = MainActivity.objectMapper.readValue(source, AppMenu.class);
						item.setStaffId(staffId);
						item.setJobId(jobId);
						AppContext.ebizDB.addMenu(item)	;
					}
				}
				
				if (jMenuConfig!=null) {
					AppMenuConfig item;
					String source;
					for ( int i = 0; i < jMenuConfig.length(); ++i ) {
						source = jMenuConfig.optString(i);
						item = MainActivity.objectMapper.readValue(source, AppMenuConfig.class);
						AppContext.ebizDB.addMenuConfig(item)	;
					}
				}
			}
		};
		
		JsonCallbackHandler handler = new JsonCallbackHandler(this);
		handler.handle(url,json, status, jsonParser);
	}
	
	/**
	 * Maps each tab tag to a fragment class and keeps at most one attached fragment, the one for
	 * the current tab, in the container given to the constructor.
	 */
	class TabManager implements TabHost.OnTabChangeListener{
		private final FragmentActivity mActivity;
		private final TabHost mTabHost;
		private final int mContainerId;
		private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
		/**
		 * Tab whose fragment is currently attached. It stays null until the first tab change.
		 */
		TabInfo mLastTab;
		
		// 保存一个TabHost的tag、Class等信息
		final class TabInfo {
			private final String tag;
			private final Class<?> clss;
			private final Bundle args;
			private Fragment fragment;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				clss = _class;
				args = _args;
			}
		}

		/**
		 * Gives the TabHost empty zero-size views, because the real content lives in the fragment
		 * container rather than in the TabHost's own content area.
		 */
		class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		public TabManager(FragmentActivity activity, TabHost tabHost,int containerId) {
			mActivity = activity;
			mTabHost = tabHost;
			mContainerId = containerId;
			mTabHost.setOnTabChangedListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mActivity));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, clss, args);

			// Check to see if we already have a fragment for this tab, probably
			// from a previously saved state.  If so, deactivate it, because our
			// initial state is that a tab isn't shown.
			info.fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				ft.detach(info.fragment);
				ft.commit();
			}

			// Tags are map keys, so adding a tag twice replaces the earlier entry.
			mTabs.put(tag, info);
			mTabHost.addTab(tabSpec);
		}

		@Override
		public void onTabChanged(String tabId) {
			TabInfo newTab = mTabs.get(tabId);
			// Only the home tab shows refresh and only the app list shows back. A tag that matches
			// none of the four branches leaves the title and buttons unchanged.
			if(HOME_TAG.equals(tabId)){
				ibtnBack.setVisibility(View.GONE);
				ibtnRefresh.setVisibility(View.VISIBLE);
				String titleName = getString(R.string.main_tab_home);
				tvTitle.setText(titleName);
			}else if(APPLIST_TAG.equals(tabId)){
				ibtnBack.setVisibility(View.VISIBLE);
				ibtnRefresh.setVisibility(View.GONE);
				String titleName = getString(R.string.main_tab_applist);
				tvTitle.setText(titleName);
			}else if(TOOLBOX_TAG.equals(tabId)){
				ibtnBack.setVisibility(View.GONE);
				ibtnRefresh.setVisibility(View.GONE);
				String titleName = getString(R.string.main_tab_toolbox);
				tvTitle.setText(titleName);
			}else if(MORE_TAG.equals(tabId)){
				ibtnBack.setVisibility(View.GONE);
				ibtnRefresh.setVisibility(View.GONE);
				String titleName = getString(R.string.main_tab_more);
				tvTitle.setText(titleName);
			}
			
			// Reselecting the current tab does nothing, so its fragment is not reattached.
			if (mLastTab != newTab) {
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				if (mLastTab != null&&mLastTab.fragment!=null) {
					ft.detach(mLastTab.fragment);
				}
				if (newTab != null) {
					if (newTab.fragment == null) {
						// The fragment is created on first use and added under its tag, which lets
						// addTab find it with findFragmentByTag after recreation.
						newTab.fragment = Fragment.instantiate(mActivity,newTab.clss.getName(), newTab.args);
						ft.add(mContainerId, newTab.fragment, newTab.tag);
					} else {
						ft.attach(newTab.fragment);//重新加载Fragment onCreateView() onStart() onResume() 
					}
				}

				mLastTab = newTab;
				// This commit does not throw if the activity has already saved its state.
				// executePendingTransactions then applies the switch immediately instead of on a
				// later loop pass.
				ft.commitAllowingStateLoss();
				mActivity.getSupportFragmentManager().executePendingTransactions();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch(keyCode){
		// Back is consumed and handed to UIHelper.exit instead of the default finish.
		case KeyEvent.KEYCODE_BACK:
			UIHelper.exit(this);
			ret=true;
			break;
		// Search returns false without calling super, so the default search handling is skipped.
		case KeyEvent.KEYCODE_SEARCH:
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	private int getPrefSelectedTab(){
		int curTab = 0;
		// The preferences file name and the key are both read from string resources, so they must
		// match wherever the tab index is saved.
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), Context.MODE_PRIVATE);
		curTab=settings.getInt(res.getString(R.string.preferences_current_tab), 0);
		return curTab;
	}
	
	public void showSupportActionBar(){
		 getSupportActionBar().show();
		 actionBar = getSupportActionBar();
		 ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER);
		 View viewTitleBar = getLayoutInflater().inflate(R.layout.pop_action_bar_title, null);
		 // The custom title view fills the whole bar, and its title and buttons are looked up from
		 // it at the end of this method.
		 actionBar.setCustomView(viewTitleBar,lp);
		actionBar.setBackgroundDrawable(res.getDrawable(R.drawable.bg_home_head));
		/*
		 * 在ActionBar中添加custom view时，需要同时设置ActionBar.DISPLAY_SHOW_CUSTOM
		 */
		getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces all display flags with DISPLAY_SHOW_CUSTOM alone, so only the
        // custom view is shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        
        SaveActionBar.setActionBar(actionBar);
		// The title is found by android.R.id.title inside the inflated custom layout. The two
		// buttons come from the same view, and the tab listener reads all three.
		tvTitle = (TextView) getSupportActionBar().getCustomView().findViewById(android.R.id.title);
		ibtnBack = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.left_btn);
		ibtnRefresh  = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.right_btn);
    }
}
