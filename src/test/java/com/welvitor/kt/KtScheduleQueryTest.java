package com.welvitor.kt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.KtScheduleQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Provisioning progress by order number; an unknown number shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class KtScheduleQueryTest extends KtTestBase {

	@Test
	public void progressOfAnOrderAndAnUnknownNumber() {
		KtScheduleQueryActivity a = openMenu(208, KtScheduleQueryActivity.class);
		setText(a, R.id.builder_et, "SO10000001");
		a.findViewById(R.id.confirm).performClick();
		TextView out = (TextView) a.findViewById(R.id.tex_schedule);
		waitUntil(() -> out.getText().length() > 0);
		assertTrue(out.getText().toString().contains("woNbr:KT2026000001Q1"));
		assertTrue(out.getText().toString().contains("环节名称:外线施工"));

		setText(a, R.id.builder_et, "SO99999999");
		a.findViewById(R.id.confirm).performClick();
		waitUntil(() -> findText(dialogRoot(), "未查询到定单SO99999999的开通进度") != null);
		assertNotNull(server.lastRequest("/workorder/qryOpenProgress"));
	}
}
