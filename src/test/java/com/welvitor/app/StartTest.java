package com.welvitor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.welvitor.AppTestBase;
import com.welvitor.R;
import com.welvitor.app.ui.base.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash's init call, the new-version prompt, the error dialog with retry and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void initCallGoesOnToLogin() {
		final AppSplash splash = start(AppSplash.class, new Intent());
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.requests().get(0).contains("/common/app/init/android"));
	}

	@Test
	public void newerVersionIsOfferedAndLaterGoesToLogin() throws Exception {
		server.data("core").getJSONObject("frameApp").put("versionName", "1.1").put("versionCode", 2);
		final AppSplash splash = start(AppSplash.class, new Intent());
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		Dialog prompt = latestDialog();
		assertTrue(texts(prompt.getWindow().getDecorView()).toString().contains(splash.getString(R.string.found_new_version, "1.1")));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		clickText(prompt.getWindow().getDecorView(), splash.getString(R.string.update_later));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notFoundShowsErrorDialogWithRetryAndExit() {
		server.stopRoute("/common/app/init/android");
		final AppSplash splash = start(AppSplash.class, new Intent());
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		Dialog error = latestDialog();
		assertNotNull(findText(error.getWindow().getDecorView(), splash.getString(R.string.resource_not_found_error)));
		int before = server.requests().size();
		clickText(error.getWindow().getDecorView(), splash.getString(R.string.retry));
		waitUntil(() -> server.requests().size() > before && latestDialog() != error && latestDialog().isShowing());
		clickText(latestDialog().getWindow().getDecorView(), splash.getString(R.string.exit));
		assertTrue(splash.isFinishing());
	}
}
