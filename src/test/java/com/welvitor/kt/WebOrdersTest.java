package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.service.workform.FindResBySnCode;
import com.welvitor.app.service.workform.YWOrderService;
import com.welvitor.app.ui.workform.revision.kt.SJKDOrderActivity;
import com.welvitor.app.ui.workform.revision.kt.SnCodeOrderFullDetailActivity;
import com.welvitor.app.ui.workform.revision.kt.YWOrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** Store-visit and web order pages, their bridge, and the service that notifies of new orders. */
@RunWith(RobolectricTestRunner.class)
public class WebOrdersTest extends KtTestBase {

	@Test
	public void salesServicePageStartsThePollingServiceAndItsBridgeOpensTheResource() {
		AppContext.eomFrist = true;
		YWOrderActivity a = openMenu(215, YWOrderActivity.class);
		String url = shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://203.0.113.10:80/ZPHONE/order/YWOrder.html?staffId=1001&orderType=1"));
		startedService("com.welvitor.app.service.workform.YWOrderService");

		new FindResBySnCode(a).callResActivity("{\"AccNbr\":\"05918800001\",\"areaId\":\"591\"}");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SnCodeOrderFullDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("05918800001", next.getStringExtra("InputValue"));
	}

	@Test
	public void serviceNotifiesWhenANewOrderArrives() throws Exception {
		login();
		AppContext.eomFrist = true;
		Robolectric.buildService(YWOrderService.class).create();
		waitUntil(() -> !AppContext.eomFrist);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int before = shadowOf(nm).size();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(before, shadowOf(nm).size());

		JSONObject note = new JSONObject().put("noteid", "YW20261299").put("staffId", 1001);
		server.data("kt").getJSONArray("ywNotes").put(note);
		ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
		waitUntil(() -> shadowOf(nm).size() == before + 1);
		assertEquals("你有新到营维工单，请点击查看", shadowOf(nm).getNotification(1).extras.getString("android.text"));
	}

	@Test
	public void storeVisitPageLoadsForTheStaffMemberAndCallsTheCustomer() {
		SJKDOrderActivity a = openMenu(214, SJKDOrderActivity.class);
		String url = shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("http://203.0.113.1:80/ZPHONE/order/SJKDOrder.html?staffId=1001&osType=android", url);
		SJKDOrderActivity bridge = (SJKDOrderActivity) shadowOf((WebView) a.findViewById(R.id.webView1)).getJavascriptInterface("Android");
		bridge.call_tel("{\"conbr\":\"CO20000002\",\"telnbr\":\"13950000002\"}");
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:11832506CO2000000213950000002", call.getData().toString());
	}
}
