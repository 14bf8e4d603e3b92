/*
 * Serves as the shared base activity group for the app's screens: it runs one-time process setup,
 * sends HTTP requests through HttpThread, and turns the returned result codes into navigation or
 * error dialogs. It also drives the update flows for the client APK and the image package. Every
 * dialog is built lazily in onCreateDialog from shared fields (title, message, button texts,
 * listeners) that the show methods fill just before posting showDialog to the UI thread, and
 * onCreateDialog clears most of them, so each show call must set them again. Update and image
 * downloads run on their own threads and report back through the same dialog fields. The private
 * preference file named by PREFERENCE_NAME keeps the last installed versions, and subclasses fill
 * the empty hooks such as initData and goOthereSystem.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.android.GIS.GPSManager;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.drag.Utilities;
import com.welvitor.manager.engine.IOSSFunctionEngine;
import com.welvitor.manager.engine.ManagerEngineFactory;
import com.welvitor.manager.http.HttpBase;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.http.IHttpListener;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.FunItem;
import com.welvitor.pn.client.ServiceManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础界面
 */
public class ManagerActivity extends ActivityGroup implements IHttpListener,
		IJson, View.OnClickListener {

	/**
	 * Keys for the private preference file named by PREFERENCE_NAME; of these, only SYSTEM_VERSION
	 * and SYSTEM_PIC_VERSION are read or written in this class, holding the last installed app and
	 * image-package versions.
	 */
	public static final String SHARED_ACCOUNT = "account";
	public static final String SHARED_PWD = "password";
	public static final String SHARED_AUTOLOGIN = "autoLogin";
	public static final String SYSTEM_IP = "sysIp";
	public static final String SYSTEM_POST = "sysPost";
	public static final String SYSTEM_VERSION = "sysVersion";
	public static final String SYSTEM_PIC_VERSION = "sysPicVersion";
	public static final String SYSTEM_ADRESS = "sysAdress";

	public static final String PREFERENCE_NAME = "secrecy";

	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; ids with no case there
	 * (DIALOG_INFO, DIALOG_HELP, DIALOG_UPDATE_MSG) yield an empty plain Dialog.
	 */
	public static final int DIALOG_ERROR = 0;
	public static final int DIALOG_MSG = 1;
	public static final int DIALOG_PROGRESS = 2;
	public static final int DIALOG_INFO = 4;
	public static final int DIALOG_HELP = 5;
	public static final int DIALOG_UPDATE_MSG = 6;
	public static final int DIALOG_DOWNLOAD_MSG = 7;
	public static final int DIALOG_LOGIN_ERROR = 8;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 9;
	public static final int DIALOG_CHANGE_PASSWORD = 10;
	public static final int DIALOG_CHANGE_PASSWORD_ERR = 11;
	public static final int DIALOG_CHANGE_PASSWORD_SUCCESS = 12;
	public static final int DIALOG_CHANGE_PASSWORD_FAILURE = 13;
	/**
	 * Shares the value 13 with DIALOG_CHANGE_PASSWORD_FAILURE, but it is only used as the Handler
	 * message code in onParseResponse and responseHandler, so the two never meet.
	 */
	public static final int RESPONSE_NEW_INTERFACE = 13;
	/**
	 * Numbers handed to initData when onHttpResponse gets a success for request types 7 to 10; see
	 * the lookup there.
	 */
	public static final int RESPONSE_CHECK_NODE = 404;
	public static final int RESPONSE_CHECK_ROUTE = 406;
	public static final int RESPONSE_SEND_ROUT = 405;
	public static final int RESPONSE_GET_ROUTING_DATA = 303;

	public static final int GET_GISSIGN_SUCCESS = 1;
	public static final int SEND_GIS_SIGN_SUCCESS = 0;
	/**
	 * Set once by ChangeTitle and never cleared in this class.
	 */
	private boolean bSetTitle = false;

	private static final String TAG = "ManagerActivity";

	/**
	 * Pending dialog texts: the show methods write them right before posting showDialog, and
	 * onCreateDialog reads and then clears them.
	 */
	private String errorMsg = "Unkown Error";
	private String messageMsg = "请稍后.";
	private String progressMsg = "请稍后.";
	private String titleMsg = "";
	private String textButtonPositive;
	private String textButtonNeutral;
	private Drawable drbAlert;
	public static IOSSFunctionEngine ossFunctionEngine = null;
	public static ManagerEngineFactory factory = null;
	public static LinkedHashMap<String, String> cityListHasMap = new LinkedHashMap<String, String>();
	public static LinkedHashMap<String, String> columnMap = new LinkedHashMap<String, String>();
	/**
	 * Pending button listeners for the next dialog built; onCreateDialog nulls them after use, so
	 * a later dialog falls back to its default remove-dialog listener.
	 */
	private DialogInterface.OnClickListener clickButtonPositive;
	private DialogInterface.OnClickListener clickButtonNeutral;
	/**
	 * Whether back may cancel DIALOG_PROGRESS; set by showProgress(...).
	 */
	private boolean mDialogCancel;
	public List<FunItem> listFunItems = null;
	private static final int MAX_PROGRESS = 3;
	private static final int MENU_CHANGEACCOUNT = 0;
	protected static final int MENU_CHANGEPASSWORD = 1;
	private static final int MENU_EXITSYSTEM = 2;
	private static final int MENU_BACKSYSTEM = 3;

	/**
	 * Set in onHttpResponse from the version comparison; decides between clientUpdate and
	 * goSetRole.
	 */
	public boolean needUpdate = false;
	/**
	 * Baseline version: replaced in onCreate on first init, then by the stored SYSTEM_VERSION in
	 * onHttpResponse and insertLog.
	 */
	private String mOldVersion = "1.0.1";
	private String mNewVersion;
	private Drawable mIcon;
	/**
	 * Parsed from DataSource's force-update flag ("1" in any letter case means forced); chooses
	 * the dialog texts and whether declining finishes the current activity.
	 */
	private boolean mForceUpdate = false;
	/**
	 * The last dialog built by onCreateDialog; update_download_file drives its progress only when
	 * it is a ProgressDialog.
	 */
	private Dialog mDialog;
	/**
	 * Name of the downloaded APK, set by update_download_file and read later by the install click
	 * in notifyDownloadComplete, so both must derive the same save directory.
	 */
	private String mFileName;
	private Thread _downloadImagesUpdateThread;
	private Thread _downloadUpdateThread;
	/**
	 * Cancel request for the APK download loop; updateCancel sets it from the progress dialog's
	 * back key, and clientUpdate clears it before each new download thread starts.
	 */
	private boolean _bDownloadUpdateCancel;

	private String mNewPicVersion;
	private String mOldPicVersion;
	private String mPicVersionUrl;
	/**
	 * fileSize, FileName and downLoadFilePosition hold the content length, target name and bytes
	 * written so far for the current downFile call.
	 */
	private int fileSize;
	private String FileName;
	private int downLoadFilePosition;

	/**
	 * Runs for every activity that extends this class, but the block guarded by
	 * GlobalVariable.IS_INIT does the GPS registration, device and phone reads, JSON resource load
	 * and engine factory setup only once per process; any exception from these steps is logged by
	 * its message and the activity still starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {

			Log.startService();

			// initAPP runs on every creation, before the IS_INIT check.
			GlobalVariable.initAPP(this, this.getApplicationContext());

			if (!GlobalVariable.IS_INIT) {
				// 注册GPS
				GPSManager.getInstance().RegGPS();
				// 侦测手机分辨率
				this.getDeviceInfo();
				// 获得当前手机电话号码
				this.getPhoneNum();
				// These baselines are overwritten from the preference file when a login response
				// (type 110 or 111) arrives.
				mOldVersion = "1.0.3";
				mOldPicVersion = "1.0.0";
				// 加载数据文件
				Res.loadJsonData(GlobalVariable.currentCONTEXT);
				if (factory == null) {
					factory = ManagerEngineFactory.getInstance();
				}
				// Set last, so if an earlier step throws, the flag stays false and the next
				// activity creation retries the whole block.
				GlobalVariable.IS_INIT = true;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}

	/**
	 * 侦测手机分辨率
	 */
	public void getDeviceInfo() {
		// 得到屏幕的分辨率
		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		// Cached in GlobalVariable so other code can read the screen size without a Context;
		// DEVICE_WIDTH_DIP receives the physical horizontal dots per inch.
		GlobalVariable.DEVICE_HEIGHT = dm.heightPixels;
		GlobalVariable.DEVICE_WIDTH = dm.widthPixels;
		GlobalVariable.DEVICE_DENSITY = dm.density;
		GlobalVariable.DEVICE_WIDTH_DIP = dm.xdpi;
	}

	/*
	 * 获取当前手机电话号码;
	 */
	@SuppressWarnings("static-access")
	public void getPhoneNum() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		tm.getLine1Number();
		tm.getDeviceId();
		// Only the subscriber id is kept; it is stored in DataSource under both the phone number
		// and imis.
		String imis = tm.getSubscriberId();
		DataSource.getInstance().setPhoneNumber(imis);
		DataSource.getInstance().setImis(imis);

	}

	/**
	 * Empty hook for subclasses.
	 */
	public void showGisSign() {

	}

	/**
	 * Empty hook, called first in the login-success branches (types 110 and 111) of
	 * onHttpResponse, so a subclass can persist credentials before the version checks.
	 */
	public void SavePwd() {
	}

	/**
	 * http请求回调函数
	 */
	public void onHttpResponse(int type, int responseCode) {
		// Entry point for HTTP results: responseCode 0 means success and is dispatched on the
		// request type; any other code is mapped to an error string from Res.UIString and usually
		// shown through onHttpError, which also drops the progress dialog.
		Message msg = new Message();
		SharedPreferences prefs = getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);

		switch (responseCode) {
		case 0:
			switch (type) {
			// A type 1 success opens the sub-menu list.
			case 1:
				goSubMuneList();
				break;
			// Login success: compare the stored versions with the ones DataSource now holds, start
			// an image-package download in the background when it is newer, then either offer the
			// app update or continue to goSetRole. Both stored values default to 1.0.3 when
			// nothing is saved yet.
			case 110:
				SavePwd();
				// 读取上一次保存的版本信息,用于与当前版本相比
				mOldVersion = prefs.getString(SYSTEM_VERSION, "1.0.3");
				mOldPicVersion = prefs.getString(SYSTEM_PIC_VERSION, "1.0.3");

				mNewVersion = DataSource.getInstance().getEngineVersion();
				// A literal "null" text from DataSource is replaced by "1" before the comparison.
				if (mNewVersion.equals("null")) {
					mNewVersion = "1";
				}
				mForceUpdate = DataSource.getInstance().getForceUpdate()
						.equalsIgnoreCase("1");

				mNewPicVersion = DataSource.getInstance().getPic_version();
				if (mNewPicVersion.equals("null")) {
					mNewPicVersion = "1";
				}
				mPicVersionUrl = DataSource.getInstance().getPic_version_url();
				Log.i(TAG, "mPicVersionUrl  " + mPicVersionUrl);

				// The image package is fetched only when its version compares newer and a real
				// package name is present; picUdate runs on its own thread, so this branch
				// continues straight to the app-version check.
				if (SearchRunFormDetail.compareVersion(mNewPicVersion, mOldPicVersion) > 0
						&& !mPicVersionUrl.equals("null")) {
					picUdate();
				}

				// When either version is null the nulls decide: a missing stored version forces an
				// update, a missing new version forbids it, and the second check wins if both are
				// null.
				if (mOldVersion != null && mNewVersion != null) {
					if (SearchRunFormDetail.compareVersion(mNewVersion, mOldVersion) > 0)
						needUpdate = true;
				} else {
					if (mOldVersion == null)
						needUpdate = true;
					if (mNewVersion == null)
						needUpdate = false;
				}
				// Example: with a stored 1.0.3 and a server 1.0.4 for which compareVersion returns
				// a positive value, an OtherApkInfo with the new engine URL is built and the
				// update prompt opens with flag 0 (main app); otherwise navigation continues.
				if (needUpdate) {
					OtherApkInfo apkInfo = new OtherApkInfo();
					apkInfo.setUrl(DataSource.getInstance().getNewEngineUrl());
					clientUpdate(null, null, apkInfo, 0);// 0主App
				} else {
					// 跳转到下一页,可能是SetRole,也可能是MainLayout
					goSetRole();
				}
				break;
			// Same flow as type 110, except that the stored version is also pushed into
			// DataSource.setVersion before the app-version check.
			case 111:
				SavePwd();
				// 读取上一次保存的版本信息,用于与当前版本相比
				mOldVersion = prefs.getString(SYSTEM_VERSION, "1.0.3");
				mOldPicVersion = prefs.getString(SYSTEM_PIC_VERSION, "1.0.3");

				mNewVersion = DataSource.getInstance().getEngineVersion();
				if (mNewVersion.equals("null")) {
					mNewVersion = "1";
				}
				mForceUpdate = DataSource.getInstance().getForceUpdate()
						.equalsIgnoreCase("1");

				mNewPicVersion = DataSource.getInstance().getPic_version();
				if (mNewPicVersion.equals("null")) {
					mNewPicVersion = "1";
				}
				mPicVersionUrl = DataSource.getInstance().getPic_version_url();

				Log.i(TAG, "mOldVersion  " + mOldVersion + " mNewVersion "
						+ mNewVersion);

				if (SearchRunFormDetail.compareVersion(mNewPicVersion, mOldPicVersion) > 0
						&& !mPicVersionUrl.equals("null")) {
					picUdate();
				}
				DataSource.getInstance().setVersion(mOldVersion);
				if (mOldVersion != null && mNewVersion != null) {
					if (SearchRunFormDetail.compareVersion(mNewVersion, mOldVersion) > 0)
						needUpdate = true;
				} else {
					if (mOldVersion == null)
						needUpdate = true;
					if (mNewVersion == null)
						needUpdate = false;
				}
				if (needUpdate) {
					OtherApkInfo apkInfo = new OtherApkInfo();
					apkInfo.setUrl(DataSource.getInstance().getNewEngineUrl());
					clientUpdate(null, null, apkInfo, 0);// 0主App
				} else {
					// 跳转到下一页,可能是SetRole,也可能是MainLayout
					goSetRole();
				}
				break;

			// Result of the request sent by goSetRole when no job selection is needed: close its
			// progress dialog and open the home layout.
			case 112:
				this.removeDialog(DIALOG_PROGRESS);
				goHome();
				break;
			// Types 7 to 10 index into the array: 7 gives RESPONSE_GET_ROUTING_DATA (303), 8 gives
			// RESPONSE_CHECK_NODE (404), 9 gives RESPONSE_CHECK_ROUTE (406) and 10 gives
			// RESPONSE_SEND_ROUT (405), which is passed to the initData hook.
			case 7: case 8: case 9: case 10: initData(new int[] { RESPONSE_GET_ROUTING_DATA, RESPONSE_CHECK_NODE, RESPONSE_CHECK_ROUTE, RESPONSE_SEND_ROUT }[type - 7]); break;

			}

			break;

		case 1:
			// Type 11 is the password change sent by onSubmitBtn; its failure replaces the spinner
			// with the failure dialog on the UI thread, while code 1 for any other type shows the
			// plain error dialog.
			if (type == 11) {
				removeDialog(DIALOG_PROGRESS);
				runOnUiThread(new Runnable() {
					public void run() {
						showDialog(DIALOG_CHANGE_PASSWORD_FAILURE);
					}
				});

			} else
				showError(Res.UIString.ERR_TITLE, Res.UIString.error_001);

			break;

		case 2:
			onHttpError(Res.UIString.error_002);
			break;

		case 3:
			onHttpError(Res.UIString.error_003);

			break;

		case 4:
			onHttpError(Res.UIString.error_004);

			break;

		case 5:
			onHttpError(Res.UIString.error_005);

			break;
		case 6:
			onHttpError(Res.UIString.error_006);
			break;
		case 7:
			onHttpError(Res.UIString.error_007);
			break;
		case 8:
			onHttpError(Res.UIString.error_008);
			break;
		case 9:
			onHttpError(Res.UIString.error_009);
			break;
		case 10:
			onHttpError(Res.UIString.error_010);
			break;
		case 11:
			onHttpError(Res.UIString.error_011);
			break;
		// Code 12 shows its error and then jumps straight to the login screen, finishing this
		// activity.
		case 12:
			onHttpError(Res.UIString.error_025);
			goLogin();
			break;
		case 1001:
			onHttpError(Res.UIString.error_020);
			break;
		case 1002:
			onHttpError(Res.UIString.error_021);
			break;
		case 1003:
			onHttpError(Res.UIString.error_022);
			break;
		case 1004:
			onHttpError(Res.UIString.error_023);
			break;
		case 1005:
			onHttpError(Res.UIString.error_024);
			break;
		case 2001:
			onHttpError(Res.UIString.error_018);
			break;
		case 2002:
			onHttpError(Res.UIString.error_019);
			break;
		// Codes 2003 and 2004 use the auto-login dialog, whose OK button returns to the login
		// screen instead of staying here.
		case 2003:
			showAutoLoginErrorTag("自动登录提醒", Res.UIString.error_013);
			break;
		case 2004:
			showAutoLoginErrorTag("自动登录提醒", Res.UIString.error_014);
			break;
		case 2006:
			onHttpError(Res.UIString.error_015);
			break;
		case 2008:
			onHttpError(Res.UIString.error_016);
			break;
		case 2009:
			onHttpError(Res.UIString.error_017);
			break;
		}

	}

	/**
	 * 发送请求
	 * 
	 * @param nRequestId
	 *            请求的类型
	 * @param nTimeout
	 *            请求的超时时间
	 * @param objParams
	 *            请求的参数
	 */
	public void sendRequest(int nRequestId, int nTimeout, Map objParams) {
		// Each call builds a fresh HttpThread holding the parameter map and registers this
		// activity as its IHttpListener.
		HttpThread httpThread = new HttpThread(objParams);
		httpThread.setHttpListener(this);
		httpThread.sendHttpRequest(nRequestId, nTimeout, true);

	}

	/**
	 * 发送请求
	 * 
	 * @param json
	 *            http请求的JSON对象
	 * @param nRequestId
	 *            请求的类型
	 * @param nTimeout
	 *            请求的超时时间
	 */
	public void sendRequest(IJson json, int nRequestId, int nTimeout,
			String method) {

		// JSON variant: the IJson object supplies the request, and the method string is passed
		// through unchanged.
		HttpThread httpThread = new HttpThread();
		httpThread.setHttpListener(this);
		httpThread.sendHttpRequest(json, nRequestId, nTimeout, method);

	}

	/**
	 * 启动我的轨迹相关服务
	 */
	public void startSendGPS() {
		// setPackage limits the action to this app's own package, which keeps the service intent
		// explicit as startService requires on Android 5.0 and later.
		Intent serviceIntent = new Intent();
		serviceIntent.setAction("com.welvitor.android.manager.service.ACTION_TROCHOID");
		serviceIntent.setPackage(getPackageName());
		startService(serviceIntent);
	}

	/**
	 * 转到登录界面,可以自动登录
	 */
	public void goLogin() {
		// CLEAR_TOP plus finish removes this screen so the back key cannot return to it;
		// goSetRole, goHome and goSubMuneList follow the same pattern.
		Intent i = new Intent(this, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * 转到SETROLE
	 */
	public void goSetRole() {
		// With job selection enabled, the role screen opens; otherwise a spinner appears and
		// request 112 is sent, and its success in onHttpResponse removes that spinner and calls
		// goHome.
		if (GlobalVariable.isSelectJob) {
			Intent i = new Intent(this, SetRole.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		} else {
			showProgress();
			HttpThread setjobHttpThread = new HttpThread();
			setjobHttpThread.setHttpListener(this);

			setjobHttpThread.sendHttpRequest(112, 0L, true);
		}
	}

	/**
	 * 转到HOME界面
	 */
	public void goHome() {
		Intent i = new Intent(this, MainLayout.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * 转到子菜单列表界面
	 */
	public void goSubMuneList() {
		Intent i = new Intent(this, SubMuneActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	/**
	 * Empty hook for subclasses.
	 */
	public void doResourceSearch( int resType, String keyword, boolean clear){
		
	}

	/**
	 * 设置窗口的标题
	 * 
	 * @param strTitle
	 *            设置界面的标题
	 */
	public void setWindowTitle(String strTitle) {
		ChangeTitle(strTitle);
	}

	/**
	 * 标记标题已设置
	 * 
	 * @param strTitle
	 *            设置界面的标题
	 */
	public void ChangeTitle(String strTitle) {
		// Only flips bSetTitle; the title text itself is not used here.
		if (!bSetTitle) {
			bSetTitle = true;
		}
	}

	/**
	 * 图片包更新
	 */
	public void picUdate() {

		// Runs the download, the extraction and the preference write on one background thread so
		// the login flow goes on meanwhile; the saved SYSTEM_PIC_VERSION stops the same package
		// from being fetched on the next login.
		_downloadImagesUpdateThread = new Thread(new Runnable() {

			@Override
			public void run() {

				// 文件下载地址
				DataSource.getInstance();
				// The URL is the DataSource system address, then /MOBILE/imagesmob/, then the
				// package name taken from the login response.
				String _downurl = DataSource.getSysAdress() + "/MOBILE"
						+ "/imagesmob/" + mPicVersionUrl;
				// 文件保存路径
				String savePath = "";

				try {

					String status = android.os.Environment.MEDIA_MOUNTED;
					if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
						savePath = File.separator
								+ "sdcard"
								+ File.separator
								+ "ztepic"
								+ File.separator;

					} else {
						savePath = File.separator + "data" + File.separator
								+ "local" + File.separator + "tmp"
								+ File.separator;

					}

					// mkdirs creates the whole directory chain; its result is not checked, so a
					// failure surfaces later as an IOException from downFile.
					File file = new File(savePath);
					if (!file.exists()) {
						file.mkdirs();
					}

					// 调用方法开始下载
					downFile(_downurl, savePath, "imagesmob.zip");
					// 解压放置更新下来的图片
					Unzip(savePath + "imagesmob.zip", savePath);

					// Reached only when downFile returns normally; Unzip handles its own
					// exceptions and does not stop this write.
					SharedPreferences sharedata = getSharedPreferences(
							PREFERENCE_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedata.edit();
					editor.putString(SYSTEM_PIC_VERSION, mNewPicVersion);
					editor.commit();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		_downloadImagesUpdateThread.start();
	}

	/**
	 * 客户端升级
	 */
	public void clientUpdate(final String topage, final String method,
			final OtherApkInfo apkInfo, final int flag) {
		// The alert icon is decoded once and reused by every later update dialog.
		if (drbAlert == null)
			drbAlert = new BitmapDrawable(Res
					.loadImageResource("alert_icon"));
		// Any login spinner is removed so the update prompt is the only dialog on screen.
		this.removeDialog(DIALOG_PROGRESS);
		this.showUpdateMessage(
				(this.isForceUpdate()) ? Res.UIString.STR_FORCE_UPDATE
						: Res.UIString.STR_UNFORCE_UPDATE,

				GlobalVariable.UPDATE_Edition, drbAlert, Res.UIString.STR_UPDATE_NOW,
				new DialogInterface.OnClickListener() {
					// Start download: drop the older dialogs, post the horizontal progress dialog,
					// then start a new thread for update_download_file, clearing the cancel flag
					// before start so the loop does not stop at once.
					public void onClick(DialogInterface dialog, int which) {
						removeDialog(DIALOG_PROGRESS);
						removeDialog(DIALOG_DOWNLOAD_MSG);
						notifyDownloading();
						_downloadUpdateThread = new Thread(new Runnable() {

							public void run() {
								update_download_file(topage, method, apkInfo,
										flag);
							}
						});
						_bDownloadUpdateCancel = false;
						_downloadUpdateThread.start();
					}

				},
				(isForceUpdate()) ? Res.UIString.STR_UPDATE_EXIT : Res.UIString.STR_UPDATE_LATER,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Decline: flag 0 (main app) either finishes the current activity when the
						// update is forced or continues to goSetRole; flag 1 does nothing; any
						// other flag hands over to goOthereSystem.
						if (flag == 0) {// 主APP更新
							if (isForceUpdate()) {
								GlobalVariable.currentACTIVITY.finish();
							} else {
								goSetRole();
								removeDialog(DIALOG_DOWNLOAD_MSG);
							}
						} else if (flag == 1) {
							// flag 为 1 时不做处理
						} else {
							goOthereSystem(topage, method);
							removeDialog(DIALOG_DOWNLOAD_MSG);
						}
					}
				});

	}
	
	/**
	 * Empty hook; the update flow calls it for flags other than 0 and 1.
	 */
	public void goOthereSystem(String topage, String method) {
		
	}

	/**
	 * 客户端下载更新文件
	 */
	public void update_download_file(final String topage, final String method,
			final OtherApkInfo apkInfo, final int flag) {
		// Runs on the download thread: streams the APK to disk in chunks of up to 100 KB, mirrors
		// the progress in the current ProgressDialog, and ends in one of three ways: cancelled
		// (same navigation as declining the prompt), complete (notifyDownloadComplete) or failed
		// (notifyDownloadFail).
		String strUrl = "";
		FileOutputStream fos = null;
		try {
			int fileSizeRead = 0;
			int fileSizeTotal = 0;
			HttpURLConnection urlConnection;
			URL url;
			InputStream bis;

			// 文件保存路径
			String savePath = "";

			String status = android.os.Environment.MEDIA_MOUNTED;
			if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
				// getExternalFilesDir(null) is the app's own external files folder;
				// notifyDownloadComplete computes the same path to find the file to install.
				savePath = getExternalFilesDir(null) + File.separator;

			} else {
				savePath = File.separator + "data" + File.separator + "local"
						+ File.separator + "tmp" + File.separator;

			}
			DataSource.getInstance();
			// The APK is fetched from the system address under /MOBILE_YYW/download/ plus the name
			// carried by OtherApkInfo.
			strUrl = DataSource.getSysAdress() + "/MOBILE_YYW"
					+ "/download/" + apkInfo.getUrl();
			mFileName = strUrl.substring(strUrl.lastIndexOf('/') + 1)
					.trim();
			// Everything from the first underscore up to the last dot becomes M. Example:
			// app_2.3.apk gives the substring _2.3 and the result appM.apk. If no dot follows the
			// underscore, substring throws and the outer catch reports a failed download.
			if (mFileName.indexOf("_") >= 0) {
				String nFileName = mFileName.substring(
						mFileName.indexOf("_"),
						mFileName
								.lastIndexOf("."))
						.trim();
				mFileName = mFileName.replace(nFileName, "M");
			}

			fos = new FileOutputStream(savePath + mFileName);

			// 文件下载地址
			url = new URL(strUrl);
			urlConnection = HttpBase.openConnection(url);

			bis = urlConnection.getInputStream();

			// A missing length gives -1, and -1 / 1000 is 0 in integer division, so the bar
			// maximum becomes 0.
			fileSizeTotal = urlConnection.getContentLength();

			byte[] buffer = new byte[100 * 1024];
			int readNumber = 0;
			boolean isUpdateProgressDialog = false;

			if (mDialog != null && (mDialog instanceof ProgressDialog))
				isUpdateProgressDialog = true;

			// Progress is kept in thousands of bytes: a 2,500,000-byte file gives a maximum of
			// 2500 and reaches 2500 at the end.
			if (isUpdateProgressDialog)
				((ProgressDialog) mDialog).setMax(fileSizeTotal / 1000);

			// The cancel flag is checked after each read, so a cancel takes effect within one
			// chunk of up to 102,400 bytes; the partial file stays on disk.
			while ((readNumber = bis.read(buffer)) != -1
					&& (!_bDownloadUpdateCancel)) {

				fos.write(buffer, 0, readNumber);
				fileSizeRead += readNumber;

				if (isUpdateProgressDialog)
					((ProgressDialog) mDialog).setProgress(fileSizeRead / 1000);

				fos.flush();

			}// end while

			// The cancel path mirrors the decline button of clientUpdate; return skips the
			// completion dialog, and finally still closes the file.
			if (_bDownloadUpdateCancel == true) {
				this.removeDialog(DIALOG_DOWNLOAD_PROGRESS);
				this.removeDialog(DIALOG_DOWNLOAD_MSG);
				if (flag == 0) {
					if (isForceUpdate()) // 取消强制升级则强制退出当前应用
						GlobalVariable.currentACTIVITY.finish();
					else {
						goSetRole();

						this.removeDialog(DIALOG_DOWNLOAD_MSG);
					}
				} else if (flag == 1) {
					// flag 为 1 时不做处理
				} else {

					goOthereSystem(topage, method);
					this.removeDialog(DIALOG_DOWNLOAD_MSG);
				}
				return;
			}

			// Forces the bar to full before the progress dialog is removed.
			if (isUpdateProgressDialog)
				((ProgressDialog) mDialog).setProgress(fileSizeTotal / 1000);

			this.removeDialog(DIALOG_DOWNLOAD_PROGRESS);

			notifyDownloadComplete(topage, method, apkInfo, flag);
		} catch (Exception e) {
			// Any error, including a bad URL, a connection failure or the file-name parsing, lands
			// here: both update dialogs are removed and the failure dialog offers the same
			// navigation as declining.
			Log.e(getClass().getName(), "", e);
			this.removeDialog(DIALOG_DOWNLOAD_PROGRESS);
			this.removeDialog(DIALOG_DOWNLOAD_MSG);
			notifyDownloadFail(topage, method, flag);
		} finally {

			// Runs on success, cancel and failure alike, so the partly written file is always
			// closed.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("HttpReciever.onReceive", "", e);
				}
			}
		}// end finally
	}

	/**
	 * Blocking helper for picUdate: uses the given name when non-empty, otherwise the last URL
	 * segment (for .../a/b.zip that is b.zip), and writes to path plus that name in 1 KB reads.
	 */
	public void downFile(String url, String path, String name)
			throws IOException {
		// 如果传入时有名字，则使用此名字
		if (name != null && !"".equals(name))
			FileName = name;
		else {
			// 文件名称
			FileName = url.substring(url.lastIndexOf("/") + 1);
		}
		URL Url = new URL(url);
		URLConnection conn = Url.openConnection();

		conn.connect();

		InputStream is = conn.getInputStream();

		fileSize = conn.getContentLength(); // 根据响应获取文件大小

		// A missing or zero Content-Length aborts with a RuntimeException before any file is
		// created.
		if (fileSize <= 0)
			throw new RuntimeException("无法获知文件大小 ");

		if (is == null)
			throw new RuntimeException("无法获取文件");

		FileOutputStream FOS = new FileOutputStream(path + FileName);

		byte buf[] = new byte[1024];

		downLoadFilePosition = 0;

		// 写入到文件中
		do {
			// read returns -1 only at the end of the stream; each chunk is appended and counted in
			// downLoadFilePosition.
			int numread = is.read(buf);
			if (numread == -1) {
				break;
			}
			FOS.write(buf, 0, numread);
			downLoadFilePosition += numread; // 累计下载文件长度

		} while (true);
		// Close errors are ignored once the copy has finished.
		try {
			FOS.close();
			is.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Extracts every entry of zipFile into targetDir, which must end with a separator because
	 * entry names are appended directly, then schedules the archive for deletion through DelZip.
	 * An error on one entry is printed and the next entry is tried; an error opening the archive
	 * ends the whole extraction.
	 */
	public static void Unzip(String zipFile, String targetDir) {
		// 1 MiB (1,048,576 bytes) is used both for the read array allocated per entry and for the
		// output buffer.
		int BUFFER = 1048576;
		String strEntry; // 保存每个zip的条目名称

		try {
			BufferedOutputStream dest = null; // 缓冲输出流
			FileInputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(
					new BufferedInputStream(fis));
			ZipEntry entry; // 每个zip条目的实例

			while ((entry = zis.getNextEntry()) != null) {

				try {
					int count;
					byte data[] = new byte[BUFFER];
					strEntry = entry.getName();

					// Example for targetDir /sdcard/pics/: entry img/a.png resolves to
					// /sdcard/pics/img/a.png and is kept, while ../a.png resolves to /sdcard/a.png
					// and is skipped; the appended separator also rejects a sibling such as
					// /sdcard/pics2.
					File entryFile = new File(targetDir + strEntry);
					// 跳过解压目标目录之外的条目
					if (!entryFile.getCanonicalPath().startsWith(
							new File(targetDir).getCanonicalPath()
									+ File.separator)) {
						continue;
					}
					// Parent folders are created for nested entries; the stream for each file is
					// flushed and closed before the next entry.
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(fos, BUFFER);
					// ZipInputStream.read stops at the end of the current entry, so this copies
					// exactly one entry.
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			zis.close();
			// DelZip is called only after a normal pass over the archive.
			DelZip();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除zip包
	 */
	private static void DelZip() {

		// Rebuilds the image save path on its own rather than taking a parameter, so it must stay
		// in step with the path in picUdate; deleteOnExit removes imagesmob.zip only when the VM
		// ends, not right away.
		String savePath = "";
		String status = android.os.Environment.MEDIA_MOUNTED;
		if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
			savePath = File.separator + "sdcard" + File.separator + "ztepic"
					+ File.separator;
		} else {
			savePath = File.separator + "data" + File.separator + "local"
					+ File.separator + "tmp" + File.separator;

		}

		File f = new File(savePath + "/imagesmob.zip");
		f.deleteOnExit();

	}

	/**
	 * Shows the horizontal download dialog with the downloading text as title; with a null
	 * listener no button is added.
	 */
	protected void notifyDownloading() {
		this.showDowloadProgress(Res.UIString.STR_UPDATE_DOWNLOADING, null, null, null);

	}

	/**
	 * Called from the download thread; showUpdateMessage posts the dialog to the UI thread.
	 */
	protected void notifyDownloadComplete(final String topage,
			final String method, final OtherApkInfo apkInfo, final int flag) {
		if (drbAlert == null)
			drbAlert = new BitmapDrawable(Res
					.loadImageResource("alert_icon"));
		this.showUpdateMessage(Res.UIString.STR_DOWNLOAD_COMPLETE, null, drbAlert,
				Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Install: recompute the save folder used by update_download_file, hand
						// the APK to Utilities.installApk, then record the new version: the main
						// app under SYSTEM_VERSION, another system app under its sysCode key with
						// its own version.
						String savePath = "";
						String status = android.os.Environment.MEDIA_MOUNTED;
						if (status
								.equals(android.os.Environment.MEDIA_MOUNTED)) {
							savePath = getExternalFilesDir(null) + File.separator;

						} else {
							savePath = File.separator + "data" + File.separator
									+ "local" + File.separator + "tmp"
									+ File.separator;

						}
						Utilities.installApk(savePath + mFileName,
								GlobalVariable.currentACTIVITY);
						if (flag == 0) {
							// 保存新版本号
							SharedPreferences sharedata = getSharedPreferences(
									PREFERENCE_NAME, Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedata.edit();
							editor.putString(SYSTEM_VERSION, mNewVersion);
							editor.commit();
						} else {// 系统APP

							SharedPreferences sharedata = getSharedPreferences(
									PREFERENCE_NAME, Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedata.edit();
							editor.putString(apkInfo.getSysCode(),
									apkInfo.getVersion());
							editor.commit();
						}

					}
				}, Res.UIString.STR_CANCEL, new DialogInterface.OnClickListener() {

					// Cancel after a finished download follows the same flag rules as declining
					// the first prompt.
					public void onClick(DialogInterface arg0, int arg1) {
						if (flag == 0) {
							if (isForceUpdate()) // 取消强制升级则强制退出当前应用
								GlobalVariable.currentACTIVITY.finish();
							else {
								goSetRole();
								removeDialog(DIALOG_DOWNLOAD_MSG);
							}
						} else if (flag == 1) {
							// flag 为 1 时不做处理
						} else {

							goOthereSystem(topage, method);
							removeDialog(DIALOG_DOWNLOAD_MSG);
						}
					}
				});
	}

	/**
	 * The failure dialog has only an OK button; it removes the progress dialog and then navigates
	 * by flag like a decline.
	 */
	protected void notifyDownloadFail(final String to_page,
			final String method, final int flag) {
		if (drbAlert == null)
			drbAlert = new BitmapDrawable(Res
					.loadImageResource("alert_icon"));
		this.showUpdateMessage(Res.UIString.ERR_TITLE, Res.UIString.STR_DOWNLOAD_FAIL, drbAlert,
				Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						removeDialog(DIALOG_DOWNLOAD_PROGRESS);
						if (flag == 0) {
							if (isForceUpdate()) {
								// 取消强制升级则强制退出当前应用
								GlobalVariable.currentACTIVITY.finish();
							} else {
								goSetRole();
								removeDialog(DIALOG_DOWNLOAD_MSG);
							}
						} else if (flag == 1) {
							// flag 为 1 时不做处理
						} else {

							goOthereSystem(to_page, method);
							removeDialog(DIALOG_DOWNLOAD_MSG);
						}
					}
				}, null, null);

	}

	/**
	 * 显示下载的进度条
	 * 
	 * @param title
	 *            进度条的标题
	 * @param progress
	 *            进度条显示的信息
	 * @param positiveBtntxt
	 *            确认按钮的名称
	 * @param positiveClickListener
	 *            确认按钮的点击事件
	 */
	public void showDowloadProgress(String title, String progress,
			String positiveBtntxt,
			DialogInterface.OnClickListener positiveClickListener) {
		// Fields are written before the post so onCreateDialog, running later on the UI thread,
		// sees them; nothing is posted if the activity is finishing.
		progressMsg = progress;
		titleMsg = title;
		textButtonPositive = positiveBtntxt;
		clickButtonPositive = positiveClickListener;
		if (!ManagerActivity.this.isFinishing()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showDialog(DIALOG_DOWNLOAD_PROGRESS);
				}
			});
		}

	}

	/**
	 * 是否强制更新
	 * 
	 * @return 是否强制更新:true,是;false,否
	 */
	public boolean isForceUpdate() {
		return mForceUpdate;
	}

	/**
	 * Android calls this only when no dialog with this id is cached; that is why callers use
	 * removeDialog before showing new text, and why most cases null the pending fields after
	 * reading them.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Fallback returned for ids without a case.
		Dialog dialog = new Dialog(this);

		switch (id) {
		case DIALOG_ERROR:
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
			mBuilder.setMessage(errorMsg);
			mBuilder.setTitle(titleMsg);

			mBuilder.setNeutralButton(Res.UIString.STR_OK,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ManagerActivity.this.removeDialog(DIALOG_MSG);
						}
					});
			// Cleared after use, so the next error must supply fresh text.
			errorMsg = null;
			titleMsg = null;

			dialog = mBuilder.create();

			break;
		case DIALOG_MSG:

			AlertDialog.Builder mBuilder2 = new AlertDialog.Builder(this);
			mBuilder2.setMessage(messageMsg);
			mBuilder2.setTitle(titleMsg);
			mBuilder2.setCancelable(false);
			// Without a supplied listener the button just removes DIALOG_MSG.
			if (clickButtonPositive == null) {
				mBuilder2.setPositiveButton(textButtonPositive,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ManagerActivity.this.removeDialog(DIALOG_MSG);
							}
						});
			} else
				mBuilder2.setPositiveButton(textButtonPositive,
						clickButtonPositive);

			clickButtonPositive = null;

			if (clickButtonNeutral == null) {
				mBuilder2.setNeutralButton(textButtonNeutral,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ManagerActivity.this.removeDialog(DIALOG_MSG);
							}
						});
			} else
				mBuilder2.setNeutralButton(textButtonNeutral,
						clickButtonNeutral);

			clickButtonNeutral = null;
			messageMsg = null;
			titleMsg = null;

			dialog = mBuilder2.create();

			break;
		case DIALOG_PROGRESS:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage(progressMsg);
			// mDialogCancel decides whether the back key may dismiss the spinner; showProgress()
			// passes false.
			dialog.setCancelable(mDialogCancel);
			dialog.setTitle(titleMsg);
			if (clickButtonPositive != null) {
				((ProgressDialog) dialog).setButton(textButtonPositive,
						clickButtonPositive);
			}
			titleMsg = null;
			progressMsg = null;
			clickButtonPositive = null;
			// Reset to a single space for the next dialog that reads it.
			textButtonPositive = " ";

			break;

		case DIALOG_UPDATE_MSG:
			break;

		case DIALOG_DOWNLOAD_PROGRESS:
			// The back key is overridden to request cancellation through updateCancel instead of
			// dismissing; the download loop then stops and removes this dialog itself.
			ProgressDialog progressDialog = new ProgressDialog(this) {
				@Override
				public void onBackPressed() {
					Log.e("DialogProgress", "Progress dialog CANCEL");
					updateCancel();
				}
			};
			progressDialog.setMessage(progressMsg);
			progressDialog.setTitle(titleMsg);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Starts at 0 of 100; update_download_file later sets the maximum to the file size in
			// thousands of bytes when this dialog is mDialog.
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			if (clickButtonPositive != null) {
				progressDialog.setButton(textButtonPositive, clickButtonPositive);
			}
			titleMsg = null;
			progressMsg = null;
			clickButtonPositive = null;
			textButtonPositive = " ";
			dialog = progressDialog;

			break;
		case DIALOG_DOWNLOAD_MSG:

			AlertDialog.Builder mBuilder4 = new AlertDialog.Builder(this);
			mBuilder4.setMessage(messageMsg);
			mBuilder4.setTitle(titleMsg);
			mIcon = null;
			if (clickButtonPositive == null) {
				mBuilder4.setPositiveButton(textButtonPositive,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ManagerActivity.this.removeDialog(DIALOG_MSG);
							}
						});
			} else
				mBuilder4.setPositiveButton(textButtonPositive,
						clickButtonPositive);

			clickButtonPositive = null;

			if (clickButtonNeutral == null) {
				mBuilder4.setNeutralButton(textButtonNeutral,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ManagerActivity.this.removeDialog(DIALOG_MSG);
							}
						});
			} else
				mBuilder4.setNeutralButton(textButtonNeutral,
						clickButtonNeutral);

			clickButtonNeutral = null;
			messageMsg = null;
			titleMsg = null;
			mIcon = null;
			dialog = mBuilder4.create();

			break;
		// Shared by showLoginError, showErrorTag, showAutoLoginErrorTag and onHttpError; the OK
		// action comes from clickButtonPositive and differs per caller.
		case DIALOG_LOGIN_ERROR:
			AlertDialog.Builder mBuilder5 = new AlertDialog.Builder(this);
			mBuilder5.setMessage(errorMsg);
			mBuilder5.setTitle(titleMsg);

			if (clickButtonPositive == null) {
				mBuilder5.setPositiveButton(textButtonPositive,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ManagerActivity.this.removeDialog(DIALOG_MSG);
							}
						});
			} else
				mBuilder5.setPositiveButton(textButtonPositive,
						clickButtonPositive);
			clickButtonPositive = null;
			textButtonPositive = null;
			errorMsg = null;
			titleMsg = null;

			dialog = mBuilder5.create();

			break;

		case DIALOG_CHANGE_PASSWORD:
			// This local LayoutInflater shadows the static field factory within the switch; the
			// next case reuses it.
			LayoutInflater factory = LayoutInflater.from(this);
			final View changePasswordView = factory.inflate(
					R.layout.change_pwd_dialog, null);
			// The EditText fields stored here are what onSubmitBtn and onResetBtn read, so those
			// buttons only work after this dialog has been created.
			oldPassword = (EditText) changePasswordView
					.findViewById(R.id.old_pwd_edit);
			newPassword = (EditText) changePasswordView
					.findViewById(R.id.new_pwd_edit);
			confirmPassword = (EditText) changePasswordView
					.findViewById(R.id.confirm_pwd_edit);

			// Also kept in the field dialog so onCancelBtn can dismiss it.
			this.dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.mod_title)
					.setView(changePasswordView).create();
			dialog = this.dialog;
			break;

		case DIALOG_CHANGE_PASSWORD_ERR:
			factory = LayoutInflater.from(this);
			final View commonDialogView = factory.inflate(
					R.layout.common_dialog, null);

			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.mod_error_title).setView(commonDialogView)
					.create();

			break;

		case DIALOG_CHANGE_PASSWORD_SUCCESS:
			AlertDialog.Builder builderSuccess = new AlertDialog.Builder(this);
			TextView successTip = new TextView(this);
			successTip.setText(R.string.mod_success_tip);
			dialog = builderSuccess.setTitle(R.string.mod_success_title)
					.setPositiveButton(R.string.report_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// After a successful change, OK returns to the login screen
									// and finishes this activity.
									Intent i = new Intent(
											ManagerActivity.this,
											LoginActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
									finish();
								}
							}).setView(successTip).create();
			break;

		case DIALOG_CHANGE_PASSWORD_FAILURE:
			AlertDialog.Builder builderFailure = new AlertDialog.Builder(this);
			TextView failureTip = new TextView(this);
			failureTip.setText(R.string.mod_error_tip);
			dialog = builderFailure.setTitle(R.string.mod_error_title)
					.setPositiveButton(R.string.report_ok, null)
					.setView(failureTip).create();
			break;
		}
		// Records the newest dialog; update_download_file checks it for a ProgressDialog.
		mDialog = dialog;
		return dialog;
	}

	/**
	 * Only raises the flag while the download thread is alive; the thread notices it at its next
	 * loop check.
	 */
	protected void updateCancel() {
		if (_downloadUpdateThread != null && _downloadUpdateThread.isAlive())
			_bDownloadUpdateCancel = true;

	}

	/**
	 * 设置更新状态下弹出框的提示
	 * 
	 * @param title
	 *            提示标题
	 * @param msg
	 *            提示信息
	 * @param icon
	 *            提示图标
	 * @param positiveBtntxt
	 *            确认按钮名称
	 * @param positiveClickListener
	 *            确认按钮的点击事件
	 * @param neutralBtntxt
	 *            取消按钮的名称
	 * @param neutralClickListener
	 *            取消按钮的点击事件
	 */
	public void showUpdateMessage(String title, String msg, Drawable icon,
			String positiveBtntxt,
			DialogInterface.OnClickListener positiveClickListener,
			String neutralBtntxt,
			DialogInterface.OnClickListener neutralClickListener) {
		// Both buttons feed DIALOG_DOWNLOAD_MSG, where a null listener falls back to one that
		// removes DIALOG_MSG; callable from the download thread because showDialog is posted to
		// the UI thread.
		messageMsg = msg;
		titleMsg = title;
		textButtonPositive = positiveBtntxt;
		textButtonNeutral = neutralBtntxt;
		clickButtonPositive = positiveClickListener;
		clickButtonNeutral = neutralClickListener;
		mIcon = icon;
		if (!ManagerActivity.this.isFinishing()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showDialog(DIALOG_DOWNLOAD_MSG);
				}
			});
		}

	}

	/**
	 * 显示一个简单的提示
	 * 
	 * @param info
	 *            提示信息 例如：showLoginToast(Res. UIString.error_001)
	 */
	public void showLoginToast(String info) {
		// Null or empty text shows nothing; the toast uses the global current context rather than
		// this activity.
		if(info==null||info.equals(""))return;
		Toast toast = Toast.makeText(GlobalVariable.currentCONTEXT, info,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Behaves exactly like showLoginToast.
	 */
	public void showHitToast(String info) {
		if(info==null||info.equals(""))return;
		Toast toast = Toast.makeText(GlobalVariable.currentCONTEXT, info,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@SuppressLint("ResourceAsColor")
    public void showToast(String info) {
		if(info==null||info.equals(""))return;
		// Sizes come from SetDip3, a percentage of screen width: on a 1080-pixel-wide screen the
		// params are 216 by 108, and the toast sits 108 from the left and 216 from the bottom.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				SetDip3(20), SetDip3(10));
		LinearLayout layout = new LinearLayout(GlobalVariable.currentCONTEXT);
		layout.setBackgroundResource(R.drawable.popup);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(lps);
		// Blank TextViews are added above and below the message inside the popup background.
		TextView text1 = new TextView(GlobalVariable.currentCONTEXT);
		layout.addView(text1);
		TextView text = new TextView(GlobalVariable.currentCONTEXT);
		text.setText(info);
		text.setTextColor(R.color.transparent);
		layout.addView(text);
		TextView text2 = new TextView(GlobalVariable.currentCONTEXT);
		layout.addView(text2);
		Toast toast = new Toast(GlobalVariable.currentCONTEXT);
		toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, SetDip3(10),
				SetDip3(20));
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * 显示登录错误信息，确认后关闭当前界面
	 * 
	 * @param title
	 *            错误的标题
	 * @param error
	 *            具体的错误信息
	 */
	public void showLoginError(String title, String error) {
		// Removes the spinner first; OK here also finishes this activity, unlike showErrorTag.
		removeDialog(DIALOG_PROGRESS);
		errorMsg = error;
		titleMsg = title;
		textButtonPositive = Res.UIString.STR_OK;
		clickButtonPositive = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ManagerActivity.this.removeDialog(DIALOG_LOGIN_ERROR);
				ManagerActivity.this.finish();
			}
		};
		if (!ManagerActivity.this.isFinishing()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showDialog(DIALOG_LOGIN_ERROR);
				}
			});
		}

	}

	public void showInfo(String title, String msg, Drawable icon,
			String positiveBtntxt,
			DialogInterface.OnClickListener positiveClickListener) {
		// Fills the message fields and posts DIALOG_MSG, which the back key cannot cancel because
		// onCreateDialog sets it not cancelable.
		messageMsg = msg;
		titleMsg = title;
		textButtonPositive = positiveBtntxt;
		clickButtonPositive = positiveClickListener;
		mIcon = icon;
		if (!ManagerActivity.this.isFinishing()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showDialog(DIALOG_MSG);
				}
			});
		}

	}

	public void showProgress(String title, String progress,
			String positiveBtntxt,
			DialogInterface.OnClickListener positiveClickListener,
			boolean cancelable) {
		// Spinner variant: the same fields feed DIALOG_PROGRESS, including whether back may cancel
		// it.
		progressMsg = progress;
		titleMsg = title;
		mDialogCancel = cancelable;
		textButtonPositive = positiveBtntxt;
		clickButtonPositive = positiveClickListener;
		if (!ManagerActivity.this.isFinishing()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showDialog(DIALOG_PROGRESS);
				}
			});
		}
	}

	public void showProgress() {
		// Default spinner used by goSetRole: not cancelable by back, with a cancel button that
		// only removes the dialog and leaves the request running.
		showProgress("正在处理.", "请稍后.", "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ManagerActivity.this.removeDialog(DIALOG_PROGRESS);
					}
				}, false);
	}

	/**
	 * 在http访问网络返回错误信息后，显示错误
	 * 
	 * @param error
	 *            具体的错误信息
	 */
	public void onHttpError(String error) {
		// Used for most nonzero result codes; the title is always ERR_TITLE.
		removeDialog(DIALOG_PROGRESS);
		showErrorTag(Res.UIString.ERR_TITLE, error);
	}

	public void onHttpError(String title, String error) {
		removeDialog(DIALOG_PROGRESS);
		showErrorTag(title, error);

	}

	/**
	 * 显示错误信息
	 * 
	 * @param title
	 *            错误的标题
	 * @param error
	 *            具体的错误信息
	 */
	public void showErrorTag(String title, String error) {
		// OK just closes the error; the user stays on this screen.
		removeDialog(DIALOG_PROGRESS);
		errorMsg = error;
		titleMsg = title;
		textButtonPositive = Res.UIString.STR_OK;
		clickButtonPositive = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ManagerActivity.this.removeDialog(DIALOG_LOGIN_ERROR);
			}
		};
		if (!ManagerActivity.this.isFinishing()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showDialog(DIALOG_LOGIN_ERROR);
				}
			});
		}

	}

	/**
	 * 显示第一次自动登陆错误信息
	 * 
	 * @param title
	 *            错误的标题
	 * @param error
	 *            具体的错误信息
	 */
	public void showAutoLoginErrorTag(String title, String error) {
		// OK goes back to the login screen through goLogin.
		removeDialog(DIALOG_PROGRESS);
		errorMsg = error;
		titleMsg = title;
		textButtonPositive = Res.UIString.STR_OK;
		clickButtonPositive = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ManagerActivity.this.removeDialog(DIALOG_LOGIN_ERROR);
				ManagerActivity.this.goLogin();
			}
		};
		if (!ManagerActivity.this.isFinishing()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showDialog(DIALOG_LOGIN_ERROR);
				}
			});
		}

	}

	/**
	 * Plain DIALOG_ERROR; unlike the others it does not remove the spinner first.
	 */
	public void showError(String title, String error) {
		errorMsg = error;
		titleMsg = title;
		if (!ManagerActivity.this.isFinishing()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showDialog(DIALOG_ERROR);
				}
			});
		}

	}

	/**
	 * 当点击按钮后，执行的方法
	 * 
	 * @param v
	 *            点击的按钮
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only the change-account item is added, and not on the login screen; the check uses
		// GlobalVariable.currentACTIVITY rather than this activity.
		Activity obj = GlobalVariable.currentACTIVITY;
		if (!obj.getClass().equals(LoginActivity.class)) {
			Log.i(TAG, "obj---> " + obj);
			menu.add(0, MENU_CHANGEACCOUNT, 1, R.string.change_account)
					.setIcon(android.R.drawable.ic_menu_compass);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Changing account stops the push service first, then clears back to the login screen.
		case MENU_CHANGEACCOUNT: {
			stopPushService();
			Intent i = new Intent(this, LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();

			break;
		}

		// The exit and back items open their screens without finishing this one.
		case MENU_EXITSYSTEM: {
			Intent i = new Intent(this, ApkInfoAcivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		}
		case MENU_BACKSYSTEM: {
			Intent i = new Intent(this, GroupListManager.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		}

		}
		return true;
	}

	public void Exit() {
		// After confirmation it stops the push service, finishes, and calls System.exit(0), which
		// ends the whole process, including any running download threads.
		new AlertDialog.Builder(this)
				.setTitle(Res.UIString.STR_WELVITOR_TITLE)
				.setMessage(Res.UIString.STR_IS_EXIT)
				.setPositiveButton(Res.UIString.STR_OK,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								stopPushService();
								ManagerActivity.this
										.runOnUiThread(new Runnable() {
											public void run() {
											}
										});
								ManagerActivity.this.finish();
								System.exit(0);
							}
						}).setNegativeButton(Res.UIString.STR_CANCEL, null).show();
	}

	/**
	 * 向服务器提交客户端版本及系统code信息
	 */
	public void insertLog() {
		// The loop runs exactly once: the counter starts at 1, drops to 0 before the first pass,
		// then to -1 and stops.
		int mResponcecount = 1;
		for (--mResponcecount; mResponcecount >= 0; --mResponcecount)
			try {
				// Maps MOBILE and every key of GlobalVariable.sysCodeMap to itself; for example,
				// keys A and B give {"MOBILE":"MOBILE","A":"A","B":"B"}.
				JSONObject sysCodeJson = new JSONObject();// 系统code集合(json数据)
				sysCodeJson.put("MOBILE", "MOBILE");
				Map<String, String> map = GlobalVariable.sysCodeMap;

				Set<String> set = map.keySet();
				for (Iterator<String> it = set.iterator(); it.hasNext();) {
					String key = it.next();
					sysCodeJson.put(key, key);
				}

				SharedPreferences sharedata = getSharedPreferences(
						PREFERENCE_NAME, Context.MODE_PRIVATE);

				// Reports the stored app version, or 1.0.0 when none is saved.
				mOldVersion = sharedata.getString(SYSTEM_VERSION, "1.0.0");

				Map<String, String> passMap = new HashMap<String, String>();
				JSONObject jsonData = new JSONObject();
				jsonData.put("updateType", "1");
				jsonData.put("staffId", DataSource.getInstance().getStaffId());
				jsonData.put("version", mOldVersion);
				jsonData.put("sysCodeMap", sysCodeJson.toString());

				// The whole JSON payload travels as one form field named params.
				passMap.put("params", jsonData.toString());

				HttpBase.postRequest(
						DataSource.getInstance().getSysAdress()
								+ "/MOBILE_YYW/rest/mobileService/updatemob",
						passMap, "POST", null);
				// Cleared only after the post returns, so the same codes are not reported twice;
				// any exception skips the clear and is swallowed.
				GlobalVariable.sysCodeMap.clear();

			} catch (Exception e) {

			}
	}// END INSERTLOG

	/**
	 * Default request hooks return null; subclasses supply the data.
	 */
	public Map getRequestData(int requestId, String method) {
		return null;
	}

	public String getRequestContent(int requestId) {
		return null;
	}

	public void onParseResponse(int requestId, String response) {
		// 交给主线程的Handler解析响应
		Message msg = Message.obtain(responseHandler, RESPONSE_NEW_INTERFACE,
				requestId, 0, response);
		responseHandler.sendMessage(msg);
	}

	public boolean parseResponse(int requestId, String response) {
		// Reads the numeric result field: 0 returns false and shows nothing, each known nonzero
		// code shows its error, and an unknown code or unparsable JSON shows a dialog whose OK
		// finishes this activity. Example: {"result":"2"} shows error_002 and returns true.
		boolean isJson = true;
		try {
			JSONObject jsonObj = new JSONObject(response);

			String result = jsonObj.getString("result");
			int nResult = Integer.parseInt(result);

			switch (nResult) {
			case 0:
				isJson = false;
				break;

			case 1:
				showError(Res.UIString.ERR_TITLE, Res.UIString.error_001);
				break;
			case 2:
				onHttpError(Res.UIString.error_002);
				break;
			case 3:
				onHttpError(Res.UIString.error_003);
				break;
			case 4:
				onHttpError(Res.UIString.error_004);
				break;
			case 5:
				onHttpError(Res.UIString.error_005);
				break;
			case 6:
				onHttpError(Res.UIString.error_006);
				break;
			case 7:
				onHttpError(Res.UIString.error_007);
				break;
			case 8:
				onHttpError(Res.UIString.error_008);
				break;
			case 9:
				onHttpError(Res.UIString.error_009);
				break;
			case 10:
				onHttpError(Res.UIString.error_010);
				break;
			case 11:
				onHttpError(Res.UIString.error_011);
				break;
			case 1001:
				onHttpError(Res.UIString.error_020);
				break;
			case 1002:
				onHttpError(Res.UIString.error_021);
				break;
			case 1003:
				onHttpError(Res.UIString.error_022);
				break;
			case 1004:
				onHttpError(Res.UIString.error_023);
				break;
			case 1005:
				onHttpError(Res.UIString.error_024);
				break;

			case 2001:
				onHttpError(Res.UIString.error_018);
				break;
			case 2002:
				onHttpError(Res.UIString.error_019);
				break;
			// Unlike onHttpResponse, codes 2003 and 2004 here show a plain error instead of the
			// auto-login dialog.
			case 2003:
				onHttpError(Res.UIString.error_013);
				break;
			case 2004:
				onHttpError(Res.UIString.error_014);
				break;
			case 2006:
				onHttpError(Res.UIString.error_015);
				break;
			case 2008:
				onHttpError(Res.UIString.error_016);
				break;
			case 2009:
				onHttpError(Res.UIString.error_017);
				break;

			default: {
				showLoginError(Res.UIString.ERR_TITLE, "未知错误");
				break;
			}
			}
		} catch (JSONException e) {
			showLoginError(Res.UIString.ERR_TITLE, "未知错误");
			e.printStackTrace();
		}

		return isJson;
	}

	/**
	 * 初始化数据操作
	 * 
	 * @param nType
	 *            数据初始化操作的类型
	 */

	public void initData(int nType) {

	}

	/**
	 * 判断程序包是否安装
	 * 
	 * @param package_name
	 *            包的位置名字
	 * @return 程序包是否安装:true,是;false,否
	 */
    public boolean isPkgInstalled(Context ctx, String package_name) {
		// 创建包管理者对象
		PackageManager pm = ctx.getPackageManager();
		// getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
		// false.
		try {
			// 获取指定包名的应用程序 成功 说明安装该应用程序 失败就说明 没有安装该应用程序
			pm.getPackageInfo(package_name, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// 程序抛出异常 说明该包名不存在
			return false;
		}
	}

	/**
	 * 分辨率换算函数
	 */
	public int SetPx(int pixels) {
		// With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so this rounds pixels
		// to itself.
		Resources r = this.getResources();
		float setDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				pixels, r.getDisplayMetrics());
		int intPx = Math.round(setDip);
		return intPx;
	}

	/**
	 * Converts dp to px: 10 at density 3.0 gives 30.
	 */
	public int SetDip(int pixels) {
		Resources r = this.getResources();
		float sDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				pixels, r.getDisplayMetrics());
		int intDIP = Math.round(sDip);
		return intDIP;
	}

	/**
	 * Percentage of screen width: 20 on a 720-pixel-wide screen gives 144; integer math truncates.
	 */
	public int SetDip3(int pixels) {
		// 按屏幕宽度的百分比换算
		int sensity = this.getResources().getDisplayMetrics().widthPixels;
		int intDIP = pixels * sensity / 100;
		return intDIP;
	}

	/**
	 * Divides by density and adds 0.5 before rounding: 300 at density 2.0 gives 150.5, rounded to
	 * 151.
	 */
	public int SetWidthDip(int pixels) {

		Resources r = this.getResources();
		float sensity = r.getDisplayMetrics().density;
		int intDIP = Math.round((pixels / sensity) + 0.5f);
		return intDIP;
	}

	/**
	 * Same as SetWidthDip, plus a fixed 100 when density is above 1: 300 at 2.0 gives 251, while
	 * at density 1.0 it gives 301.
	 */
	public int SetWidthDip2(int pixels) {
		float sensity = this.getResources().getDisplayMetrics().density;
		int intDIP = Math.round((pixels / sensity) + 0.5f);
		if (sensity > 1)
			intDIP = intDIP + 100;
		return intDIP;
	}

	/**
	 * Same as SetWidthDip2 but with 190 added: 300 at density 2.0 gives 341.
	 */
	public int SetWidthDip3(int pixels) {
		float sensity = this.getResources().getDisplayMetrics().density;
		int intDIP = Math.round((pixels / sensity) + 0.5f);
		if (sensity > 1)
			intDIP = intDIP + 190;
		return intDIP;
	}

	/**
	 * 事件处理
	 * 
	 * @param v
	 */
	public void onSubmitBtn(View v) {
		// Precondition: DIALOG_CHANGE_PASSWORD has been created, since the EditText fields are
		// filled there. Mismatched new and confirm values or an empty old password show the error
		// dialog; otherwise request 11 goes out with timeout 700 and a spinner, and a code-1 reply
		// opens the failure dialog.
		String newPwd = newPassword.getText().toString().trim();
		String confirmPwd = confirmPassword.getText().toString().trim();
		String oldPwd = oldPassword.getText().toString().trim();
		if (!newPwd.equals(confirmPwd) || oldPwd.equals("")) {
			showDialog(this.DIALOG_CHANGE_PASSWORD_ERR);
		} else {
			removeDialog(this.DIALOG_CHANGE_PASSWORD);
			Map map = new HashMap();
			map.put("oldpassword", oldPwd);
			map.put("newpassword", newPwd);
			this.sendRequest(11, 700, map);
			showDialog(DIALOG_PROGRESS);
		}

	}

	public void onResetBtn(View v) {
		// Clears all three fields to the common empty-string resource.
		oldPassword.setText(R.string.common_null_string);
		newPassword.setText(R.string.common_null_string);
		confirmPassword.setText(R.string.common_null_string);

	}

	public void onCancelBtn(View v) {
		// dialog is the change-password dialog kept by onCreateDialog; dismiss leaves it cached,
		// unlike removeDialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Filled when DIALOG_CHANGE_PASSWORD is built; read by the button handlers above.
	 */
	private EditText oldPassword = null;
	private EditText newPassword = null;
	private EditText confirmPassword = null;
	private Dialog dialog = null;

	/**
	 * Created with the no-argument Handler constructor while the activity is constructed on the
	 * main thread, so it uses the main Looper and parseResponse runs there.
	 */
	private Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESPONSE_NEW_INTERFACE:
				parseResponse(msg.arg1, (String) msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 停止推送服务
	 */
	private void stopPushService() {
		// Builds a ServiceManager on the application context and logs; called before an account
		// change and before exit.
		ServiceManager mPushMan = new ServiceManager(this.getApplicationContext());
		Log.d("ServiceManager...", "退出推送服务完毕...");
	}

}
