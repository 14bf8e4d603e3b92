/*
 * Drives the login screen: it restores saved username, password and account-type choices from
 * shared preferences, checks the input, posts a login request with an encrypted password, and on
 * success stores credentials and session data before moving on to the main screen or a job picker.
 * Control runs from onCreate into initControls, which may call doLogin at once for auto-login;
 * doLogin sends the request and its callback feeds parseResult, whose success handler fills the
 * AppContext session and asks MenuHelper for menus. The account-type spinner position is kept as a
 * string preference that doLogin reads to prefix the username. The progress dialog field is shared
 * by the login request and the later menu fetch.
 */
package com.welvitor.app.ui.base;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.AppContext;
import com.welvitor.app.AppManager;
import com.welvitor.app.bean.base.AppMenuConfig;
import com.welvitor.app.bean.base.AppStaffMapping;
import com.welvitor.app.bean.base.JobInfo;
import com.welvitor.app.bean.base.StaffInfo;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.GlobalVariable;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.CryptUtils;
import com.welvitor.service.DaemonService;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	/**
	 * Name of the preferences file that parseResult fills with account and password and that
	 * initControls reads the password from for auto-login; every other setting here lives in the
	 * file named by R.string.preferences_key.
	 */
	public static final String pref_name = "secrecy";
	public static final String quit_tag = "com.welvitor.quit";
	private String TAG = LoginActivity.class.getSimpleName();
	private Spinner user_name;
	private EditText mUsername;
	private EditText mPassword;
	private CheckBox mKeepUsername;
	private CheckBox mUserZw;
	private CheckBox mUserYw;

	private Dialog mPgDialog;
	private Resources res;
	private AjaxCallback<JSONObject> loginCallback;
	private LinearLayout title_layout, login_layout,login_footer;
	private Button mLoginButton;
	private Button cancel_btn;
	private ImageView login_bg;

	private final int ROOT_ID = -1;
	private final int FEEDBACK_TAG_ID = 1;
	private final int SETTINGS_TAG_ID = 2;
	private final int ABOUT_TAG_ID = 3;
	private final int EXIT_TAG_ID = 4;
	private NotificationManager nm = null;

	/**
	 * Background bitmaps decoded in initControls, held in fields so that onDestroy can recycle
	 * them.
	 */
	private Bitmap bm1=null;
	private Bitmap bm2=null;
	private Bitmap bm3=null;
	private Bitmap bm4=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		getSupportActionBar().hide();
		res = getResources();
		initControls();
		doPrefKeepUsername(true);
		nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		// This runs after initControls has already read the keep-login flag, so it only affects
		// later reads. Ticking the checkbox again stores true through its listener.
		doPrefKeepLogin(false);

	}

	private void initControls() {
		title_layout = (LinearLayout) findViewById(R.id.title_layout);
		login_layout = (LinearLayout) findViewById(R.id.login_layout);
		login_bg = (ImageView) findViewById(R.id.login_bg);
		login_footer=(LinearLayout)findViewById(R.id.login_footer);
		// Each background is decoded into its own bitmap field and wrapped in a drawable for one
		// view; the four blocks follow the same pattern.
		bm1 = BitmapFactory.decodeResource(this
				.getResources(), R.drawable.nav_bg_revision_2);
		BitmapDrawable bd = new BitmapDrawable(getResources(), bm1);
		title_layout.setBackgroundDrawable(bd);
		bd.setCallback(null);
		
		bm2 = BitmapFactory.decodeResource(this
				.getResources(), R.drawable.login_bg_blue);
		BitmapDrawable bd1 = new BitmapDrawable(getResources(), bm2);
		login_bg.setBackgroundDrawable(bd1);
		bd1.setCallback(null);
		
		bm3 = BitmapFactory.decodeResource(this
				.getResources(), R.drawable.default_bg_blue);
		BitmapDrawable bd2 = new BitmapDrawable(getResources(), bm3);
		login_layout.setBackgroundDrawable(bd2);
		bd2.setCallback(null);
		
		bm4 = BitmapFactory.decodeResource(this
				.getResources(), R.drawable.login_copyright_bg);
		BitmapDrawable bd3= new BitmapDrawable(getResources(), bm4);
		login_footer.setBackgroundDrawable(bd3);
		bd3.setCallback(null);
		

		// Built once here and shown by doLogin; the menu-fetch callbacks in parseResult later
		// replace this field with a new dialog.
		mPgDialog = new DialogFactory().createProDialog(LoginActivity.this,
				res.getString(R.string.login_ing));

		mUsername = (EditText) this.findViewById(R.id.username_et);
		mPassword = (EditText) this.findViewById(R.id.password_et);

		mKeepUsername = (CheckBox) this.findViewById(R.id.keep_username_cb);
		mKeepUsername
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						doPrefKeepUsername(isChecked);
					}
				});
		CheckBox mKeepLogin = (CheckBox) this.findViewById(R.id.keep_login);
		mKeepLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				doPrefKeepLogin(isChecked);

			}
		});

		// Spinner positions 0 to 3 are the values stored as the account-type flag and matched in
		// doLogin, so the order of these labels must stay in step with the username prefixes
		// chosen there.
		String[] m_arr = { "装维帐号", "运维帐号", "动力账号", "易信平台" };
		user_name = (Spinner) this.findViewById(R.id.user_name);
		ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_arr);
		searchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		user_name.setAdapter(searchAdapter);
		
		// Every selection, including the one caused by setSelection further down, stores the
		// position as a string under preferences_user_sys, which getPrefSysFlag reads back.
		AdapterView.OnItemSelectedListener providerResSpinnerListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				doPrefZwLogin(String.valueOf(position));
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		
		user_name.setOnItemSelectedListener(providerResSpinnerListener);

		// With keep-username on, the saved name is filled in and focus skips to the password
		// field.
		if (getPrefKeepUsername()) {
			mKeepUsername.setChecked(true);
			String tUsername = getPrefUsername();
			mUsername.setText(tUsername);
			mPassword.requestFocus();
		} else {
			mUsername.requestFocus();
		}
		// Auto-login: the password comes from the pref_name file written after a successful login.
		// If it is present, doLogin runs before the login button and spinner selection are set up.
		// This works because doLogin reads the account-type flag from preferences, not from the
		// spinner.
		if (getPrefKeepLogin()) {
			mKeepLogin.setChecked(true);
			this.getPrefUsername();
			SharedPreferences sharedPreferences = GlobalVariable.currentCONTEXT
					.getSharedPreferences(pref_name, 0);
			String password = sharedPreferences.getString("password", "");
			if (password == null || "".equals(password)) {
				mPassword.setText("");
				mPassword.requestFocus();
			} else {
				mPassword.setText(password);
				doLogin();
			}
		} else {
			mPassword.setText("");
			mPassword.requestFocus();
		}
		
		String flagUser=this.getPrefSysFlag();
		// The stored flag defaults to "0", so a fresh install selects the first entry.
		user_name.setSelection(Integer.parseInt(flagUser));
		
		mLoginButton = (Button) this.findViewById(R.id.login_btn);
		mLoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				doLogin();
			}
		});

		cancel_btn = (Button) this.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.exit(LoginActivity.this);

			}
		});
		
		TextView welvitor_fullname=(TextView)this.findViewById(R.id.welvitor_fullname);
		String name=(String)welvitor_fullname.getText();
		// Appends "V_" and the app version name to whatever text the layout already shows in this
		// label.
		name=name+"V_"+AppContext.versionName;
		welvitor_fullname.setText(name);

	}

	/**
	 * Opens the resource-search entry through MenuHelper, using an AppMenuConfig that carries only
	 * its URI, and an empty bundle.
	 */
	private void doLoginService() {
		AppMenuConfig appMenuConfig = new AppMenuConfig();
		appMenuConfig
				.setMenuUri("com.welvitor.android.manager.ressearch.ResourceSearch");
		Bundle searchBundle = new Bundle();

		MenuHelper.handleIntegrMenu2(this, searchBundle, appMenuConfig);
	}

	/**
	 * Shows a dialog asking for location to be turned on. Confirming opens the location settings,
	 * or the general settings if that screen cannot be started. Cancelling exits the whole app.
	 */
	private void openGps() {
		CustomDialog.Builder builder = new CustomDialog.Builder(LoginActivity.this);
		builder.setMessage(R.string.must_open_gps);
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						try {
							intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(intent, 0);
						} catch (ActivityNotFoundException ex) {
							// The location settings activity may be missing;
							// fall back to the general settings.
							intent.setAction("android.settings.SETTINGS");
							try {
								startActivityForResult(intent, 0);
							} catch (Exception e) {
								// If even the general settings screen fails to start, the error is
								// only logged and the dialog is already gone.
								Log.e(TAG, "开启GPS导航设置界面 异常\n" + e.toString());
							}

						}

					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Declining closes the whole app through AppManager, not just this dialog.
						AppManager.getAppManager().exit(
								LoginActivity.this);
					}
				});
		builder.create().show();
	}

	private void doLogin() {
		// The username is checked before the password, so only one alert shows at a time, and
		// nothing is sent until both are non-blank.
		if (StringUtils.isBlank(mUsername.getText())) {
			Dialog alertDialog = new DialogFactory().createAlertDialog(this,
					"提示", res.getString(R.string.username_null), "确定");
			alertDialog.show();
		} else if (StringUtils.isBlank(mPassword.getText())) {
			Dialog alertDialog = new DialogFactory().createAlertDialog(this,
					"提示", res.getString(R.string.password_null), "确定");
			alertDialog.show();
		} else {
			// The username is remembered only when keep-username is ticked. It is saved before the
			// request goes out, so it is kept even if the login then fails.
			boolean checked = mKeepUsername.isChecked();
			if (checked) {
				doPrefUsername(mUsername.getText().toString());
			}
			JSONObject json = new JSONObject();
			Map<String, Object> params = null;
			try {
				// The account-type flag picks a prefix. For example, flag "1" with typed name abc
				// sends yw_abc, and flag "0" sends the name unchanged. A flag outside 0 to 3 adds
				// no username key at all.
				String userFlag=this.getPrefSysFlag();
				if("0".equals(userFlag)){
					json.put("username", mUsername.getText());
				}else if("1".equals(userFlag)){
					json.put("username", "yw_"+mUsername.getText());
				}else if("2".equals(userFlag)){
					json.put("username", "dy_"+mUsername.getText());
				}else if("3".equals(userFlag)){
					json.put("username", "yx_"+mUsername.getText());
				}
				json.put("userFlag", userFlag);
				try {
					// A failure to read the package info is only printed, so the request then goes
					// out without versionCode and osType. The versionCode key carries the version
					// name.
					PackageManager packageManager = this.getPackageManager();
				
					PackageInfo info = packageManager.getPackageInfo(
							this.getPackageName(), 0);
					json.put("versionCode", info.versionName);
					json.put("osType", "android");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only the encrypted form of the password goes into the request. The plain text
				// stays in the field for parseResult to save.
				json.put("password", CryptUtils.encryptString(mPassword.getText()
						.toString()));
				params = ParamHelper.buildJSONParam(
						"http://203.0.113.10:80/ZPHONE/api/client/staff/login", json);
				

			} catch (JSONException e) {
				// A JSON error while building the body shows a retry alert.
				Dialog alertDialog = new DialogFactory().createAlertDialog(
						this, "提示", "登陆失败，请重试", "确定");
				alertDialog.show();
			}
			// The progress dialog stays up until the callback below dismisses it, whatever the
			// response.
			mPgDialog.show();
			
			
			// The callback closes the progress dialog first, so any alert or dialog opened by
			// parseResult is not hidden behind it.
			loginCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					mPgDialog.dismiss();
					parseResult(url, json, status);
				}

			};
			// aQuery is inherited, as this class declares no such field. The result is delivered
			// as a JSONObject to loginCallback.
			aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/staff/login", params,JSONObject.class,
					loginCallback);

		}

	}

	@Override
	protected void onResume() {
		Log.d(TAG, "调用onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "调用onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "调用onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "LoginActivity 调用onDestroy");
		super.onDestroy();
		// Each bitmap is recycled only if it was decoded and not already recycled, so a repeated
		// destroy does no harm.
		if(bm1 != null && !bm1.isRecycled())
		{
			bm1.recycle();
		}
		if(bm2 != null && !bm2.isRecycled())
		{
			bm2.recycle();
		}
		if(bm3 != null && !bm3.isRecycled())
		{
			bm3.recycle();
		}
		if(bm4 != null && !bm4.isRecycled())
		{
			bm4.recycle();
		}
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the app through UIHelper instead of returning to a previous screen. Home and
		// Menu are reported as not handled, Search is consumed, and other keys go to the default
		// handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UIHelper.exit(this);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			ret = false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			ret = false;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/*
	 * 解析出返回值数据
	 */
	private void parseResult(String url, JSONObject json, AjaxStatus status) {

		// onFailure only defers to the base parser. All the login-specific work happens in
		// onSuccess.
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}

			@Override
			protected void onSuccess(JSONObject json)
					throws Exception {

				// The notification's content intent fires the DaemonService broadcast action
				// rather than opening an activity.
				Intent notIntent = new Intent(DaemonService.NOTIFY_BROADCAST);
				PendingIntent pIntent = PendingIntent.getBroadcast(
						LoginActivity.this, 0, notIntent, 0x8000000);

				// 指定LATest Information的ICON、标题、时间显示
				Notification n = new Notification(R.drawable.app_icon,
						"掌上装维运行中...", System.currentTimeMillis());
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				if (!("".equals(mUsername.getText().toString()))
						&& mUsername.getText().toString() != null) {
					// 指定了LATest Information显示items
					n = Notification.Builder.recoverBuilder(LoginActivity.this, n).setContentTitle("已登录").setContentText("当前登录工号:"
							+ mUsername.getText().toString()).setContentIntent(pIntent).build();
				} else
					n = Notification.Builder.recoverBuilder(LoginActivity.this, n).setContentTitle("未登录").setContentText("").setContentIntent(pIntent).build();

				// Posting with id 0 each time makes a new login replace the previous notice
				// instead of adding another.
				nm.notify(0, n);// 添加通知

				// These values in the pref_name file are what initControls reads on the next start
				// to auto-login.
				SharedPreferences settings = getSharedPreferences(
						pref_name, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("account", mUsername.getText().toString());
				editor.putString("password", mPassword.getText().toString());
				editor.putBoolean("autoLogin", true);
				editor.commit();

				// The local database keeps the password in encrypted form under the typed
				// username.
				AppContext.ebizDB.addOrUpdatePassword(
						mUsername.getText().toString(), CryptUtils.encryptString(mPassword.getText().toString()));

				// The opt methods return null when a key is absent. The job list is checked for
				// null below, but the staff and default-job objects are used directly.
				JSONObject jStaffInfo = json.optJSONObject("staffInfo");
				JSONObject jDefaultJob = json.optJSONObject("defaultJob");
				JSONArray jNormalJobList = json.optJSONArray("normalJobList");

				StaffInfo bStaffInfo = objectMapper.readValue(jStaffInfo
						.toString(), StaffInfo.class);
				// The session stores the username as typed, without the account-type prefix that
				// doLogin added.
				bStaffInfo.setUsername(mUsername.getText().toString());// 这里设置用户名
				JobInfo bDefaultJob = objectMapper.readValue(jDefaultJob
						.toString(), JobInfo.class);

				JSONArray jStaffMappingList = json
						.optJSONArray("staffMappingList");

				AppContext appContext = (AppContext) getApplication();
				appContext.getSession().setDefaultJob(bDefaultJob);
				appContext.getSession().setStaffInfo(bStaffInfo);
				
				// Each staff mapping is read from its JSON text and added to the local database
				// one at a time. An empty or missing list adds nothing.
				if (jStaffMappingList != null
						&& jStaffMappingList.length() != 0)
				{
					for (int i = 0; i < jStaffMappingList.length(); i++) {
						AppStaffMapping bStaffMapping = LoginActivity.this.objectMapper
								.readValue(jStaffMappingList.getString(i),
										AppStaffMapping.class);
						AppContext.ebizDB.addStaffMapping(bStaffMapping);
					}
				}

				// With no regular jobs, the default job becomes the current job and its menu is
				// fetched straight away.
				if (null == jNormalJobList || jNormalJobList.length() == 0) {
					JobInfo bCurrentJob = bDefaultJob;

					appContext.getSession().setCurrentJob(bCurrentJob);

					MenuHelper.requestMenu(LoginActivity.this, bStaffInfo
							.getStaffId(), bCurrentJob.getJobId(), bDefaultJob
							.getJobId(),
							new MenuHelper.OnMenuFetchedListener() {

								@Override
								public void beforeFetched(Context ctx) {
									// Replaces the shared progress dialog field with a
									// menu-loading dialog; afterFetched dismisses this new one.
									mPgDialog = new DialogFactory()
											.createProDialog(
													LoginActivity.this,
													res
															.getString(R.string.loading_menu_and_wait));
									mPgDialog.show();
								}

								@Override
								public void afterFetched(Context ctx) {
									mPgDialog.dismiss();
									UIHelper.showMain(LoginActivity.this,
											new Bundle());
								}
							});

				} else if (1 == jNormalJobList.length()) {
					// 表明只有一个工作岗位，不显示岗位列表直接拉取岗位菜单
					JobInfo bCurrentJob = objectMapper.readValue(
							jNormalJobList.getString(0), JobInfo.class);

					appContext.getSession().setCurrentJob(bCurrentJob);

					MenuHelper.requestMenu(LoginActivity.this, bStaffInfo
							.getStaffId(), bCurrentJob.getJobId(), bDefaultJob
							.getJobId(),
							new MenuHelper.OnMenuFetchedListener() {

								@Override
								public void beforeFetched(Context ctx) {
									mPgDialog = new DialogFactory()
											.createProDialog(
													LoginActivity.this,
													res
															.getString(R.string.loading_menu_and_wait));
									mPgDialog.show();
								}

								@Override
								public void afterFetched(Context ctx) {
									mPgDialog.dismiss();

									// This branch finishes the login screen before showing the
									// main screen; the no-job branch above does not call finish.
									LoginActivity.this.finish();
									UIHelper.showMain(LoginActivity.this,
											new Bundle());
								}
							});
				} else {
					// 表明有多个工作岗位，显示岗位列表
					Bundle bundle = new Bundle();
					// With two or more jobs, no current job is set here. The list is handed to the
					// job list screen as its JSON text.
					bundle.putString("normalJobList", jNormalJobList.toString());
					UIHelper.showJobList(LoginActivity.this, bundle);
				}

			}
		};
		// The raw response and status are passed with the parser above to JsonCallbackHandler,
		// which leads to the parser's onSuccess or onFailure.
		JsonCallbackHandler handler = new JsonCallbackHandler(this);
		handler.handle(url, json, status, parser);

	}

	/**
	 * Saves the username, without the account-type prefix, into the preferences_key file that
	 * getPrefUsername reads.
	 */
	private void doPrefUsername(String username) {
		UIHelper.setPreference(this, res.getString(R.string.preferences_key),
				res.getString(R.string.preferences_username), username);
	}

	private String getPrefPassWord() {
		SharedPreferences settings = getSharedPreferences(
				res.getString(R.string.preferences_key), 0);
		String mPassWord = settings.getString(
				res.getString(R.string.preferences_password), null);
		return mPassWord;
	}

	private String getPrefUsername() {
		SharedPreferences settings = getSharedPreferences(
				res.getString(R.string.preferences_key), 0);
		String mUsername = settings.getString(
				res.getString(R.string.preferences_username), null);
		return mUsername;
	}

	private void doPrefKeepUsername(boolean flag) {
		UIHelper.setPreference(this, res.getString(R.string.preferences_key),
				res.getString(R.string.preferences_keep_username), flag);
	}

	private boolean getPrefKeepUsername() {
		SharedPreferences settings = getSharedPreferences(
				res.getString(R.string.preferences_key), 0);
		boolean flag = settings.getBoolean(
				res.getString(R.string.preferences_keep_username), false);
		return flag;
	}

	private void doPrefKeepLogin(boolean flag) {
		UIHelper.setPreference(this, res.getString(R.string.preferences_key),
				res.getString(R.string.preferences_auto_login), flag);
	}
	
	/**
	 * The boolean overload writes preferences_user_zw, which getPrefZwLogin reads. The String
	 * overload below writes the spinner position under preferences_user_sys.
	 */
	private void doPrefZwLogin(boolean flag) {
		UIHelper.setPreference(this, res.getString(R.string.preferences_key),
				res.getString(R.string.preferences_user_zw), flag);
	}

	private void doPrefZwLogin(String flag) {
		UIHelper.setPreference(this, res.getString(R.string.preferences_key),
				res.getString(R.string.preferences_user_sys), flag);
	}


	private boolean getPrefKeepLogin() {
		SharedPreferences settings = getSharedPreferences(
				res.getString(R.string.preferences_key), 0);
		boolean flag = settings.getBoolean(
				res.getString(R.string.preferences_auto_login), false);
		return flag;
	}

	/**
	 * An unset flag reads as true.
	 */
	private boolean getPrefZwLogin() {
		SharedPreferences settings = getSharedPreferences(
				res.getString(R.string.preferences_key), 0);
		boolean flag = settings.getBoolean(
				res.getString(R.string.preferences_user_zw), true);
		return flag;
	}
	
	/**
	 * Returns the spinner position saved by the String overload of doPrefZwLogin. It defaults to
	 * "0", matching the no-prefix case in doLogin.
	 */
	private String getPrefSysFlag() {
		SharedPreferences settings = getSharedPreferences(
				res.getString(R.string.preferences_key), 0);
		String flag = settings.getString(res.getString(R.string.preferences_user_sys), "0");
		return flag;
	}

	/**
	 * No items are added here, so the menu handling below acts only on items added elsewhere.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int groupId = item.getGroupId();
		int itemId = item.getItemId();

		// Only items in group ROOT_ID are acted on. Any item still returns true, so nothing is
		// passed on.
		if (ROOT_ID == groupId) {
			switch (itemId) {
			case FEEDBACK_TAG_ID:
				UIHelper.showFeedback(this);
				break;
			case SETTINGS_TAG_ID:
				UIHelper.showSettings(this);
				break;
			case ABOUT_TAG_ID:
				UIHelper.showAbout(this);
				break;
			case EXIT_TAG_ID:
				UIHelper.exit(this);
				break;
			}

		}

		return true;

	}

}
