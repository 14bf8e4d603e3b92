package com.welvitor.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.welvitor.AppTestBase;
import com.welvitor.LoginService;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.ui.base.LoginActivity;
import com.welvitor.app.ui.base.MainActivity;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.ui.MainLayout;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older client's tests start from the app: a real login through the new client, then the
 * integrated menu entry (menu 104) as MenuHelper opens it, which lands in LoginService and the
 * older client's home. The older client keeps its state in statics, so each test starts clean.
 */
public abstract class ManagerTestBase extends AppTestBase {

	@Before
	public void resetOlderClient() {
		// The older client embeds screens with LocalActivityManager (ActivityGroup), which goes
		// through ActivityThread.startActivityNow; there SDK 35 asks about SDK-sandbox activities,
		// which Robolectric's package manager can't answer. That feature is switched off here.
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				(com.android.sdksandbox.flags.FeatureFlags) org.robolectric.util.ReflectionHelpers.getStaticField(
						com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		GlobalVariable.IS_INIT = false;
		GlobalVariable.isSelectJob = true;
		GlobalVariable.mainCurrentMainTab = 0;
		GlobalVariable.muneTabsList.clear();
		GlobalVariable.listRoles.clear();
		GlobalVariable.allListMunes.clear();
		GlobalVariable.listMunes.clear();
		GlobalVariable.listMunes2.clear();
		GlobalVariable.listMunes3.clear();
		DataSource.setSessionId(null);
		DataSource.setOtherSystemSessionId(null);
		DataSource.setJobId(null);
	}

	/** Logs in to the new client (account type 0 or 1 = "yw_") and returns its main screen. */
	protected MainActivity loginNewClient(int accountType, String username, String password) {
		LoginActivity login = start(LoginActivity.class, new Intent());
		((Spinner) login.findViewById(R.id.user_name)).setSelection(accountType);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) login.findViewById(R.id.username_et)).setText(username);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
			// several jobs: the picker; take the first job
			Activity jobs = start(com.welvitor.app.ui.base.JobListActivity.class, next);
			android.widget.ListView list = (android.widget.ListView) find(jobs.getWindow().getDecorView(),
					android.widget.ListView.class);
			shadowOf(list).performItemClick(0);
			waitUntil(() -> shadowOf(jobs).peekNextStartedActivity() != null);
			next = shadowOf(jobs).getNextStartedActivity();
		}
		return start(MainActivity.class, next);
	}

	/** Opens the integrated menu entry 104 the way the app list does; returns the started LoginService. */
	protected LoginService openIntegratedEntry(Activity main) {
		MenuHelper.handleMenu(main, new Bundle(), AppContext.ebizDB.getMainMenuConfigById(104L));
		Intent intent = shadowOf(main).getNextStartedActivity();
		return start(LoginService.class, intent);
	}

	/** The older client's home, after a login through the app and the integrated entry. */
	protected MainLayout enterOlderClient(int accountType, String username, String password) {
		MainActivity main = loginNewClient(accountType, username, password);
		LoginService entry = openIntegratedEntry(main);
		// the login and the menus (with their icons) are read on a worker thread; allow it time
		for (int i = 0; i < 3 && !(GlobalVariable.currentACTIVITY instanceof MainLayout); i++) {
			try {
				waitUntil(() -> GlobalVariable.currentACTIVITY instanceof MainLayout);
			} catch (AssertionError e) {
				if (i == 2) {
					throw e;
				}
			}
		}
		MainLayout home = (MainLayout) GlobalVariable.currentACTIVITY;
		layout(entry);
		return home;
	}

	/** Taps a tab of the older client's home and an icon of its grid, and starts the screen that tap opens. */
	protected <T extends Activity> T openFromHome(int tab, int item, Class<T> screen) {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		((GridView) home.findViewById(R.id.gvTopBar)).performItemClick(null, tab, tab);
		GridView grid = (GridView) find(home.findViewById(R.id.Container), GridView.class);
		grid.performItemClick(null, item, item);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return start(screen, next);
	}

	/** The text of the latest toast: the older client's toasts carry their own view. */
	protected static String toast() {
		return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView()).toString();
	}

	/** The other client (com.example.eoms) is installed at the version the back end offers. */
	protected static void installOtherClient() {
		android.content.pm.PackageInfo eoms = new android.content.pm.PackageInfo();
		eoms.packageName = "com.example.eoms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(eoms);
		RuntimeEnvironment.getApplication().getSharedPreferences("secrecy", android.content.Context.MODE_PRIVATE).edit()
				.putString("EOMS", "2.0.1").commit();
	}

	/** What a page's WebView shows: the page at that URL, fetched through the proxy setting (the stub). */
	protected static String fetch(String url) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		try (java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	protected String shown(Activity a) {
		layout(a);
		return texts(a.getWindow().getDecorView()).toString();
	}

	/** Lays the window out now (the embedded screen arrives after the host's first layout pass). */
	protected static void layout(Activity activity) {
		android.view.View decor = activity.getWindow().getDecorView();
		decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	protected static android.view.View find(android.view.View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				android.view.View found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
