package com.welvitor.eoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.ui.workform.revision.assist.AssistantActivity;
import com.welvitor.app.ui.workform.revision.assist.BroadbandSearchActivity;
import com.welvitor.app.ui.workform.revision.assist.OpenApkActivity;
import com.welvitor.app.ui.workform.revision.assist.PONAccTestQryActivity;
import com.welvitor.app.ui.workform.revision.assist.PONCheckQryActivity;
import com.welvitor.app.ui.workform.revision.assist.PONIPTestQryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Assistant operations, broadband info, PON checks, the external helper app. */
@RunWith(RobolectricTestRunner.class)
public class AssistTest extends EomsTestBase {

	private String operate(final AssistantActivity a, int searchType, int operation, String value) {
		((Spinner) a.findViewById(R.id.search_type)).setSelection(searchType);
		idle();
		((Spinner) a.findViewById(R.id.input_type)).setSelection(operation);
		idle();
		type(a, R.id.value_et, value);
		((android.widget.TextView) a.findViewById(R.id.result_tv)).setText("");
		a.findViewById(R.id.confirm).performClick();
		waitUntil(() -> text(a, R.id.result_tv).length() > 0);
		return text(a, R.id.result_tv);
	}

	@Test
	public void assistantOperationsChangeTheStoredAccountAndDevice() throws Exception {
		final AssistantActivity a = openMenu(421, AssistantActivity.class);
		idle();
		assertEquals("账号ad59100001已清除绑定", operate(a, 0, 1, "ad59100001")); // 宽带账号 / 清除绑定
		assertEquals("", record("assistAccounts", "accNbr", "ad59100001").getString("bindMac"));
		assertEquals("UnBind", server.lastRequest("/sx/assist/operations").str("InputType"));
		assertEquals("清除绑定", server.lastRequest("/sx/assist/operations").str("optName"));

		assertTrue(operate(a, 0, 4, "ad59100002").contains("已激活")); // 用户账号激活
		assertEquals("正常", record("assistAccounts", "accNbr", "ad59100002").getString("status"));

		assertEquals("终端ONU-SN-0002已下发远程重启", operate(a, 4, 1, "ONU-SN-0002")); // ITMS / 远程重启
		assertEquals(1, record("assistAccounts", "accNbr", "ad59100002").getInt("itmsRestarts"));
	}

	@Test
	public void assistantUnknownAccountGetsTheServersMessage() {
		final AssistantActivity a = openMenu(421, AssistantActivity.class);
		idle();
		type(a, R.id.value_et, "ad404");
		a.findViewById(R.id.confirm).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("未查询到宽带账号ad404", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void broadbandInfoIsShownFromTheStoredAccount() {
		final BroadbandSearchActivity a = openMenu(424, BroadbandSearchActivity.class);
		assertEquals(View.GONE, a.findViewById(R.id.search_result_pn).getVisibility());
		type(a, R.id.value_et, "ad59100001");
		a.findViewById(R.id.confirm).performClick();
		waitUntil(() -> a.findViewById(R.id.search_result_pn).getVisibility() == View.VISIBLE);
		assertTrue(text(a, R.id.broadband_info_tv).contains("IP地址：10.20.1.11"));
		assertEquals("1001", server.lastRequest("/networkmain/list").str("menuId"));
	}

	@Test
	public void ponChecksAnswerFromOltAccountAndPortData() {
		final PONCheckQryActivity check = openMenu(426, PONCheckQryActivity.class);
		type(check, R.id.value_et, "10.30.0.1");
		check.findViewById(R.id.confirm).performClick();
		waitUntil(() -> text(check, R.id.pon_info_tv).length() > 0);
		assertTrue(text(check, R.id.pon_info_tv).contains("下挂账号：ad59100002 欠费停机"));

		final PONAccTestQryActivity acc = openMenu(427, PONAccTestQryActivity.class);
		((Spinner) acc.findViewById(R.id.check_type)).setSelection(14);
		type(acc, R.id.value_et, "ad59100002");
		acc.findViewById(R.id.confirm).performClick();
		waitUntil(() -> text(acc, R.id.broadband_info_tv).length() > 0);
		assertEquals("接收光功率：-27.9dBm", text(acc, R.id.broadband_info_tv));

		final PONIPTestQryActivity ip = openMenu(428, PONIPTestQryActivity.class);
		type(ip, R.id.value_et, "10.30.0.1");
		type(ip, R.id.port_value_et, "0/1/2");
		ip.findViewById(R.id.confirm).performClick();
		waitUntil(() -> text(ip, R.id.ip_info_tv).length() > 0);
		assertTrue(text(ip, R.id.ip_info_tv).contains("端口状态：DOWN"));
	}

	@Test
	public void helperAppNotInstalledShowsItsDownloadLink() {
		final OpenApkActivity a = openMenu(429, OpenApkActivity.class);
		assertEquals("com.example.yizhushou|com.example.yizhushou.MainActivity",
				((AppContext) a.getApplication()).getApkPackageName());
		waitUntil(() -> text(a, R.id.url_et).length() > 0);
		assertEquals("点击打开下载地址", text(a, R.id.url_et));
		assertEquals("APK_PACKAGE_URL", server.lastRequest("/mobile/config").str("OperType"));
	}

	@Test
	public void installedHelperAppIsOpened() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.yizhushou";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		final OpenApkActivity a = openMenu(429, OpenApkActivity.class);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals("com.example.yizhushou.MainActivity", started.getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertNull(server.lastRequest("/mobile/config"));
	}
}
