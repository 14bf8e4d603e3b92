package com.welvitor.manager.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.OtherApkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The other client packages the server offers (othApkInfo of the login): package, version and
 * whether it is installed here.
 */
public class ApkInfoAcivity extends ManagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> rows = new ArrayList<String>();
		for (OtherApkInfo info : GlobalVariable.otherApkInfo.values()) {
			rows.add(info.getaPackage() + "  " + info.getVersion() + "  "
					+ (isPkgInstalled(this, info.getaPackage()) ? "已安装" : "未安装"));
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
