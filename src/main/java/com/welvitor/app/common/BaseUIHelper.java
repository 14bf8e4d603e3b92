/*
 * Static helpers shared by the app's screens. They open activities with optional bundle extras,
 * read and write SharedPreferences values, and show confirmation dialogs built with
 * CustomDialog.Builder. Network actions such as version check, reload, share, app sync, sign-in
 * and password change follow one pattern: a progress or confirm dialog, parameters built by
 * ParamHelper.buildJSONParam, an AQuery ajax call, and a callback class that dismisses the dialog
 * and hands the reply to JsonCallbackHandler with a parser. Message helpers named toastMessage
 * show modal alerts through DialogFactory.
 */
package com.welvitor.app.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.baidu.location.LocationClient;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.AppManager;
import com.welvitor.app.URLs;
import com.welvitor.app.bean.base.VersionInfo;
import com.welvitor.app.ui.base.AboutActivity;
import com.welvitor.app.ui.base.BarcodeResultActivity;
import com.welvitor.app.ui.base.BuiltInWebActivity;
import com.welvitor.app.ui.base.FeedbackActivity;
import com.welvitor.app.ui.base.FlowOverUsedActivity;
import com.welvitor.app.ui.base.ImagePreviewActivity;
import com.welvitor.app.ui.base.JobListActivity;
import com.welvitor.app.ui.base.LoginActivity;
import com.welvitor.app.ui.base.MainActivity;
import com.welvitor.app.ui.base.MyCameraActivity;
import com.welvitor.app.ui.base.NoticeActivity;
import com.welvitor.app.ui.base.OptionWordActivity;
import com.welvitor.app.ui.base.SettingsActivity;
import com.welvitor.app.ui.base.SettingsUserActivity;
import com.welvitor.app.ui.base.SigninHisActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to open Activities or Popups etc.
 */
public class BaseUIHelper {

	/**
	 * The log tag is taken from UIHelper's simple name, and SigninClickListener reuses it for its
	 * own log lines.
	 */
	static final String TAG = UIHelper.class.getSimpleName();

	// ////////////////////////////////////////常量////////////////////////////////////

	public static final int LISTVIEW_ACTION_INIT = 0x01; // 第一次初始化

	public static final int LISTVIEW_ACTION_REFRESH = 0x02; // 多次更新（下拉刷新）
	public static final int LISTVIEW_ACTION_SCROLL = 0x03; // 多次更新（滚动条底部自动刷新）
	public static final int LISTVIEW_ACTION_CHANGE_CATALOG = 0x04; // 分类

	/**
	 * Action codes and data-state codes both use the values 1 to 4, so a value on its own does not
	 * say which set it belongs to.
	 */
	public static final int LISTVIEW_DATA_MORE = 0x01; // 有更多数据
	public static final int LISTVIEW_DATA_LOADING = 0x02; // 正在加载
	public static final int LISTVIEW_DATA_FULL = 0x03; // 数据已经全部记载
	public static final int LISTVIEW_DATA_EMPTY = 0x04; // 当前没有数据

	// 退出App
	public static final int EXIT_APPLICATION = 1; // 退出应用程序

	// //////////////////////////////////preference begin/////////////////////////////////////

