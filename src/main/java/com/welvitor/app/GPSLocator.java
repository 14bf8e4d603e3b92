/*
 * Holds a location manager and an application context and supplies two listeners for them. The
 * location listener writes each new fix's longitude and latitude as strings into the
 * "uploadlocation" shared preferences. The GPS status listener only logs events. Callers build the
 * locator with the two-argument constructor, then fetch the listeners and the Criteria from
 * getCriteria and register them with the manager themselves. Both listeners read the context and
 * manager fields when a callback arrives, so those fields must be set before updates start.
 */
package com.welvitor.app;

import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

public class GPSLocator {

	/**
	 * Used in onLocationChanged to reach the shared preferences; it has no setter, so only the
	 * two-argument constructor fills it.
	 */
	private AppContext context;
	private LocationManager locationMana;
	private static final String TAG="GPSLocator";
	
	/**
	 * The default listener; setLocationListener can replace it, so callers should fetch it only
	 * after any replacement.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Only logs the three known provider states; any other status value falls through
			// silently.
			switch (status) {
			// GPS状态为可见时
			case LocationProvider.AVAILABLE:
				Log.i(TAG, "当前GPS状态为可见状态");
				break;
			// GPS状态为服务区外时
			case LocationProvider.OUT_OF_SERVICE:
				Log.i(TAG, "当前GPS状态为服务区外状态");
				break;
			// GPS状态为暂停服务时
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Log.i(TAG, "当前GPS状态为暂停服务状态");
				break;
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {
			locationMana.getLastKnownLocation(provider);// 当GPS开启时更新定位
		}

		@Override
		public void onLocationChanged(Location location) {
			// Any exception, including a NullPointerException when context is null, is caught and
			// logged, so the callback never throws back into the location manager.
			try {
				double longitude = location.getLongitude();
				double latitude = location.getLatitude();
				long gpsTime = location.getTime();
		
				String address = "";
				new Geocoder(context,Locale.getDefault());
				
				// Mode 0 is Context.MODE_PRIVATE; each coordinate is stored as text by string
				// concatenation, so 116.3 is saved as "116.3".
				SharedPreferences user_uploadLocation = context
						.getApplicationContext().getSharedPreferences("uploadlocation",0);
				SharedPreferences.Editor userinfoeditor = user_uploadLocation.edit();
				userinfoeditor.putString("Location_longitude", longitude+"");
				userinfoeditor.putString("Location_latitude", latitude+"");
				userinfoeditor.putString("Location_address", address+"");
				// commit writes to disk synchronously on the callback's thread before the log line
				// runs.
				userinfoeditor.commit();

				Log.e(TAG, "时间："
						+ gpsTime + "  保存经纬度" + longitude + "  " + latitude
						+ " 地址：" + address);
			} catch (Exception e) {
				Log.e(TAG, "  保存经纬度到本地失败！"+e.toString());
			}
		}
	};

	
	GpsStatus.Listener listener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			// 第一次定位
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Log.i(TAG, "第一次定位");
				break;
			// 卫星状态改变
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				Log.i(TAG, "卫星状态改变");
				// 获取当前状态
				locationMana.getGpsStatus(null);
				break;
			// 定位启动
			case GpsStatus.GPS_EVENT_STARTED:
				Log.i(TAG, "定位启动");
				break;
			// 定位结束
			case GpsStatus.GPS_EVENT_STOPPED:
				Log.i(TAG, "定位结束");
				break;
			}
		}
	};

	/**
	 * Builds a new Criteria on each call, asking for fine accuracy at low power with no speed,
	 * bearing or altitude and no cost allowed.
	 */
	public Criteria getCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}
	/**
	 * Leaves context and manager null; context cannot be set later, so location fixes then end in
	 * the catch block.
	 */
	public GPSLocator() {
		
	}

	public GPSLocator(AppContext context,LocationManager locationMana) {
		this.context= context;
		this.locationMana = locationMana;
	}
   
	public LocationManager getLocationManager() {
		return locationMana;
	}

	public void setLocationManager(LocationManager locationManager) {
		locationMana = locationManager;
	}
	
	public LocationListener getLocationListener(){
		return locationListener;
		
	}
	
	public void setLocationListener(LocationListener listener){
		this.locationListener = listener;
	}
	public GpsStatus.Listener getGpsStatusListener() {
		return listener;
	}

	public void setGpsStatusListener(GpsStatus.Listener listener) {
		this.listener = listener;
	}
}
