package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.ChangeIptvActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderFullDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IPTV platform page of an IPTV order; the page's close call ends the screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangeIptvTest extends KtTestBase {

	@Test
	public void platformPageCarriesTheOrderAndClosesFromThePage() {
		WorkOrderFullDetailActivity d = openDetail(2);
		d.findViewById(R.id.linearLayoutWorkOrderChangeIPTV).performClick();
		ChangeIptvActivity a = follow(d, ChangeIptvActivity.class);
		WebView web = (WebView) a.findViewById(R.id.webView1);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://203.0.113.10:80/ZPHONE/order/IPTVPlatform.html?orderId=70003&areaId=591&OSType=android"
				+ "&staffId=1001&conbr=CO20000003&sonbr=SO10000003&wonbr=KT2026000003", url);
		((ChangeIptvActivity) shadowOf(web).getJavascriptInterface("Android")).canel();
		assertTrue(a.isFinishing());
	}
}
