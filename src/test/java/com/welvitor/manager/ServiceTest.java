package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import com.welvitor.R;
import com.welvitor.manager.service.WELVITORService;
import com.welvitor.manager.ui.MainLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push client set up when the home opens; the GPS trail service started by its action. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends ManagerTestBase {

	@Test
	public void homeStartsThePushClientAndTheTrailServiceStartsByItsAction() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("secrecy", Context.MODE_PRIVATE).edit().putString("XMPP_USERNAME", "old").commit();
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		// the old push account is dropped and the push client keeps its notification icon
		assertFalse(app.getSharedPreferences("secrecy", Context.MODE_PRIVATE).contains("XMPP_USERNAME"));
		assertEquals(R.drawable.notification, app.getSharedPreferences("client_preferences", Context.MODE_PRIVATE)
				.getInt("NOTIFICATION_ICON", 0));

		home.startSendGPS();
		Intent started = startedService(WELVITORService.ACTION_TROCHOID);
		assertEquals(app.getPackageName(), started.getPackage());
		org.robolectric.Robolectric.buildService(WELVITORService.class, started).create().startCommand(0, 1);
	}
}
