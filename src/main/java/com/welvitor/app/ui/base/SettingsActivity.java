package com.welvitor.app.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.common.SkinSettingManager;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.ui.BaseActivity;

/**
 * Settings: the account type (SettingsUserActivity) and the skin.
 */
public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSupportActionBar(getString(R.string.settings), true, false);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.settings_items)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					UIHelper.showUserSettings(SettingsActivity.this);
				} else {
					SkinSettingManager skin = new SkinSettingManager(SettingsActivity.this);
					skin.setSkinType(position - 1);
					recreate();
				}
			}
		});
		setContentView(list);
	}
}
