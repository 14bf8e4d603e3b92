package com.welvitor.app.common;

import android.content.Context;

import com.welvitor.app.core.JsonResultParser;

import org.json.JSONObject;

class AppSyncParser extends JsonResultParser {
	final AppSyncCallback outer;

	AppSyncParser(AppSyncCallback appsynccallback, Context superContext) {
		super(superContext);
		outer = appsynccallback;
	}

	protected void onSuccess(JSONObject jsonResult) throws Exception {
	}
}
