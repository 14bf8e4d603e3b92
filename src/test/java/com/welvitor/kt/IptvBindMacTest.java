package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.IPTVBindMacActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderFullDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bind the set-top box MAC of an IPTV order (a typed bad MAC is caught, a scanned one is bound). */
@RunWith(RobolectricTestRunner.class)
public class IptvBindMacTest extends KtTestBase {

	@Test
	public void scannedMacIsBound() throws Exception {
		WorkOrderFullDetailActivity d = openDetail(2);
		assertEquals(View.VISIBLE, d.findViewById(R.id.iptv_mac).getVisibility());
		d.findViewById(R.id.iptv_mac).performClick();
		IPTVBindMacActivity a = follow(d, IPTVBindMacActivity.class);
		waitUntil(() -> "中兴平台".equals(((TextView) a.findViewById(R.id.txt_platfarm)).getText().toString()));

		setText(a, R.id.et_mac1, "zz");
		a.findViewById(R.id.confirm).performClick();
		assertNotNull(findText(dialogRoot(), "MAC地址不合法,请重新输入。MAC样例\n正确格式:[00:11:22:33:44:55]"));

		a.findViewById(R.id.scan_btn).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "A1B2C3D4E5F6"));
		assertEquals("A1:B2:C3:D4:E5:F6", ((TextView) a.findViewById(R.id.txt_mac)).getText().toString());
		a.findViewById(R.id.confirm).performClick();
		JSONObject acc = server.data("kt").getJSONArray("iptvMacAccounts").getJSONObject(0);
		waitUntil(() -> acc.has("macAddress"));
		assertEquals("a1:b2:c3:d4:e5:f6", acc.getString("macAddress"));
		assertEquals("1", server.lastRequest("/sx/kt/macBind").json().optString("company"));
	}
}
