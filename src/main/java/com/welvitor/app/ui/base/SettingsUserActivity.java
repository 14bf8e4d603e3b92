/*
 * Shows the account-type settings screen, themed with the current skin, with the preference list
 * moved into the custom settings layout. onCreate sets the theme before super.onCreate, loads the
 * preference XML and then calls initControls. initControls reads the stored user index from the
 * file named by preferences_key and shows it on the "prefSelectedUser" list. When the user picks
 * another entry, the listener writes the new index and a derived tab index back to that same file.
 * It then retitles the preference and shows a confirmation dialog.
 */
package com.welvitor.app.ui.base;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.common.SkinSettingManager;
import com.welvitor.app.ui.BasePreferenceActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

/**
 * 用户设置的参数:
 * 切换普事账号、自动登录、记住用户名
 */
public class SettingsUserActivity extends BasePreferenceActivity {
	private static final String TAG = "SettingsUserActivity";

	/**
	 * Public mutable style id; nothing in this class reads it, because onCreate takes its theme
	 * from SkinSettingManager instead.
	 */
	public static int THEME = R.style.Theme_BlueEBiz;

	private SharedPreferences mPreferences;
	private Resources res;
	private ListPreference prefSelectedUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and before any view is inflated, or the skin
		// would not apply to this screen.
		int themes = new SkinSettingManager(this).getCurrentSkinRes();
		this.setTheme(themes);
		Log.e("SettingsUserActivity", "Call themes："+themes);
		super.onCreate(savedInstanceState);
		res = getResources();

		addPreferencesFromResource(R.xml.user_preferences);
		// Default shared preferences, separate from the preferences_key file that all the helper
		// methods below read and write.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		initControls();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initControls() {
		setTitle(R.string.settings);
		ListView localListView = getListView();
		localListView.setBackgroundColor(0);
		localListView.setCacheColorHint(0);
		((ViewGroup) localListView.getParent()).removeView(localListView);
		ViewGroup localViewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.settings, null);
		((ViewGroup) localViewGroup.findViewById(R.id.setting_content)).addView(localListView, -1, -1);
		setContentView(localViewGroup);

		int indexUser = getPrefSelectedUser();
		prefSelectedUser = (ListPreference) findPreference("prefSelectedUser");
		// The stored index picks the display label, so it must be within the bounds of the
		// main_user_catalog array or this throws.
		String valUser = res.getStringArray(R.array.main_user_catalog)[indexUser];
		prefSelectedUser.setTitle(res.getString(R.string.current_selected_user, valUser));
		prefSelectedUser.setValue(valUser);
		// setValueIndex sets the value from the list's entry values at the same index, so it
		// replaces the label string set on the previous line.
		prefSelectedUser.setValueIndex(indexUser);
		prefSelectedUser.setOnPreferenceChangeListener(
			new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Log.d(TAG, "新的值: " + newValue);
					// 切换账号类型，并给出切换账号提示
					int i = Integer.valueOf((String) newValue);
					doPrefZwUser((String) newValue);
					
					// The tab index is one less than the user index and never below zero: index 0
					// or 1 saves tab 0, and index 2 saves tab 1.
					doPrefSelectedTab(Math.max(i - 1, 0));
					String curr = res.getStringArray(R.array.main_user_catalog)[i];
					prefSelectedUser.setTitle(res.getString(R.string.current_selected_user, curr));
					new DialogFactory().createAlertDialog(
							SettingsUserActivity.this,
							"提示",
							getResources().getString(R.string.current_selected_user_toast, curr),
							"确定"
							).show();
					
					// Returning true lets the ListPreference keep the new value under its own key
					// in the default preferences as well.
					return true;
				}
			}
		);
		
		getSupportActionBar().setTitle("账号类型");
	}

	private void doPrefKeepUsername(boolean flag) {
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(res.getString(R.string.preferences_keep_username), flag);
		// commit writes synchronously, so the flag is on disk before this method returns.
		editor.commit();
	}

	private void doPrefZwUser(String flag) {
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(res.getString(R.string.preferences_user_sys), flag);
		editor.commit();
	}

	private void doPrefKeepLogin(boolean flag) {
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(res.getString(R.string.preferences_auto_login), flag);
		editor.commit();
	}

	@SuppressWarnings("unused")
	private boolean getPrefKeepUsername() {
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), MODE_PRIVATE);
		boolean flag = settings.getBoolean(res.getString(R.string.preferences_keep_username), false);
		return flag;
	}

	@SuppressWarnings("unused")
	private boolean getPrefKeepLogin() {
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), MODE_PRIVATE);
		boolean flag = settings.getBoolean(res.getString(R.string.preferences_auto_login), false);
		return flag;
	}

	// 保存当前选中的TAB
	private void doPrefSelectedTab(int tabId) {
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(res.getString(R.string.preferences_current_tab), tabId);
		editor.commit();
	}

	@SuppressWarnings("unused")
	private int getPrefSelectedTab() {
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), MODE_PRIVATE);
		int val = settings.getInt(res.getString(R.string.preferences_current_tab), 0);
		return val;
	}

	// 获取用户类型【ZW】
	private int getPrefSelectedUser() {
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), MODE_PRIVATE);
		// The index is stored as a string, so it is parsed here; if nothing is stored it defaults
		// to "0", the first catalog entry.
		return Integer.parseInt(settings.getString(res.getString(R.string.preferences_user_sys), "0"));
	}

}
