/*
 * Runs the launch screen: it shows a scaled background, clears cached menu, staff-mapping and
 * integrated-app tables, then takes one of two paths. On a normal start, request() asks the server
 * for init data, stores the integrated-app list and either offers an app update or forwards to the
 * login screen through redirect(). When launched with the daemon extra, doLogin() signs in with
 * the saved account and password, and parseLoginResult() fills the session, picks the current job
 * and loads the menu. Any login failure, or a missing saved password, falls back to request(), so
 * the normal path is always the fallback.
 */
package com.welvitor.app;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.bean.base.AppApkMgrLog;
import com.welvitor.app.bean.base.AppIntegrApp;
import com.welvitor.app.bean.base.AppStaffMapping;
import com.welvitor.app.bean.base.JobInfo;
import com.welvitor.app.bean.base.StaffInfo;
import com.welvitor.app.bean.base.VersionInfo;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.GlobalVariable;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.common.UpdateManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;
import com.welvitor.app.util.CryptUtils;
import com.welvitor.app.util.ImageUtils;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSplash extends BaseActivity {

    /**
     * Log tag used by most methods here; onCreate and onNewIntent log under the literal
     * "AppSplash" instead.
     */
    private String TAG = AppSplash.class.getSimpleName();
    /**
     * Holds the login callback created in doLogin; it only forwards the response to
     * parseLoginResult.
     */
    private AjaxCallback<JSONObject> loginCallback;
    /**
     * Progress dialog shared by a menu listener's beforeFetched and afterFetched, so afterFetched
     * relies on beforeFetched having run first.
     */
    private Dialog mPgDialog;
    /**
     * Resources cached in onCreate; doLogin and the menu listeners read strings through it, so it
     * must be set before either runs.
     */
    private Resources res;
    private View rootView;
    /**
     * The splash layout and its decoded background bitmap are kept as fields so onDestroy can
     * detach and recycle them.
     */
    LinearLayout ly;
    Bitmap ly_bg;
    
    /**
     * Static and public, so other classes can read how the most recent splash instance was
     * started; onCreate overwrites it on every creation.
     */
    public static boolean startbyDaemon = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.splash, null);
        setContentView(rootView);
        // The inflated root is already attached by setContentView, so the field is cleared right
        // after; the field stays null for the rest of the activity.
        rootView = null;
        res = getResources();
        getSupportActionBar().hide();
        initControls();
        // Cached tables are wiped before either path starts, because request() and
        // parseLoginResult() refill the integrated-app and staff-mapping tables from the fresh
        // response.
        clear();
        // A missing extra yields false, so an ordinary launch takes the request() path.
        startbyDaemon = getIntent().getBooleanExtra("com.welvitor.daemon", false);
        Log.e("AppSplash","startbyDaemon:"+startbyDaemon);
        if(!startbyDaemon){
        	request();
        }
        else{
        	doLogin();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	request();
    }
    
    /**
     * Decodes the background in two passes so a large drawable is not loaded at full size.
     */
    private void initControls() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        //取得原始尺寸
    	BitmapFactory.Options opt = new BitmapFactory.Options();  
    	// With inJustDecodeBounds set, the first decode only fills opt.outWidth and opt.outHeight
    	// and returns no pixels.
    	opt.inJustDecodeBounds = true;    	
    	
    	ly_bg = BitmapFactory.decodeResource(getResources(), R.drawable.loading_bg_revison_2, opt);  
  		// The sample size comes from ImageUtils using the recorded bounds and the screen size; the
  		// second decode then loads the bitmap reduced by that factor.
  		opt.inSampleSize = ImageUtils.calculateInSampleSize(opt, screenWidth, screenHeight);
  		opt.inJustDecodeBounds = false;
  		ly_bg = BitmapFactory.decodeResource(getResources(), R.drawable.loading_bg_revison_2, opt); 
    	
        ly = (LinearLayout)findViewById(R.id.app_splash_layout);
        BitmapDrawable bd = new BitmapDrawable(getResources(), ly_bg); 
        ly.setBackgroundDrawable(bd);
        // Clearing the drawable callback keeps the drawable from holding a reference back to the
        // layout.
        bd.setCallback(null);
        
        
    }
    
    /**
     * 开启Gps设置
     */
    private void openGps() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.confirm_to_open_gps);
        builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                try {
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The result comes back through onActivityResult, which calls request(), so
                    // both dialog buttons end in the init request.
                    AppSplash.this.startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException ex) {
                    // If no activity handles the location-settings action, the same intent is
                    // retried with the general settings screen.
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        AppSplash.this.startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        Log.e(TAG,"开启GPS导航设置界面 异常" + '\n' + e.toString());
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                request();
            }
        });

        builder.create().show();
    }

    /**
     * Fades a view from 30% to full opacity over two seconds; the listener does nothing on start,
     * end or repeat.
     */
    private void animateView() {
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(2000);
        rootView.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation ani) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    
    /**
     * Fetches app init data; a status code of -101 or 404 shows a dialog whose Retry re-enters
     * this method and whose Exit quits the app, and any other code is treated as a response to
     * parse.
     */
    private void request() {
        // Starts as an empty map so the ajax call still has a parameter map if building the JSON
        // parameters throws.
        Map<String, Object> paramMap = Collections.emptyMap();
        try {
            paramMap = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/common/app/init/android", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/common/app/init/android", paramMap, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, final JSONObject json, AjaxStatus status) {
                Log.d(TAG,"返回的状态码: "+status.getCode());
                if (status.getCode() == -101) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(AppSplash.this);
                    builder.setTitle(R.string.opt_prompt);
                    builder.setMessage(R.string.pref_network_settings);
                    builder.setPositiveButton(R.string.exit, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AppManager.getAppManager().exit(AppSplash.this);
                        }
                    });
                    builder.setNegativeButton(R.string.retry, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            request();
                        }
                    });

                    builder.create().show();
                } else if(404 == status.getCode()){
                    CustomDialog.Builder builder = new CustomDialog.Builder(AppSplash.this);
                    builder.setTitle(R.string.opt_prompt);
                    builder.setMessage(R.string.resource_not_found_error);
                    builder.setPositiveButton(R.string.exit, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AppManager.getAppManager().exit(AppSplash.this);
                        }
                    });
                    builder.setNegativeButton(R.string.retry, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            request();
                        }
                    });

                    builder.create().show();
                }else {
                    try {
                        final Bundle bundle = new Bundle();
                        // A null body leaves the bundle empty, so vInfo is null below and the flow
                        // ends in redirect().
                        if(json != null) {
                            parseResult(bundle, json);
                        }
                        VersionInfo vInfo = (VersionInfo)bundle.getSerializable("versionInfo");
                        AppApkMgrLog log = null;
                        if (vInfo != null) {
                            // Looks up an installed-status log for this app id, dot-free version
                            // name and version code; finding one suppresses the update prompt in
                            // the second branch.
                            log = AppContext.ebizDB.getApkMgrLog(vInfo.getAppId(), vInfo.getVersionName().replace(".",""),vInfo.getVersionCode(), BaseConstants.AppMgrStatus.INSTALLED);
                            Log.d(TAG, "AppContext.versionName=" + AppContext.versionName.replace(".","") + ",vInfo.getVersionName()=" + vInfo.getVersionName().replace(".",""));
                        }
                        // An exact match of version name and code with the running app means no
                        // update, so the user goes straight to login.
                        if (vInfo != null && vInfo.getVersionName().equals(AppContext.versionName) && vInfo.getVersionCode() == AppContext.versionCode) {
                            redirect(bundle);
                        } else if (vInfo != null && log == null && Integer.parseInt(vInfo.getVersionName().replace(".","")) > Integer.parseInt(AppContext.versionName.replace(".","")) && vInfo.getVersionCode() >= AppContext.versionCode) {
                            // The download URL is rebuilt from the app id with -1L before the
                            // dialog reads vInfo.
                            vInfo.setDownloadUrl(URLs.DOWNLOAD_APP_API(vInfo.getAppId(), -1L));
                            // 提示有新版本
                            UpdateManager.getUpdateManager().showNoticeDialog(AppSplash.this, vInfo, new UpdateManager.OnNoticeDialogClickListener() {
                                @Override
                                public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                    // 更新
                                }

                                @Override
                                public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                    // 以后再说
                                    redirect(bundle);
                                }

                            }, new UpdateManager.OnDownloadDialogClickListener() {
                                @Override
                                public void onPositiveButtonClick(DialogInterface dialog, int which) {
                                    //安装

                                }
                                @Override
                                public void onCancelButtonClick(DialogInterface dialog) {
                                    // 取消
                                    redirect(bundle);
                                }

                                @Override
                                public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                    //后台
                                    redirect(bundle);
                                }
                            });
                        } else {
                            redirect(bundle);
                        }
                    } catch(Exception ex) {
                        AlertUtils.showAlert(AppSplash.this, R.string.opt_prompt, R.string.pref_network_error);
                        ex.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Only deletes local tables; it must run before the responses are parsed, or the new rows
     * would be deleted with the old ones.
     */
    private void clear() {
        Log.d(TAG, "Call clear() method");
        AppContext.ebizDB.deleteAllMenu();
        AppContext.ebizDB.deleteAllMenuCatalog();
        AppContext.ebizDB.deleteAllMenuConfig();
        AppContext.ebizDB.deleteAllStaffMapping();
        AppContext.ebizDB.deleteAllIntegrApp();
    }

    /**
     * Hands the bundle, which may carry versionInfo and updateFlag, to the login screen and
     * finishes the splash so Back does not return to it.
     */
    private void redirect(final Bundle bundle) {
        Log.d(TAG, "Redirect to LoginActivity");

        UIHelper.showLogin(this, bundle);

        finish();
    }

    /**
     * Builds the login request from the saved account and password without showing a login form.
     */
    private void doLogin(){

        JSONObject json = new JSONObject();

        Map<String, Object> params = null;

        try {
            SharedPreferences sharedPreferences = GlobalVariable.currentCONTEXT.getSharedPreferences("secrecy", Context.MODE_PRIVATE);
            String username = sharedPreferences.getString("account", "");
            String password = sharedPreferences.getString("password", "");
            //否则走正常流程，如果是第一次过来，那么没有密码，走正常流程。
            if (password == null || ("").equals(password)) {
                request();
                return;
            }
            // The user-system flag defaults to "0" when unset.
            String userFlag = getSharedPreferences(res.getString(R.string.preferences_key), 0).getString(res.getString(R.string.preferences_user_sys), "0");
            // The flag picks the account prefix: "1" gives "yw_", "2" gives "dy_", "3" gives
            // "yx_", and anything else adds none; for example flag "2" with account "u01" sends
            // "dy_u01".
            json.put("username", ("1".equals(userFlag) ? "yw_" : "2".equals(userFlag) ? "dy_" : "3".equals(userFlag) ? "yx_" : "") + username);
            json.put("userFlag", userFlag);
            // The password is sent encrypted by CryptUtils, never in the form read from
            // preferences.
            json.put("password", CryptUtils.encryptString(password));

            params = ParamHelper.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/staff/login", json);

        } catch (JSONException e1) {

            // If building the JSON fails, only this alert is shown; the code below still sends the
            // request with whatever params holds.
            DialogFactory dialogFactory = new DialogFactory();
            CustomDialog alertDialog = dialogFactory
                    .createAlertDialog(this, "提示", "登陆失败，请重试", "确定");
            alertDialog.show();
        }
        loginCallback = new JsonAjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                parseLoginResult(url, json, status);
            }
        };
        aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/staff/login", params, JSONObject.class,
                loginCallback);
    }

    /**
     * JsonCallbackHandler receives the raw response and the parser; the parser's onFailure sends
     * the user back to request(), and onSuccess fills the session.
     */
    private void parseLoginResult(String url,final JSONObject json,AjaxStatus status){
        JsonResultParser bodyParser = new JsonResultParser(this) {
            @Override
            protected void onFailure(int resultCode, String resultMsg) {
                super.onFailure(resultCode, resultMsg);

                request();
            }

            @Override
            protected void onSuccess(JSONObject json) throws Exception {

                JSONObject jStaffInfo = json.optJSONObject("staffInfo");
                JSONObject jDefaultJob = json.optJSONObject("defaultJob");
                JSONArray jNormalJobList = json.optJSONArray("normalJobList");
                // staffInfo and defaultJob are read with optJSONObject, so a response missing
                // either throws here, and the exception leaves onSuccess.
                final StaffInfo bStaffInfo = objectMapper.readValue(jStaffInfo.toString(), StaffInfo.class);
                final JobInfo bDefaultJob = objectMapper.readValue(jDefaultJob.toString(), JobInfo.class);

                // 缓存账号关联的关联员工
                final JSONArray jStaffMappingList = json.optJSONArray("staffMappingList");
                final AppContext appContext = (AppContext) getApplication();
                // Default job and staff info go into the application-wide session before the
                // current job is chosen, so the menu request and the later screens can read them.
                appContext.getSession().setDefaultJob(bDefaultJob);
                appContext.getSession().setStaffInfo(bStaffInfo);

                if (jStaffMappingList != null && jStaffMappingList.length() != 0) {
                    for (int i = 0; i < jStaffMappingList.length(); i++) {
                        // Each mapping is stored in the local table that clear() emptied in
                        // onCreate, so the table holds only this login's mappings.
                        AppStaffMapping item = objectMapper.readValue(jStaffMappingList.getString(i), AppStaffMapping.class);
                        AppContext.ebizDB.addStaffMapping(item);
                    }
                }

                // With no normal jobs the default job becomes the current job; exactly one normal
                // job becomes current; with several, the user picks one on the job-list screen.
                if (jNormalJobList == null || jNormalJobList.length() == 0) {
                    final JobInfo bCurrentJob = bDefaultJob;
                    appContext.getSession().setCurrentJob(bCurrentJob);
                    // The menu request gets the staff id, the current job id and the default job
                    // id; the listener shows a progress dialog before fetching and opens the main
                    // screen after.
                    MenuHelper.requestMenu(AppSplash.this, bStaffInfo.getStaffId(), bCurrentJob.getJobId(), bDefaultJob.getJobId(), new MenuHelper.OnMenuFetchedListener() {
                        @Override
                        public void beforeFetched(Context context) {
                            mPgDialog = new DialogFactory().createProDialog(AppSplash.this, res.getString(R.string.loading_menu_and_wait));
                            mPgDialog.show();
                        }

                        @Override
                        public void afterFetched(Context context) {
                            mPgDialog.dismiss();
                            UIHelper.showMain(AppSplash.this, new Bundle());
                        }
                    });

                } else if (jNormalJobList != null && jNormalJobList.length() != 0) {
                    if (1 == jNormalJobList.length()) {
                        final JobInfo bCurrentJob = objectMapper.readValue(jNormalJobList.getString(0), JobInfo.class);
                        appContext.getSession().setCurrentJob(bCurrentJob);
                        MenuHelper.requestMenu(AppSplash.this, bStaffInfo.getStaffId(), bCurrentJob.getJobId(), bDefaultJob.getJobId(), new MenuHelper.OnMenuFetchedListener() {
                            @Override
                            public void beforeFetched(Context context) {
                                mPgDialog = new DialogFactory().createProDialog(AppSplash.this, res.getString(R.string.loading_menu_and_wait));
                                mPgDialog.show();
                            }

                            @Override
                            public void afterFetched(Context context) {
                                mPgDialog.dismiss();
                                finish();
                                UIHelper.showMain(AppSplash.this, new Bundle());
                            }
                        });
                    } else {
                        Bundle bundle = new Bundle();
                        // The whole normal-job array is passed as a JSON string for the job-list
                        // screen to parse.
                        bundle.putString("normalJobList", jNormalJobList.toString());
                        UIHelper.showJobList(AppSplash.this, bundle);

                    }
                }

            }
        };

        // The handler decides from the status and body whether the parser's onSuccess or onFailure
        // runs.
        new JsonCallbackHandler(this).handle(url, json, status, bodyParser);
    }

    /**
     * Fills the bundle only when resultCode equals the success code; optInt gives 0 for a missing
     * code, so the bundle then stays empty unless the success code is 0.
     */
    private void parseResult(Bundle bundle, JSONObject json) {
        Log.d(TAG, "Call parseResult method json:" + json);
        try {
            int resultCode = json.optInt("resultCode");
            if(BaseConstants.OptCode.OPT_SUCCESS.intValue() == resultCode) {
                JSONObject resultJson = json.optJSONObject("resultData");
                JSONObject json1 = resultJson.optJSONObject("versionInfo");
                //json1有可能为为null的情况
                JSONArray json3 = resultJson.optJSONArray("integrAppList");

                VersionInfo vInfo = parseVersionInfo(json1);
                // Integrated apps are saved to the local table as a side effect of parsing, before
                // the version decision in request() is made.
                parseIntegrApp(json3);

                if(vInfo != null) {
                    // updateFlag and versionInfo are added only when a version object was parsed.
                    bundle.putBoolean("updateFlag", true);
                    bundle.putSerializable("versionInfo", vInfo);
                }
            }
        } catch (Exception e) {
            AlertUtils.showAlert(this, R.string.opt_prompt, R.string.json_parser_failed);
            e.printStackTrace();
        }
    }

    /**
     * 解析功能应用列表
     */
    private void parseIntegrApp(final JSONArray json) {
        // Maps every array element to AppIntegrApp and stores it; a null array stores nothing, and
        // the first element that fails mapping stops the loop and shows a parse-failure alert.
        Log.d(TAG, "Call parseFuncAppList method");
        try {
            if(json != null) {
                int count = json.length();
                for(int i = 0; i < count; i++) {
                    AppIntegrApp item = objectMapper.readValue(json.optString(i), AppIntegrApp.class);
                    AppContext.ebizDB.addIntegrApp(item);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "parseParamList(final JSONObject json) 解析出错");
            e.printStackTrace();
            DialogFactory dialogFactory = new DialogFactory();
            CustomDialog alertDialog = dialogFactory.createAlertDialog(this, "提示", getResources().getString(R.string.json_parser_failed), "确定");
            alertDialog.show();
        }
    }

    /**
     * 解析版本信息
     */
    private VersionInfo parseVersionInfo(final JSONObject json) throws JSONException {
        // Maps the versionInfo object with objectMapper; any exception during mapping, a null
        // object included, is caught here, shows a parse-failure alert and makes the method return
        // null.
        Log.d(TAG, "Call parseVersionInfo method");
        VersionInfo vInfo = null;
        try {
            vInfo = objectMapper.readValue(json.toString(), VersionInfo.class);
        } catch (Exception e) {
            Log.d(TAG, "parseParamList(final JSONObject json) 解析出错");
            e.printStackTrace();
            DialogFactory dialogFactory = new DialogFactory();
            CustomDialog alertDialog = dialogFactory.createAlertDialog(this, "提示", getResources().getString(R.string.json_parser_failed), "确定");
            alertDialog.show();
        }
        return vInfo;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key; Home and Menu return false so they are passed on,
        // Search is consumed with no action, and Back exits through UIHelper.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            ret = false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            UIHelper.exit(this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            ret = false;
        } else if(keyCode == KeyEvent.KEYCODE_SEARCH) {

        } else {
            // All other keys get the default activity handling.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;

    }
    @Override
    protected void onDestroy() {
    	// Releases the background bitmap memory before the activity is torn down; the layout's
    	// background is cleared first so the view stops drawing the recycled bitmap.
    	ly_bg.recycle();
    	BitmapDrawable bd = (BitmapDrawable)ly.getBackground();
    	ly.setBackgroundResource(0);
    	bd.setCallback(null);
    	bd.getBitmap().recycle();
        System.gc();
        super.onDestroy();
    }
    
	@Override
	public void onNewIntent(Intent intent){
		// A new intent is only logged; the daemon extra is not re-read here, so startbyDaemon and
		// the chosen path stay as set in onCreate.
		super.onNewIntent(intent);
		Log.d("AppSplash", "onNewIntent");
	}
    
}
