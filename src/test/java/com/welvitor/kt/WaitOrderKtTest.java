package com.welvitor.kt;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.WaitAndDelayOrderKtActivity;
import com.welvitor.app.ui.workform.revision.kt.WaitOrderKtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** K9, K10: the wait (待装) and wait-or-delay screens opened from their menu entries. */
@RunWith(RobolectricTestRunner.class)
public class WaitOrderKtTest extends KtTestBase {

	@Test
	public void waitFromMenuWithoutAnOrderIsRefusedByTheServer() {
		WaitOrderKtActivity a = openMenu(209, WaitOrderKtActivity.class);
		Spinner reasons = (Spinner) a.findViewById(R.id.wait_reason_type);
		waitUntil(() -> reasons.getCount() == 2);
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("待装缺少WorkOrderID", ShadowToast.getTextOfLatestToast());
		assertEquals("W01", server.lastRequest("/xj/kt/waitorder/submit").json().optString("ReasonCode"));
	}

	@Test
	public void delayChoiceSendsTheDelayReason() {
		WaitAndDelayOrderKtActivity a = openMenu(210, WaitAndDelayOrderKtActivity.class);
		waitUntil(() -> ((Spinner) a.findViewById(R.id.wait_reason_type)).getCount() == 2);
		a.findViewById(R.id.is_delay).performClick();
		Spinner delay = (Spinner) a.findViewById(R.id.delay_reason_type);
		waitUntil(() -> delay.getCount() == 2);
		delay.setSelection(1);
		idle();
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> server.lastRequest("/xj/kt/delayorder/submit") != null);
		assertEquals("D02", server.lastRequest("/xj/kt/delayorder/submit").json().optString("ReasonCode"));
		assertEquals("线路施工未完成", server.lastRequest("/xj/kt/delayorder/submit").json().optString("ReasonName"));
	}
}
