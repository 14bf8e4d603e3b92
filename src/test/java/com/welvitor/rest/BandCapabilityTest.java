package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.manager.rm.checkbandcap.CheckBandCapabilityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The broadband capability of a number, from the tools tab; the number typed is the one sent. */
@RunWith(RobolectricTestRunner.class)
public class BandCapabilityTest extends RestTestBase {

	@Test
	public void numberIsSentAndItsLineShown() throws Exception {
		CheckBandCapabilityActivity a = openTool("宽带查询", CheckBandCapabilityActivity.class);
		((EditText) a.findViewById(R.id.cbcaAccessNum)).setText("07551234567");
		a.findViewById(R.id.btnSearch_cbca).performClick(); // the title gives way to the number field
		a.findViewById(R.id.btnSearch_cbca).performClick();
		ListView list = (ListView) a.findViewById(R.id.cbcaList);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("07551234567", server.lastRequest("/andrmob").json().optString("access_num"));
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.append(((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("detail")).append('|');
		}
		assertTrue(shown.toString(), shown.toString().contains("|100M|1000M|"));
		assertTrue(shown.toString().contains("李明"));
		((EditText) a.findViewById(R.id.cbcaAccessNum)).setText("07550000000"); // a number with no line
		a.findViewById(R.id.btnSearch_cbca).performClick();
		waitUntil(() -> toast().contains("没查询到数据"));
		a.findViewById(R.id.check_band_cap_button).performClick(); // 返回
		assertTrue(a.isFinishing());
	}
}
