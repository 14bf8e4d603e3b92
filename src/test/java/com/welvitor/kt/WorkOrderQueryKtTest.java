package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.CancelOrderKtActivity;
import com.welvitor.app.ui.workform.revision.kt.DelayOrderKtActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderQueryKtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The KT to-do list (paging, search, filter, slide menu) and the click-to-call. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderQueryKtTest extends KtTestBase {

	private WorkOrderQueryKtActivity list;
	private ListView lv;

	private void open() {
		list = openMenu(201, WorkOrderQueryKtActivity.class);
		lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 20);
	}

	private int items() {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Opens the filter pop-up and taps one of its choices. */
	private void filter(int choice) {
		list.findViewById(R.id.ordertype_btn).performClick();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(choice).performClick();
	}

	@Test
	public void pagesSearchesFiltersAndOpensTheSlideMenu() {
		open();
		assertEquals("总数:23", ((TextView) list.findViewById(R.id.tv_orderCount)).getText().toString());
		// next page
		((Spinner) list.findViewById(R.id.sp_index)).setSelection(1);
		idle();
		list.findViewById(R.id.tv_msg1).performClick();
		waitUntil(() -> items() == 3);
		assertNotNull(findText(row(lv, 0), "05918800021"));
		// search by service number
		((EditText) list.findViewById(R.id.srv1)).setText("05918800005");
		list.findViewById(R.id.img_btn).performClick();
		waitUntil(() -> items() == 1);
		assertEquals("05918800005", server.lastRequest("/xj/kt/private/page").json().optString("keyvalue"));
		// filter: accepted (已受理), kept when paging
		((EditText) list.findViewById(R.id.srv1)).setText("");
		list.findViewById(R.id.img_btn).performClick();
		waitUntil(() -> items() == 20);
		filter(R.id.accept_sel);
		waitUntil(() -> "总数:22".equals(((TextView) list.findViewById(R.id.tv_orderCount)).getText().toString()));
		((Spinner) list.findViewById(R.id.sp_index)).setSelection(1);
		idle();
		list.findViewById(R.id.tv_msg1).performClick();
		waitUntil(() -> items() == 2);
		assertEquals("2", server.lastRequest("/xj/kt/private/page").json().optString("KeyWord"));
		assertNotNull(findText(row(lv, 0), "05918800022"));
		// back to the whole list, then the slide menu of an accepted order: delay (缓装), cancel
		filter(R.id.all_sel);
		waitUntil(() -> items() == 20);
		pressArrow(lv, 4);
		list.findViewById(R.id.linearLayoutWaitInstall).performClick();
		Intent delay = shadowOf(list).getNextStartedActivity();
		assertEquals(DelayOrderKtActivity.class.getName(), delay.getComponent().getClassName());
		assertEquals("50005", delay.getStringExtra("WorkOrderID"));
		pressArrow(lv, 5);
		list.findViewById(R.id.linearLayoutCancelOrder).performClick();
		CancelOrderKtActivity cancel = follow(list, CancelOrderKtActivity.class);
		assertEquals("KT2026000006Q1", ((TextView) cancel.findViewById(R.id.workorder_code_tv)).getText().toString());
	}

	@Test
	public void clickToCallDialsTheNumberTheServerGave() {
		open();
		pressArrow(lv, 1);
		list.findViewById(R.id.install_dial_btn).performClick();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555000008001", call.getData().toString());
		assertEquals("13950000002", server.lastRequest("/sx/kt/CallTel/page").json().optString("callNbr"));
		assertTrue(server.data("kt").optJSONArray("calls").length() == 1);
	}
}
