package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.SJOrderActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.SJChangeAppointOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Business-opportunity web orders; the page's call and reschedule bridges. */
@RunWith(RobolectricTestRunner.class)
public class SJOrderTest extends KtTestBase {

	@Test
	public void pageCallsTheCustomerAndOpensANotesReschedule() throws Exception {
		SJOrderActivity a = openMenu(213, SJOrderActivity.class);
		WebView web = (WebView) a.findViewById(R.id.webView1);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://203.0.113.10:80/ZPHONE/order/YWOrder.html?staffId=1001&orderType=2&osType=android&orgId=3101"));
		SJOrderActivity bridge = (SJOrderActivity) shadowOf(web).getJavascriptInterface("Android");

		bridge.call_tel("{\"conbr\":\"CO20000001\",\"telnbr\":\"13950000001\"}");
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:11832506CO2000000113950000001", call.getData().toString());

		bridge.reservation("{\"jsonObj\":\"YW20261201\"}"); // its submit: bz.SJChangeAppointTest
		SJChangeAppointOrderActivity change = follow(a, SJChangeAppointOrderActivity.class);
		assertEquals("YW20261201", change.getIntent().getStringExtra("noteid"));
	}
}
