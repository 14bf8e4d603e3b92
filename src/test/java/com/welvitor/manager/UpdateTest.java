package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.welvitor.R;
import com.welvitor.manager.ui.LoginActivity;
import com.welvitor.manager.ui.MainLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A newer client version is offered and downloaded; another client package is launched with the mapped account. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ManagerTestBase {

	private Dialog dialogWith(String text) {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		server.data("manager").getJSONObject("version").put("engine_version", "1.0.4");
		shadowOf(home).clickMenuItem(0); // change account: the older client's own login checks the version
		LoginActivity login = start(LoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((EditText) login.findViewById(R.id.edt_Account)).setText("zhangwei");
		((EditText) login.findViewById(R.id.edt_Pwd)).setText("123456");
		login.findViewById(R.id.btn_Login).performClick();

		Dialog offer = dialogWith("发现新版本，是否更新？");
		clickText(offer.getWindow().getDecorView(), "立即更新");
		Dialog done = dialogWith("下载完成，是否安装？");
		assertTrue(server.requests().toString().contains("/MOBILE_YYW/download/welvitor_manager.apk"));
		clickText(done.getWindow().getDecorView(), "确定");
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("1.0.4", login.getSharedPreferences("secrecy", Context.MODE_PRIVATE).getString("sysVersion", ""));
	}

	@Test
	public void otherClientIsOpenedWithTheMappedAccount() {
		installOtherClient();
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		((GridView) home.findViewById(R.id.gvTopBar)).performItemClick(null, 2, 2);
		GridView grid = (GridView) find(home.findViewById(R.id.Container), GridView.class);
		grid.performItemClick(null, 0, 0); // 网络故障, type 11
		Intent other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.example.eoms.LoginService", other.getComponent().getClassName());
		assertEquals("eoms_zhangwei", other.getStringExtra("userName"));
		assertEquals("9001", other.getStringExtra("staffId"));
	}

	@Test
	public void otherClientNotInstalledIsOfferedForDownload() {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		((GridView) home.findViewById(R.id.gvTopBar)).performItemClick(null, 2, 2);
		GridView grid = (GridView) find(home.findViewById(R.id.Container), GridView.class);
		grid.performItemClick(null, 0, 0);
		Dialog offer = dialogWith("立即更新");
		clickText(offer.getWindow().getDecorView(), "立即更新");
		waitUntil(() -> server.requests().toString().contains("/MOBILE_YYW/download/eoms.apk"));
	}
}
