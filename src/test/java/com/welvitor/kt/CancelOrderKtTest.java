package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.ui.workform.revision.kt.CancelOrderKtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cancel (退单) an order with a reason from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderKtTest extends KtTestBase {

	private CancelOrderKtActivity open() {
		CancelOrderKtActivity a = fromSlideMenu(4, R.id.linearLayoutCancelOrder, CancelOrderKtActivity.class);
		waitUntil(() -> ((Spinner) a.findViewById(R.id.cancel_reason_type_sp)).getCount() == 3);
		return a;
	}

	@Test
	public void cancelWithReasonMovesTheOrderToCancelled() {
		CancelOrderKtActivity a = open();
		((Spinner) a.findViewById(R.id.cancel_reason_type_sp)).setSelection(1);
		idle();
		setText(a, R.id.cancel_reason_et, "光缆未到位");
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> "cancel".equals(order("50005").optString("State")));
		assertEquals("C02", order("50005").optString("CancelReasonId"));
		assertEquals("资源不足", order("50005").optString("CancelReason"));
		waitUntil(() -> findText(dialogRoot(), a.getString(R.string.opt_success)) != null);
		clickText(dialogRoot(), a.getString(R.string.confirm));
		assertEquals(BaseConstants.ActivityCallbackOpt.REFRESH.intValue(), shadowOf(a).getResultCode());
	}

	@Test
	public void emptyReasonTextIsCaught() {
		CancelOrderKtActivity a = open();
		a.findViewById(R.id.confirm).performClick();
		idle();
		assertNotNull(findText(dialogRoot(), a.getString(R.string.cancelorder_reason_null)));
		assertNull(server.lastRequest("/xj/kt/cancelorder/submit"));
	}
}
