/*
 * Fragment-capable counterpart of BaseActivity with the same start-up steps. The saved skin theme
 * is applied before super.onCreate, orientation is locked to portrait, and the activity is
 * registered with AppManager in onCreate and passed to its finishActivity in onDestroy. It keeps
 * no Session, and its ObjectMapper keeps Jackson's default settings, unlike BaseActivity's.
 */
package com.welvitor.app.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.androidquery.AQuery;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.AppManager;
import com.welvitor.app.common.SkinSettingManager;

import org.codehaus.jackson.map.ObjectMapper;

public class BaseFragmentActivity extends SherlockFragmentActivity {

	private static final String TAG = BaseFragmentActivity.class.getName();
	protected static ObjectMapper objectMapper = new ObjectMapper();
	protected AQuery aQuery;
	protected AppContext mAppContext;
	private Resources res;
	public static int THEME = R.style.Theme_EBiz;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		int themes = new SkinSettingManager(this).getCurrentSkinRes();
		setTheme(themes);
		Log.e(TAG, "Call themes：" + themes);
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mAppContext = (AppContext) getApplication();
		aQuery = new AQuery(this);
		res = getResources();
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the Home key; all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
