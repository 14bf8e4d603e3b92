package com.welvitor.manager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvitor.manager.config.DataSource;

public class WELVITORReceiver extends BroadcastReceiver {
	private static final String TAG = "WELVITORReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		DataSource.setOtherSystemSessionId(intent.getStringExtra("otherSystemSeessionId"));
	}

}
