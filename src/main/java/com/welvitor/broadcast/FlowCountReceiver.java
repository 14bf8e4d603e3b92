package com.welvitor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Process;

import com.welvitor.app.AppContext;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.util.DateUtils;

/**
 * The data-usage alarms. "com.welvitor.app.updateFlowCount" adds the bytes this app sent and
 * received since the last tick to today's count (app_flow); "com.welvitor.app.checkFlowCount" does
 * the same and then compares the month's usage with the quota set in FlowCountActivity
 * (FlowCountInfos/FlowCountMonth, "<n>M"): under 5M left posts the over-used notice.
 */
public class FlowCountReceiver extends BroadcastReceiver {

	public static final String ACTION_UPDATE = "com.welvitor.app.updateFlowCount";
	public static final String ACTION_CHECK = "com.welvitor.app.checkFlowCount";
	private static final String PREF = "FlowCountInfos";
	private static final String LAST_TOTAL = "FlowCountLastTotal";
	private static final long MB = 1024L * 1024L;

	@Override
	public void onReceive(Context context, Intent intent) {
		updateFlowCount(context);
		if (ACTION_CHECK.equals(intent.getAction())) {
			checkFlowCount(context);
		}
	}

	private static void updateFlowCount(Context context) {
		int uid = Process.myUid();
		long rx = TrafficStats.getUidRxBytes(uid);
		long tx = TrafficStats.getUidTxBytes(uid);
		if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
			return;
		}
		long total = rx + tx;
		SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		long last = sp.getLong(LAST_TOTAL, -1);
		// The counters restart with the device; a smaller total is a fresh start.
		long delta = last < 0 || total < last ? (last < 0 ? 0 : total) : total - last;
		sp.edit().putLong(LAST_TOTAL, total).commit();
		if (delta > 0) {
			AppContext.ebizDB.addAppFlowCount(DateUtils.getCurrentDateStr("yyyyMMdd"), delta);
		}
	}

	private static void checkFlowCount(Context context) {
		String quota = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString("FlowCountMonth", null);
		if (quota == null || quota.indexOf('M') <= 0) {
			return;
		}
		long quotaMb;
		try {
			quotaMb = Long.parseLong(quota.substring(0, quota.indexOf('M')).trim());
		} catch (NumberFormatException e) {
			return;
		}
		String pattern = "yyyyMMdd";
		Long used = AppContext.ebizDB.getAppFlowMonthCount(DateUtils.getCurrentMonthFirstDay(pattern),
				DateUtils.getCurrentMonthLastDay(pattern));
		long usedBytes = used == null ? 0 : used.longValue();
		if (quotaMb * MB - usedBytes < 5 * MB) {
			UIHelper.showFlowOverUsedNotification(context);
		}
	}
}
