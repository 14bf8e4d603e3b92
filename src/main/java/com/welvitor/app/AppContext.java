package com.welvitor.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.baidu.location.LocationClient;
import com.commonsware.cwac.cache.SimpleWebImageCache;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.db.BusEBizDB;
import com.welvitor.app.ui.base.icon.AppIconBus;
import com.welvitor.app.ui.base.icon.AppIconMessage;
import com.welvitor.broadcast.FlowCountReceiver;

/**
 * The application: the logged-in session, the local database, the app's version and the
 * location services that sign-in and the order screens read.
 */
public class AppContext extends Application {

	public static BusEBizDB ebizDB;
	public static String versionName = "1.0";
	public static int versionCode = 1;
	public static String CURRENT_PHOTOS_FOLDER = BaseConstants.BaseFolder.IMAGES_FOLDER;
	public static SimpleWebImageCache<AppIconBus, AppIconMessage> mCache;
	public static boolean eomFrist = true;

	public LocationClient mLocationClient;
	private Session session = new Session();

	{
		com.welvitor.app.common.SessionManager.setSession(session);
	}
	private GPSLocator gpsLocator;
	private String apkPackageName;

	@Override
	public void onCreate() {
		super.onCreate();
		ebizDB = new BusEBizDB(this);
		mCache = new SimpleWebImageCache<AppIconBus, AppIconMessage>(getCacheDir(), new AppIconBus());
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		ebizDB.close();
		super.onTerminate();
	}

	public Session getSession() {
		return session;
	}

	/** Records the GPS position into the uploadlocation preferences (see GPSLocator). */
	public void openGPSLocationTask(Activity activity) {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (gpsLocator == null) {
			gpsLocator = new GPSLocator(this, locationManager);
		}
		// The Baidu client too: sign-in asks it for a fresh position (SigninClickListener).
		openLocation();
		mLocationClient.requestLocation();
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10,
					gpsLocator.getLocationListener());
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public void closeLocation() {
		if (gpsLocator != null) {
			gpsLocator.getLocationManager().removeUpdates(gpsLocator.getLocationListener());
		}
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	public void openLocation() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
		}
		mLocationClient.start();
	}

	public LocationClient getLocationClient() {
		return mLocationClient;
	}

	public boolean isGpsOpened() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean hasCamera() {
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	/** Starts the repeating data-usage check (FlowCountReceiver), replacing a running one. */
	public void initCheckFlowCountReceiver() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent operation = checkFlowCountOperation();
		alarmManager.cancel(operation);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000L, 20000L, operation);
	}

	public void cancelCheckFlowCountReceiver() {
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(checkFlowCountOperation());
	}

	private PendingIntent checkFlowCountOperation() {
		Intent intent = new Intent(FlowCountReceiver.ACTION_CHECK).setClass(this, FlowCountReceiver.class);
		return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** "package|activity" of the external helper app that OpenApkActivity starts. */
	public String getApkPackageName() {
		return apkPackageName;
	}

	public void setApkPackageName(String apkPackageName) {
		this.apkPackageName = apkPackageName;
	}
}
