package com.welvitor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.welvitor.R;
import com.welvitor.aidl.IDaemonService;
import com.welvitor.aidl.RemoteService;
import com.welvitor.app.ui.base.LoginActivity;
import com.welvitor.app.ui.base.MainActivity;
import com.welvitor.broadcast.DaemonAssistantReceiver;
import com.welvitor.service.DaemonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Silent re-login when the daemon restarts the app, daemon watchdog, restarter and remote session service, exit told to the daemon. */
@RunWith(RobolectricTestRunner.class)
public class DaemonTest extends MainTestBase {

	private Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The intent the daemon starts the app with: its first check finds the app's process gone. */
	private Intent daemonStart() {
		Robolectric.buildService(DaemonService.class).create();
		setAppRunning(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void theDaemonsRestartLogsAPowerStaffMemberInSilently() throws Exception {
		AppSplash launcher = start(AppSplash.class, new Intent());
		waitForStart(launcher);
		loginToMain(follow(launcher, LoginActivity.class), 2, "wangfang", "111111");
		setAppRunning(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the bound daemon's first check
		int before = server.requests().size();
		AppSplash splash = start(AppSplash.class, shadowOf(app()).getNextStartedActivity());
		waitForStart(splash);
		follow(splash, MainActivity.class);
		List<String> sent = server.requests().subList(before, server.requests().size());
		assertTrue(sent.toString().contains("/staff/login")); // the first main screen's own calls may still come in
		assertFalse(sent.toString().contains("/common/app/init/android"));
		assertEquals("dy_wangfang", server.lastRequest("/staff/login").json().getString("username"));
		assertEquals("2", server.lastRequest("/staff/login").json().getString("userFlag"));
	}

	@Test
	public void exitTellsTheBoundDaemonWhichRecordsTheQuitSoNothingRestartsTheApp() {
		final MainActivity main = loginToMain();
		waitUntil(() -> main.daemonBinder != null);
		SharedPreferences secrecy = app().getSharedPreferences("secrecy", Context.MODE_PRIVATE);
		assertEquals("1001", secrecy.getString(DaemonService.logonStaffId_tag, ""));
		tapTab(main, 3);
		main.findViewById(R.id.more_exit_btn).performClick();
		View confirm = latestDialog().getWindow().getDecorView();
		// on a device the daemon runs in its own process and ends it; here that exit is caught
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("daemon process ends");
			}
		});
		try {
			clickText(confirm, main.getString(R.string.confirm));
			fail("the daemon did not end");
		} catch (SecurityException daemonEnded) {
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
		assertTrue(secrecy.getBoolean(DaemonService.quit_tag, false));
		shadowOf(app()).clearStartedServices();
		new DaemonAssistantReceiver().onReceive(app(), new Intent(Intent.ACTION_USER_PRESENT));
		assertNull(shadowOf(app()).getNextStartedService());
		android.content.ServiceConnection daemon = main.sc;
		destroy(main);
		assertTrue(shadowOf(app()).getUnboundServiceConnections().contains(daemon)); // destroyed, it lets the daemon go
	}

	@Test
	public void daemonStartWithoutAStoredPasswordTakesTheNormalStart() {
		final AppSplash splash = start(AppSplash.class, daemonStart());
		waitForStart(splash);
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.requests().get(0).contains("/common/app/init/android"));
	}

	@Test
	public void restarterStartsTheDaemonOnlyAfterAnAbnormalExit() {
		DaemonAssistantReceiver receiver = new DaemonAssistantReceiver();
		receiver.onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app()).getNextStartedService();
		// the manifest maps this action to DaemonService in process ":Daemon"; the package makes it explicit
		assertEquals("com.welvitor.DAEMON_SERVICE", started.getAction());
		assertEquals(app().getPackageName(), started.getPackage());

		app().getSharedPreferences("secrecy", Context.MODE_PRIVATE).edit().putBoolean("com.welvitor.quit", true).commit();
		receiver.onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app()).getNextStartedService());
	}

	private void setAppRunning(boolean running) {
		List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		ActivityManager.RunningAppProcessInfo daemon = new ActivityManager.RunningAppProcessInfo();
		daemon.processName = "com.welvitor:Daemon";
		list.add(daemon);
		if (running) {
			ActivityManager.RunningAppProcessInfo main = new ActivityManager.RunningAppProcessInfo();
			main.processName = "com.welvitor";
			list.add(main);
		}
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
	}

	@Test
	public void watchdogRestartsTheAppWhenItsProcessIsGone() throws Exception {
		ServiceController<DaemonService> controller = Robolectric.buildService(DaemonService.class).create();
		DaemonService daemon = controller.get();
		assertEquals(Service.START_STICKY, daemon.onStartCommand(new Intent(), 0, 1));
		IDaemonService binder = IDaemonService.Stub.asInterface(daemon.onBind(new Intent()));
		binder.setStaffInfo("1001", "张伟");
		assertEquals("张伟", app().getSharedPreferences("secrecy", Context.MODE_PRIVATE).getString(DaemonService.logonStaffName_tag, ""));

		setAppRunning(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(app()).getNextStartedActivity());

		setAppRunning(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		Intent restart = shadowOf(app()).getNextStartedActivity();
		assertEquals(AppSplash.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra(DaemonService.START_BY_DAEMON, false));
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification recovered = shadowOf(nm).getNotification(DaemonService.NID_WARNMSG);
		assertEquals("掌上装维已恢复", recovered.tickerText.toString());
		Notification offline = shadowOf(nm).getNotification(DaemonService.NID_LOGONMSG);
		assertEquals("您已离线", offline.tickerText.toString());
		controller.destroy();
	}

	@Test
	public void remoteServiceHandsTheSessionIdOn() {
		RemoteService service = Robolectric.buildService(RemoteService.class).create().get();
		assertNull(service.onBind(new Intent().putExtra("sessionId", "S-42")));
		Intent sent = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
		assertEquals("com.welvitor.manager.service.WELVITORReceiver", sent.getAction());
		assertEquals("S-42", sent.getStringExtra("otherSystemSeessionId"));
		assertEquals(app().getPackageName(), sent.getPackage());
	}
}
