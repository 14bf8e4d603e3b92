/*
 * Shows a second-level menu. Its title comes from the first map in GlobalVariable.getSubMuneParams
 * and its rows from GlobalVariable.listSubMunes, so both must be filled before this activity
 * starts. Tapping a row either launches a built-in activity class, looked up by the row's method
 * in GlobalVariable.sysBuiltinMap, or passes a copy of the row to ActionUtils.sendData. The header
 * button and the back key both open MainLayout and finish this screen.
 */
package com.welvitor.manager.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.GlobalVariable;

import java.util.List;
import java.util.Map;

public class SubMuneActivity extends ManagerActivity {
	private static final String TAG = "SubMuneActivity";
	private Map paramsMap = null ;
	public ListView lstsubmune;
	private List<Map<String, Object>> mData;
	private Resources res;
	private Button mButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submune);
		res = getResources();
		// Throws here if the params list is empty or the first map has no titleName entry.
		paramsMap = (Map) GlobalVariable.getSubMuneParams.get(0);
		String titleName = paramsMap.get("titleName").toString();
		TextView titleView = (TextView) findViewById(R.id.sub_mune_title);
		titleView.setText(titleName+"-->二级菜单");
		mButton = (Button) this.findViewById(R.id.sub_mune_button);
		// The activity itself receives this click through onClick below.
		mButton.setOnClickListener(this);
		iniView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
			case R.id.sub_mune_button:
				Intent intent = new Intent(SubMuneActivity.this, MainLayout.class);
				startActivity(intent);
				finish();
				break;
			default:
		}
	}
	/**
	 * 重新定义回退按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a new MainLayout instead of returning to the previous activity. Returning
		// true consumes the key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(SubMuneActivity.this, MainLayout.class);
			startActivity(intent);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public void iniView() {
		lstsubmune = (ListView) findViewById(R.id.lstsubmune);
		mData = GlobalVariable.listSubMunes ;
		// The keys subMuneImage, moreImage and title fill the three view ids of each row, in that
		// order.
		SimpleAdapter adapter = new SimpleAdapter(this, mData, R.layout.submuneview, new String[] {
				"subMuneImage", "moreImage", "title" }, new int[] {
				R.id.sub_mune_image, R.id.more_image, R.id.title });
		lstsubmune.setAdapter(adapter);
		lstsubmune.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)  {	
				String topage = (String) mData.get(position).get("topage");
				String type = (String) mData.get(position).get("type");
				String syscode = (String) mData.get(position).get("syscode");
				String method = (String) mData.get(position).get("method");
				// The row is copied so that the added displayType and formName keys leave the
				// shared map in listSubMunes unchanged.
				Map row = new java.util.HashMap(mData.get(position));
				row.put("displayType", type);
				row.put("formName", row.get("title"));
				// Only a type "6" row whose method is registered opens the mapped class, with
				// topage passed along. Every other row, including a type 6 row with no mapping,
				// goes to sendData. If the class name cannot be loaded, a toast is shown instead.
				if ("6".equals(type) && GlobalVariable.sysBuiltinMap.get(method) != null) {
					try {
						startActivity(new Intent(SubMuneActivity.this, Class.forName(GlobalVariable.sysBuiltinMap.get(method))).putExtra("topage", topage));
					} catch (ClassNotFoundException e) {
						showToast(com.welvitor.manager.res.Res.UIString.STR_FUNCTION_NOTOK);
					}
				} else {
					com.welvitor.manager.util.ActionUtils.sendData(SubMuneActivity.this, row);
				}
			}
		});
	}
}