	/**
	 * 保存Preference
	 * 
	 * @param activity
	 * @param preferenceHolder
	 * @param preferenceKey
	 * @param preferenceValue
	 */
	public static <T> void setPreference(Activity activity,
			String preferenceHolder, String preferenceKey, T preferenceValue) {
		// Each holder name opens its own preference file, private to the app.
		SharedPreferences settings = activity.getSharedPreferences(
				preferenceHolder, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The typed put method is chosen from the value's runtime class. A boxed argument never
		// has a primitive class, so the Integer, Float, Long and Boolean checks are the ones that
		// match. A null value throws NullPointerException here.
		Class<? extends Object> clazz = preferenceValue.getClass();
		if (int.class == clazz || Integer.class == clazz) {
			editor.putInt(preferenceKey, (Integer) preferenceValue);
		} else if (float.class == clazz || Float.class == clazz) {
			editor.putFloat(preferenceKey, (Float) preferenceValue);
		} else if (long.class == clazz || Long.class == clazz) {
			editor.putLong(preferenceKey, (Long) preferenceValue);
		} else if (String.class == clazz) {
			editor.putString(preferenceKey, (String) preferenceValue);
		} else if (boolean.class == clazz || Boolean.class == clazz) {
			editor.putBoolean(preferenceKey, (Boolean) preferenceValue);
		} else {
			// Any other type, for example Double, is rejected instead of being stored as a string.
			throw new IllegalArgumentException("preferenceValue参数类型不正确");
		}
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}

	/**
	 * Each getter opens the same private file by holder name and returns defaultValue when the key
	 * is absent.
	 */
	public static int getIntPreference(Activity activity,
			String preferenceHolder, String preferenceKey, int defaultValue) {
		SharedPreferences settings = activity.getSharedPreferences(
				preferenceHolder, Activity.MODE_PRIVATE);
		return settings.getInt(preferenceKey, defaultValue);
	}

	public static boolean getBooleanPreference(Activity activity,
			String preferenceHolder, String preferenceKey, boolean defaultValue) {
		SharedPreferences settings = activity.getSharedPreferences(
				preferenceHolder, Activity.MODE_PRIVATE);
		return settings.getBoolean(preferenceKey, defaultValue);
	}

	public static String getStringPreference(Activity activity,
			String preferenceHolder, String preferenceKey, String defaultValue) {
		SharedPreferences settings = activity.getSharedPreferences(
				preferenceHolder, Activity.MODE_PRIVATE);
		return settings.getString(preferenceKey, defaultValue);
	}

	/**
	 * This overload takes a float default and returns the float stored under the key.
	 */
	public static float getBooleanPreference(Activity activity,
			String preferenceHolder, String preferenceKey, float defaultValue) {
		SharedPreferences settings = activity.getSharedPreferences(
				preferenceHolder, Activity.MODE_PRIVATE);
		return settings.getFloat(preferenceKey, defaultValue);
	}

	public static long getLongPreference(Activity activity,
			String preferenceHolder, String preferenceKey, long defaultValue) {
		SharedPreferences settings = activity.getSharedPreferences(
				preferenceHolder, Activity.MODE_PRIVATE);
		return settings.getLong(preferenceKey, defaultValue);
	}

	// //////////////////////////////////////preference end//////////////////////////////

	/**
	 * Open LoginActivity.
	 * 
	 * @param context
	 */
	public static void showLogin(Context context, Bundle bundle) {
		Intent intent = new Intent(context, LoginActivity.class);
		// The caller's extras are copied onto the intent, so LoginActivity reads them from its
		// starting intent.
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Open MainActivity.
	 * 
	 * @param context
	 * @param bundle
	 */
	public static void showMain(Context context, Bundle bundle) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Open JobsListActivity.
	 * 
	 * @param context
	 * @param bundle
	 */
	public static void showJobList(Context context, Bundle bundle) {
		Intent intent = new Intent(context, JobListActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 关于系统
	 * 
	 * @param context
	 */
	public static void showAbout(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 搜索
	 * 
	 * @param context
	 */
	public static void showSearch(Context context) {
		// This only shows a fixed notice dialog; no search screen is opened.
		new DialogFactory().createAlertDialog(context, "提示", "搜索未实现", "确定")
				.show();
	}

	/**
	 * Open SettingsActivity.
	 * 
	 * @param context
	 */
	public static void showSettings(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Open SettingsUserActivity.
	 * 
	 * @param context
	 */
	public static void showUserSettings(Context context) {
		Intent intent = new Intent(context, SettingsUserActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Open FeedbackActivity.
	 * 
	 * @param context
	 */
	public static void showFeedback(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}

	public static void showNotice(Context context, Bundle bundle) {
		Intent intent = new Intent(context, NoticeActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Callback for the password popup. onSuccess receives the server result after the popup has
	 * closed. onCancel receives the cancel button view before the popup closes.
	 */
	public static interface PasswdPopWindowHandler {
		public void onSuccess(JSONObject result);

		public void onCancel(View view);
	}

	/**
	 * 更新密码
	 * 
	 * @param context
	 * @param parent
	 */
	public static void showUpdatePasswdWin(Context context, View parent,
			PasswdPopWindowHandler handler) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so the popup's own MATCH_PARENT size decides how
		// it is laid out.
		View rootView = mLayoutInflater.inflate(R.layout.update_password, null);

		final PopupWindow mPopupWindow = new PopupWindow(rootView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// close button
		Button cancelBtn = (Button) rootView
				.findViewById(R.id.update_passwd_cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// A null handler is allowed; cancel then just closes the popup.
				if (handler != null) {
					handler.onCancel(view);
				}
				mPopupWindow.dismiss();
			}
		});
		Button confirmBtn = (Button) rootView
				.findViewById(R.id.update_passwd_confirm_btn);
		// Confirm hands off to PasswdConfirmListener, which validates the three fields, disables
		// both buttons and sends the request.
		confirmBtn.setOnClickListener(new PasswdConfirmListener(rootView,
				context, confirmBtn, cancelBtn, mPopupWindow, handler));

		// The popup is made focusable so its password fields can take keyboard input.
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 多张拍照
	 * 
	 * @param context
	 */
	public static void showMultiCapture(Context context) {
		// This is started by an implicit action, so an activity must be registered for it;
		// otherwise startActivity throws ActivityNotFoundException.
		Intent intent = new Intent("com.welvitor.app.intent.action.MultiCapture");
		context.startActivity(intent);
	}

	/**
	 * Hooks around shortcut changes. Returning true from beforeAdd or beforeRemove means the
	 * handler did the work itself, so the database call is skipped. The after methods then receive
	 * false. The default methods do nothing and leave the work to the database.
	 */
	public static class ShortcutHandler {
		public boolean beforeAdd(Context context) {
			return false;
		}

		public void afterAdd(Context context, boolean added) {
		}

		public boolean beforeRemove(Context context) {
			return false;
		}

		public void afterRemove(Context context, boolean removed) {
		}
	}

	/**
	 * 检测软件更新
	 * 
	 */
	public static void showCheckVersion(Context context,
			VersionInfo versionInfo, final Long staffId) {
		// A null versionInfo is ignored. The download URL is rebuilt from the app id, and a null
		// staffId is sent as -1.
		if (versionInfo != null) {
			Long appId = versionInfo.getAppId();
			versionInfo.setAppId(appId);
			versionInfo.setDownloadUrl(URLs.DOWNLOAD_FRAME_APP_API(appId,
					staffId == null ? -1L : staffId));

			UpdateManager.getUpdateManager().showNoticeDialog(context,
					versionInfo);
		}
	}

	/**
	 * show refresh app menu confirm UI.
	 * 
	 * @param context
	 * @param staffId
	 * @param jobId
	 * @param defaultJobId
	 * @param listener
	 */
	public static void showRefreshMenu(final Context context,
			final Long staffId, final Long jobId, final Long defaultJobId,
			final MenuHelper.OnMenuFetchedListener listener) {
		// Asks for confirmation first; on confirm, MenuHelper.requestMenu fetches the menu and
		// reports to listener, while cancel only closes the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(R.string.refresh_app_list);
		builder.setMessage(R.string.confirm_to_refresh_app_list);
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MenuHelper.requestMenu(context, staffId, jobId,
								defaultJobId, listener);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * show add shortcut confirm UI.
	 * 
	 * @param context
	 * @param staffId
	 * @param jobId
	 * @param menuId
	 * @param targetMenuName
	 * @param handler
	 */
	public static void showAddShortcut(final Context context,
			final Long staffId, final Long jobId, final Long menuId,
			final String targetMenuName, final ShortcutHandler handler) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		// The format string takes targetMenuName as its only argument.
		String msg = String.format(
				context.getString(R.string.confirm_to_add_shortcut),
				targetMenuName);
		builder.setTitle(R.string.add_shortcut);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// addResult stays false when the handler takes over, so afterAdd receives
						// false in that case.
						boolean addResult = false;
						boolean dealByHandler = false;
						if (handler != null) {
							dealByHandler = handler.beforeAdd(context);
						}
						if (!dealByHandler) {
							addResult = AppContext.ebizDB.addShortcut(staffId,
									jobId, menuId);
						}
						if (handler != null) {
							handler.afterAdd(context, addResult);
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * show delete shortcut confirm UI.
	 * 
	 * @param context
	 * @param staffId
	 * @param jobId
	 * @param menuId
	 * @param targetMenuName
	 * @param handler
	 */
	public static void showRemoveShortcut(final Context context,
			final Long staffId, final Long jobId, final Long menuId,
			final String targetMenuName, final ShortcutHandler handler) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		String msg = String.format(
				context.getString(R.string.confirm_to_remove_shortcut),
				targetMenuName);
		builder.setTitle(R.string.remove_shortcut);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						boolean removedResult = false;
						boolean dealByHandler = false;
						if (handler != null) {
							dealByHandler = handler.beforeRemove(context);
						}
						if (!dealByHandler) {
							// The argument order here is menuId, staffId, jobId, which differs
							// from addShortcut's staffId, jobId, menuId.
							removedResult = AppContext.ebizDB.deleteShortcut(
									menuId, staffId, jobId);
						}
						if (handler != null) {
							handler.afterRemove(context, removedResult);
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 操作-检测软件更新
	 * 
	 */
	public static void optCheckVersion(final Context context, final Long staffId) {
		// Check version and prompt user.
		final AQuery aQuery = new AQuery(context);
		final ProgressDialog mPgDialog = new ProgressDialog(context);
		mPgDialog.setTitle(R.string.opt_prompt);
		mPgDialog.setMessage(context.getString(R.string.checking_version_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		// OptVersionCheckCallback closes the progress dialog and passes the reply to
		// OptVersionCheckParser, which prompts through optNoticeDialog.
		final AjaxCallback<JSONObject> callback = new OptVersionCheckCallback(
				mPgDialog, context, staffId);

		Map param = Collections.EMPTY_MAP;
		Map<String, Object> paramMap;
		try {
			// isOpt is 1 here and 0 in showCheckVersion. Both calls go to the same endpoint and
			// differ only in this flag and in the parser that reads the reply.
			paramMap = ParamHelper
					.buildJSONParam(
							"http://203.0.113.10:80/ZPHONE/api/client/common/version/check/android",
							"{\"isOpt\":\"1\"}");
		} catch (JSONException e) {
			// On an encoding error the progress dialog has not been shown, so only the error
			// message appears.
			e.printStackTrace();
			UIHelper.toastMessage(context, R.string.format_request_data_error);
			return;
		}
		// The dialog is shown just before the call, and the callback dismisses it when the reply
		// arrives.
		mPgDialog.show();
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/common/version/check/android",
				paramMap, JSONObject.class, callback);
	}

	/**
	 * 检测软件更新
	 * 
	 */
	public static void showCheckVersion(final Context context,
			final Long staffId) {
		// Check version and prompt user.
		final AQuery aQuery = new AQuery(context);
		final ProgressDialog mPgDialog = new ProgressDialog(context);
		mPgDialog.setTitle(R.string.opt_prompt);
		mPgDialog.setMessage(context
				.getString(R.string.checking_version_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		// CheckVersionCallback hands the reply to CheckVersionParser, which prompts through
		// showNoticeDialog only when the server version is newer.
		final AjaxCallback<JSONObject> callback = new CheckVersionCallback(
				mPgDialog, context, staffId);

		Map param = Collections.EMPTY_MAP;
		Map<String, Object> paramMap;
		try {
			// Same endpoint as optCheckVersion, with isOpt set to 0.
			paramMap = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/common/version/check/android", "{\"isOpt\":\"0\"}");
		} catch (JSONException e) {
			e.printStackTrace();
			UIHelper.toastMessage(context, R.string.format_request_data_error);
			return;
		}
		mPgDialog.show();
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/common/version/check/android",
				paramMap, JSONObject.class, callback);
	}
	

	/**
	 * 重新加载APK
	 * 
	 */
	public static void reloadAPK(final Context context, final Long staffId) {
		final AQuery aQuery = new AQuery(context);
		final ProgressDialog mPgDialog = new ProgressDialog(context);
		mPgDialog.setTitle(R.string.opt_prompt);
		mPgDialog.setMessage(context.getString(R.string.reload_apk_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		// ReloadParser shows the update dialog for whatever version comes back, without comparing
		// it to the installed one.
		final AjaxCallback<JSONObject> callback = new ReloadCallback(
				mPgDialog, context, staffId);

		Map param = Collections.EMPTY_MAP;
		Map<String, Object> paramMap;
		try {
			// Sends reload set to 1 to the version-check endpoint.
			paramMap = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/common/version/check/android", "{\"reload\":\"1\"}");
		} catch (JSONException e) {
			e.printStackTrace();
			UIHelper.toastMessage(context, R.string.format_request_data_error);
			return;
		}
		mPgDialog.show();
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/common/version/check/android",
				paramMap, JSONObject.class, callback);
	}

	/**
	 * Sends the same request as reloadAPK, but ShareCallback passes the reply to ShareParser,
	 * which builds a VersionInfo and shows nothing on success.
	 */
	public static void shareOther(final Context context, final Long staffId) {
		final AQuery aQuery = new AQuery(context);
		final ProgressDialog mPgDialog = new ProgressDialog(context);
		mPgDialog.setTitle(R.string.opt_prompt);
		mPgDialog.setMessage(context.getString(R.string.reload_apk_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		final AjaxCallback<JSONObject> callback = new ShareCallback(
				mPgDialog, context, staffId);

		Map param = Collections.EMPTY_MAP;
		Map<String, Object> paramMap;
		try {
			paramMap = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/common/version/check/android", "{\"reload\":\"1\"}");
		} catch (JSONException e) {
			e.printStackTrace();
			UIHelper.toastMessage(context, R.string.format_request_data_error);
			return;
		}
		mPgDialog.show();
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/common/version/check/android",
				paramMap, JSONObject.class, callback);
	}

	/**
	 * 同步APP信息
	 * 
	 * @param context
	 * @param bundle
	 */
	public static void showAppSync(final Context context, final Bundle bundle) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(R.string.confirm_to_sync_app_data);
		// AppSyncClickListener reads staffId, jobId and defaultJobId from this bundle when confirm
		// is pressed.
		builder.setPositiveButton(R.string.confirm,
				new AppSyncClickListener(bundle, context));
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 考勤历史信息
	 * 
	 * @param context
	 */
	public static void showSigninHis(final Context context, final Long staffId) {
		Intent intent = new Intent(context, SigninHisActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 今日考勤
	 * 
	 * @param context
	 * @param staffId
	 * @param staffName
	 * @param username
	 */
	public static void showTodaySignin(final Context context, final Long staffId, String staffName, String username) {
		// Same flow as showSignin; only the confirmation message differs.
		showSignin(context, R.string.confirm_to_today_signin, staffId,
				staffName, username);
	}

	/**
	 * 签到信息
	 * 
	 * @param context
	 * @param staffId
	 * @param staffName
	 * @param username
	 */
	public static void showSignin(final Context context, final Long staffId, String staffName, String username) {
		showSignin(context, R.string.confirm_to_signin, staffId, staffName,
				username);
	}

	/**
	 * 签到信息
	 * 
	 * @param context
	 * @param msgId
	 * @param staffId
	 * @param staffName
	 * @param username
	 */
	public static void showSignin(final Context context, int msgId,
			final Long staffId, String staffName, String username) {
		// The application context must be AppContext, or this cast throws ClassCastException.
		final AppContext appContext = (AppContext) context
				.getApplicationContext();
		// The client may be null; SigninClickListener checks for that before it requests a
		// position.
		final LocationClient mLocClient = appContext.getLocationClient();
		final AQuery aQuery = new AQuery(context);
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(R.string.signin);
		builder.setMessage(msgId);
		// On confirm, SigninClickListener asks for a location update and posts the last stored
		// location. The staff fields in that request come from SessionManager.
		builder.setPositiveButton(R.string.confirm, new SigninClickListener(mLocClient, context, aQuery));
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 显示内嵌浏览器
	 * 
	 * @param context
	 */
	public static void showEmbededWeb(Context context) {
		Intent intent = new Intent(context, BuiltInWebActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 显示通知
	 * 
	 * @param context
	 * @param bundle
	 */
	public static void showNotification(Context context, Bundle bundle) {
		Intent intent = new Intent(context, NoticeActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 打开浏览器
	 * 
	 * @param context
	 * @param url
	 */
	public static void openBrowser(Context context, String url) {
		// Parsing and launching share one try block. A bad URL or a missing browser therefore ends
		// in a message dialog instead of a crash.
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
			toastMessage(context, "无法浏览此网页", 500);
		}
	}

	/**
	 * 打开Gps
	 * 
	 * @param appContext
	 */
	public static void openGps(AppContext appContext) {
		// The prompt is shown only while AppContext reports GPS as off.
		if (!appContext.isGpsOpened()) {
			CustomDialog.Builder builder = new CustomDialog.Builder(appContext);
			builder.setMessage(R.string.confirm_to_open_gps);
			builder.setPositiveButton(R.string.confirm,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder.setNegativeButton(R.string.cancel,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * 关闭Gps
	 * 
	 * @param appContext
	 */
	public static void closeGps(AppContext appContext) {
		if (!appContext.isGpsOpened()) {
			CustomDialog.Builder builder = new CustomDialog.Builder(appContext);
			builder.setMessage(R.string.confirm_to_close_gps);
			builder.setPositiveButton(R.string.confirm,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * 打开相机
	 * 
	 * @param appContext
	 * @param bundle
	 */
	public static void openCamera(AppContext appContext, Bundle bundle) {
		// Without a camera, an alert is shown and no activity starts.
		if (!appContext.hasCamera()) {
			AlertUtils.showAlert(appContext, R.string.opt_prompt,
					R.string.has_no_carema);
		} else {
			Intent intent = new Intent(appContext, MyCameraActivity.class);
			intent.putExtras(bundle);
			appContext.startActivity(intent);
		}
	}

	/**
	 * 打开扫描条形码功能
	 * 
	 * @param appContext
	 * @param bundle
	 */
	public static void openBarcodeScanner(AppContext appContext, Bundle bundle) {
		// Same camera check and target activity as openCamera, with the caller's bundle as extras.
		if (!appContext.hasCamera()) {
			AlertUtils.showAlert(appContext, R.string.opt_prompt,
					R.string.has_no_carema);
		} else {
			Intent intent = new Intent(appContext, MyCameraActivity.class);
			intent.putExtras(bundle);
			appContext.startActivity(intent);
		}
	}

	/**
	 * 打开扫描二维码
	 * 
	 * @param appContext
	 * @param bundle
	 */
	public static void openQrcodeScanner(AppContext appContext, Bundle bundle) {
	}

	/**
	 * 显示扫描结果
	 * 
	 * @param context
	 * @param barcodeResult
	 */
	public static void showBarcodeResult(Context context, String barcodeResult) {
		Bundle bundle = new Bundle();
		// The scanned text travels under the key barcodeResult.
		bundle.putString("barcodeResult", barcodeResult);
		Intent intent = new Intent(context, BarcodeResultActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 显示图片
	 * 
	 * @param context
	 * @param imagePath
	 */
	public static void showImagePreview(Context context, String imagePath) {
		// The path travels under the key imagePath.
		Bundle bundle = new Bundle();
		bundle.putString("imagePath", imagePath);
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 回调用，Json解析异常提示
	 * 
	 * @param context
	 */
	public static void alertJsonParseError(Context context) {
		AlertUtils.showAlert(context, R.string.opt_prompt,
				R.string.json_parser_failed);
	}

	/**
	 * 打开OptionWordActivity
	 * 
	 * @param context
	 */
	public static void showOptiactionWid(Context context, String URI) {
		Intent intent = new Intent(context, OptionWordActivity.class);
		Bundle bundle = new Bundle();
		// The URI string is passed directly as the extra named URI.
		intent.putExtra("URI", URI);
		context.startActivity(intent);
	}

	/**
	 * 显示信息
	 * 
	 * @param cont
	 * @param msg
	 */
	public static void toastMessage(Context cont, String msg) {
		// Shows a modal alert through DialogFactory rather than an Android Toast, so it stays
		// until the user taps the button.
		new DialogFactory().createAlertDialog(cont, "提示", msg, "确定").show();
	}

	/**
	 * 显示信息
	 * 
	 * @param cont
	 * @param msgId
	 */
	public static void toastMessage(Context cont, int msgId) {
		// Resolves the message from a string resource id before showing the same alert.
		new DialogFactory().createAlertDialog(cont, "提示",
				cont.getString(msgId), "确定").show();
	}

	/**
	 * 显示信息
	 * 
	 * @param cont
	 * @param msg
	 * @param time
	 */
	public static void toastMessage(Context cont, String msg, int time) {
		// time has no effect here; the alert stays until it is dismissed.
		new DialogFactory().createAlertDialog(cont, "提示", msg, "确定").show();
	}

	/**
	 * 显示信息
	 * 
	 * @param cont
	 * @param msgId
	 * @param time
	 */
	public static void toastMessage(Context cont, int msgId, int time) {
		new DialogFactory().createAlertDialog(cont, "提示",
				cont.getString(msgId), "确定").show();
	}

	/**
	 * 点击返回监听事件
	 * 
	 * @param activity
	 * @return
	 */
	public static View.OnClickListener finish(final Activity activity) {
		// Returns a click listener that finishes the given activity.
		return new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		};
	}

	/**
	 * 清除app缓存
	 * 
	 * @param activity
	 */
	public static void clearAppCache(Activity activity) {
		final AppContext ctx = (AppContext) activity.getApplication();
		// A Handler with no arguments binds to the calling thread's looper, so this must be called
		// from a thread with a looper, such as the UI thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					toastMessage(ctx, "缓存清除成功");
				} else {
					toastMessage(ctx, "缓存清除失败");
				}
			}
		};
		// The worker reports 1 for success or -1 for failure through the handler, which shows the
		// matching message on the caller's thread.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 注销
	 * 
	 * @param context
	 */
	public static void logout(final Context context, final Bundle bundle) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(R.string.app_menu_comfirm_logout);
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// beforeLogout is empty, so confirming only opens the login screen with
						// the given bundle.
						beforeLogout(context);
						showLogin(context, bundle);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 注销前
	 * 
	 * @param context
	 */
	private static void beforeLogout(Context context) {
	}

	/**
	 * 退出
	 * 
	 * @param context
	 */
	public static void exit(final Context context) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(R.string.app_menu_comfirm_exit);
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// On confirm, AppManager.getAppManager().exit closes the app.
						AppManager.getAppManager().exit(context);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 考勤
	 * 
	 * @param context
	 */
	public static void signin(final Context context) {
		Log.d(TAG, "打开用户签到");
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(R.string.confirm_to_signin);
		builder.setPositiveButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppManager.getAppManager().exit(context);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param context
	 */
	public static void hideInputMethod(Context context) {
	}

	/**
	 * 发送App异常崩溃报告
	 * 
	 * @param context
	 * @param crashReport
	 */
	public static void sendAppCrashReport(final Context context,
			final String crashReport) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(R.string.app_error);
		builder.setMessage(R.string.app_error_message);
		builder.setPositiveButton(R.string.submit_report,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 发送异常报告
						Intent i = new Intent(Intent.ACTION_SEND);
						// message/rfc822 limits the chooser to mail apps. The app exits right
						// after the chooser starts, whether or not a report is sent.
						i.setType("message/rfc822");
						i.putExtra(
								Intent.EXTRA_EMAIL,
								new String[] { "dev1@example.com",
										"dev2@example.com",
										"dev3@example.com" });
						i.putExtra(Intent.EXTRA_SUBJECT,
								"eBiz易运营Android客户端 - 错误报告");
						i.putExtra(Intent.EXTRA_TEXT, crashReport);
						context.startActivity(Intent.createChooser(i, "发送错误报告"));
						AppManager.getAppManager().exit(context);
					}
				});
		// This negative button is labelled confirm and exits without sending a report.
		builder.setNegativeButton(R.string.confirm,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 退出
						AppManager.getAppManager().exit(context);
					}
				});
		builder.create().show();
	}

	/**
	 * 显示网络设置界面
	 * 
	 * @param context
	 */
	public static void showInternetSettings(Context context) {
		Intent intent;
		// API 11 and above use the public wireless-settings action; older releases name the
		// settings component directly.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName component = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
	}

	/**
	 * 显示超额提示界面
	 * 
	 * @param context
	 */
	public static void showOverUserdFlow(Context context) {
		Intent intent = new Intent(context, FlowOverUsedActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 显示超额通知
	 * 
	 * @param context
	 */
	public static void showFlowOverUsedNotification(Context context) {
		AppContext appContext = (AppContext) context.getApplicationContext();
		appContext.cancelCheckFlowCountReceiver();
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.icon_noti; // icon from resources
		CharSequence tickerText = "当月流量已不足5M"; // ticker-text
		CharSequence tickerTitle = "当前流量不足"; // message title
		long when = System.currentTimeMillis(); // notification time
		Context mContext = context; // application Context
		Intent intent;

		Notification mNotification = null;
		// Both branches build the notification with NotificationCompat and open wireless settings
		// when it is tapped. The older branch also sets the ticker and names the settings
		// component directly. The notification is posted under a fixed id, so a repeat replaces
		// the earlier one.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
					0, intent, 0);
			mNotification = new NotificationCompat.Builder(mContext)
					.setContentTitle(tickerTitle).setContentText(tickerText)
					.setSmallIcon(icon).setWhen(when)
					.setContentIntent(pendingIntent).getNotification();
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			intent = new Intent();
			ComponentName component = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
					0, intent, 0);
			mNotification = new Notification(icon, tickerText, when);
			mNotification = new NotificationCompat.Builder(mContext)
					.setTicker(tickerText).setContentTitle(tickerTitle)
					.setContentText(tickerText).setSmallIcon(icon).setWhen(when)
					.setContentIntent(pendingIntent).getNotification();
			mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		}

		// triggering notification
		mNotificationManager.notify(100, mNotification);
	}
}
