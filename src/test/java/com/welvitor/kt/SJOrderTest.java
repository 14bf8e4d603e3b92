package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.SJOrderActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.SJChangeAppointOrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K26: business-opportunity web orders; the page's call and reschedule bridges. */
@RunWith(RobolectricTestRunner.class)
public class SJOrderTest extends KtTestBase {

	@Test
	public void pageCallsTheCustomerAndReschedulesANote() throws Exception {
		SJOrderActivity a = openMenu(213, SJOrderActivity.class);
		WebView web = (WebView) a.findViewById(R.id.webView1);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://203.0.113.10:80/ZPHONE/order/YWOrder.html?staffId=1001&orderType=2&osType=android&orgId=3101"));
		SJOrderActivity bridge = (SJOrderActivity) shadowOf(web).getJavascriptInterface("Android");

		bridge.call_tel("{\"conbr\":\"CO20000001\",\"telnbr\":\"13950000001\"}");
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:11832506CO2000000113950000001", call.getData().toString());

		bridge.reservation("{\"jsonObj\":\"YW20261201\"}");
		SJChangeAppointOrderActivity change = follow(a, SJChangeAppointOrderActivity.class);
		setText(change, R.id.appoint_date_et, "2026-12-30 09:30:00");
		change.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), change.getString(R.string.confirm));
		waitUntil(() -> server.data("kt").has("sjNotes"));
		JSONObject note = server.data("kt").getJSONArray("sjNotes").getJSONObject(0);
		assertEquals("YW20261201", note.getString("noteid"));
		assertEquals("2026-12-30 09:30:00", note.getString("bokTime"));
	}
}
