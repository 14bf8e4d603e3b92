package com.welvitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.welvitor.app.AppSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's host: runs the launcher AppSplash on the stub back end, follows the screens
 * it opens (logging in with -Dhost.user / -Dhost.password, by default a staff member of the stub
 * data), and for each prints its visible texts and saves a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTestBase {

	private int shot;

	@Test
	public void run() throws Exception {
		Activity current = start(AppSplash.class, new Intent());
		show(current);
		for (int step = 0; step < 10; step++) {
			final Activity from = current;
			try {
				waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
			} catch (AssertionError e) {
				break;
			}
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next.getComponent() == null) {
				break;
			}
			current = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			show(current);
			if (current.findViewById(android.R.id.tabhost) != null) {
				showTabs(current);
			}
			EditText user = (EditText) current.findViewById(R.id.username_et);
			if (user != null) {
				user.setText(System.getProperty("host.user", "zhangwei"));
				((EditText) current.findViewById(R.id.password_et)).setText(System.getProperty("host.password", "123456"));
				current.findViewById(R.id.login_btn).performClick();
			}
		}
	}

	/** On the main screen, each tab of the tab bar in turn. */
	private void showTabs(Activity main) throws Exception {
		android.widget.TabWidget tabs = ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
		for (int i = 1; i <= tabs.getTabCount(); i++) {
			tabs.getChildTabViewAt(i % tabs.getTabCount()).performClick();
			show(main);
		}
	}

	private void show(Activity activity) throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName());
		System.out.println(texts(root));
		int w = Math.max(1, root.getWidth());
		int h = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + png);
	}
}
