package com.welvitor.kt;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.DelayOrderKtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delay (缓装) an order with a reason from the server. */
@RunWith(RobolectricTestRunner.class)
public class DelayOrderKtTest extends KtTestBase {

	@Test
	public void delayStoresTheReasonOnTheOrder() {
		DelayOrderKtActivity a = fromSlideMenu(6, R.id.linearLayoutWaitInstall, DelayOrderKtActivity.class);
		Spinner reasons = (Spinner) a.findViewById(R.id.delay_reason_type);
		waitUntil(() -> reasons.getCount() == 2);
		reasons.setSelection(1);
		idle();
		setText(a, R.id.delay_reason_describe_et, "线路未通");
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> "1".equals(order("50007").optString("DelayState")));
		assertEquals("D02", order("50007").optString("DelayReasonCode"));
		assertEquals("线路施工未完成", order("50007").optString("DelayReason"));
		assertEquals("1001", order("50007").optString("DelayStaffId"));
	}
}
