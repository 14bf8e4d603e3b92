package com.welvitor.app.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.SkinSettingManager;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.ui.BaseActivity;

import org.json.JSONObject;

/**
 * Settings (from the More tab): the account type (SettingsUserActivity), change password, app data
 * sync, and the skins.
 */
public class SettingsActivity extends BaseActivity {

	/** Rows of R.array.settings_items before the skins. */
	private static final int ROW_USER = 0;
	private static final int ROW_PASSWD = 1;
	private static final int ROW_SYNC = 2;
	private static final int FIRST_SKIN_ROW = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSupportActionBar(getString(R.string.settings), true, false);
		final ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.settings_items)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == ROW_USER) {
					UIHelper.showUserSettings(SettingsActivity.this);
				} else if (position == ROW_PASSWD) {
					UIHelper.showUpdatePasswdWin(SettingsActivity.this, list, new UIHelper.PasswdPopWindowHandler() {
						public void onSuccess(JSONObject result) {
							UIHelper.toastMessage(SettingsActivity.this, R.string.opt_success);
						}

						public void onCancel(View view) {
						}
					});
				} else if (position == ROW_SYNC) {
					SessionManager sm = SessionManager.getInstance();
					Bundle bundle = new Bundle();
					bundle.putLong("staffId", sm.getStaffId());
					bundle.putLong("jobId", sm.getJobId());
					bundle.putLong("defaultJobId", sm.getDefaultJobId());
					UIHelper.showAppSync(SettingsActivity.this, bundle);
				} else {
					SkinSettingManager skin = new SkinSettingManager(SettingsActivity.this);
					skin.setSkinType(position - FIRST_SKIN_ROW);
					recreate();
				}
			}
		});
		setContentView(list);
	}
}
