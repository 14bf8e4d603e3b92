/*
 * Confirm handler for BaseUIHelper.showSignin. It asks the location client for a new fix, reads
 * the last location saved in the uploadlocation preferences, and builds an AppStaffSignin from
 * that location and the session's staff data. It then posts the item with AQuery. SigninCallback
 * and SigninParser save it locally once the server accepts it.
 */
package com.welvitor.app.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.androidquery.AQuery;
import com.baidu.location.LocationClient;
import com.welvitor.app.bean.base.AppStaffSignin;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SigninClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final LocationClient mLocClient;
	private final Context context;
	private final AQuery aQuery;

	SigninClickListener(final LocationClient mLocClient,
			final Context context, final AQuery aQuery) {
		this.mLocClient = mLocClient;
		this.context = context;
		this.aQuery = aQuery;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// 1. 发起百度定位请求
		Log.d(BaseUIHelper.TAG,
				(new StringBuilder("百度定位服务是否启动: ")).append(
						mLocClient != null && mLocClient.isStarted() ? "是" : "否").toString());
		// requestLocation only asks for an update. The values read below come from preferences
		// straight away, not from the result of this request.
		if (mLocClient != null && mLocClient.isStarted()) {
			Log.d(BaseUIHelper.TAG, "发起百度定位请求");
			mLocClient.requestLocation();
		}
		SharedPreferences usersetting = context.getSharedPreferences(
				"uploadlocation", 0);
		// Missing keys default to "0", which gives 0.0; a stored value that is not a number makes
		// parseDouble throw NumberFormatException.
		double longitude = Double.parseDouble(usersetting.getString(
				"Location_longitude", "0"));
		double latitude = Double.parseDouble(usersetting.getString(
				"Location_latitude", "0"));
		String address = usersetting.getString("Location_address", "");
		Log.e(BaseUIHelper.TAG,
				(new StringBuilder("手动签到：经度=")).append(longitude).append(" 纬度=")
						.append(latitude).append(" ").append(address)
						.toString());

		// 2. 远端同步
		AppStaffSignin item = new AppStaffSignin();
		Map param;
		Map paramMap;
		try {
			// Coordinates are sent as decimal strings, for example 0.0 when none was stored.
			item.setLongitude((new StringBuilder()).append(longitude)
					.toString());
			item.setLatitude((new StringBuilder()).append(latitude).toString());
			item.setSigninAddr(address);
			item.setSigninStatus(Integer.valueOf(1));
			item.setSigninType(Integer.valueOf(1));
			item.setCroodsType(Integer.valueOf(1));
			item.setCroodsName("BMAP");
			// The staff, name, username and job all come from SessionManager.
			item.setStaffId(SessionManager.getInstance().getStaffId());
			item.setStaffName(SessionManager.getInstance().getStaffName());
			item.setUsername(SessionManager.getInstance().getUsername());
			// getCurrentJob must not be null, or this throws NullPointerException, which the
			// JSONException catch does not handle.
			item.setJobId(SessionManager.getInstance().getCurrentJob()
					.getJobId());
			param = ParamHelper.buildJSONParam(
					"http://203.0.113.10:80/ZPHONE/api/client/staff/signin", item);
		} catch (JSONException e) {
			// When encoding fails, the sign-in is dropped with no message to the user.
			e.printStackTrace();
			return;
		}
		paramMap = param;
		// The item travels with the callback so the parser can complete and store it.
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/staff/signin", paramMap, JSONObject.class,
				new SigninCallback(this, context, item));
	}
}
