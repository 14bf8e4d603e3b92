package com.welvitor.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.http.IHttpListener;
import com.welvitor.manager.log.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * GPS轨迹服务：按 TROCHOID_TIME 分钟的间隔定时上报
 */
public class WELVITORService extends Service implements IHttpListener {
	public static final String ACTION_TROCHOID = "com.welvitor.android.manager.service.ACTION_TROCHOID";
	private static final String TAG = "welvitorService";
	private Timer mTimer = null;
	private boolean alreadyStart = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null && intent.getAction() != null) {
			if (ACTION_TROCHOID.equals(intent.getAction())) {
				if (!alreadyStart) {
					startSendGPS();
					Log.e(TAG, "SendGPS is started");
				}
			}
		}
	}

	public void startSendGPS() {

		mTimer = new Timer();
		long period = GlobalVariable.TROCHOID_TIME * 60;
		mTimer.schedule(new SendGPSTask(), 1000L * period, 1000L * period);
		alreadyStart = true;
	}

	public class SendGPSTask extends TimerTask {

		@Override
		public void run() {
			HttpThread sendGPSReq = new HttpThread();
			sendGPSReq.setHttpListener(WELVITORService.this);
			sendGPSReq.sendHttpRequest(113, 0L, true);
			Log.e("startSendGPS", "is running...");
		}
	}

	@Override
	public void onHttpError(String error) {

	}

	@Override
	public void onHttpResponse(int type, int result) {

	}

}
