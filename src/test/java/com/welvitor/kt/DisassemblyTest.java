package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.ReplyOrderKtActivity;
import com.welvitor.app.ui.workform.revision.kt.ktcj.WorkOrderCJDetailActivity;
import com.welvitor.app.ui.workform.revision.kt.ktcj.WorkOrderQueryKtCJActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ChangeAppointApplyActivity;
import com.welvitor.app.ui.workform.revision.publiccontrol.ToSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Disassembly (拆机) list and detail; reply and transfer from the detail, change request from the list. */
@RunWith(RobolectricTestRunner.class)
public class DisassemblyTest extends KtTestBase {

	@Test
	public void detailRepliesAndTransfersAndListAsksForAChange() {
		WorkOrderQueryKtCJActivity list = openMenu(204, WorkOrderQueryKtCJActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitForItems(lv, 3);
		assertEquals("CJ", server.lastRequest("/xj/kt/private/page").json().optString("DealAction"));

		pressArrow(lv, 1);
		list.findViewById(R.id.linearLayoutWorkOrderChangeAppoint).performClick();
		Intent apply = shadowOf(list).getNextStartedActivity();
		assertEquals(ChangeAppointApplyActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("50031", apply.getStringExtra("WorkOrderID"));

		row(lv, 0).findViewById(R.id.btnWorkOrderDetail).performClick();
		WorkOrderCJDetailActivity d = follow(list, WorkOrderCJDetailActivity.class);
		waitUntil(() -> ((TextView) d.findViewById(R.id.detailInfo_workorder)).getText().toString().contains("KT2026000030Q1"));
		d.findViewById(R.id.linearLayoutReplyOrder).performClick();
		ReplyOrderKtActivity reply = follow(d, ReplyOrderKtActivity.class);
		assertEquals("SO10000030", ((TextView) reply.findViewById(R.id.workorder_code_tv)).getText().toString());
		d.findViewById(R.id.zhuanpailayout).performClick();
		Intent send = shadowOf(d).getNextStartedActivity();
		assertEquals(ToSendActivity.class.getName(), send.getComponent().getClassName());
		assertEquals("10S", send.getExtras().getString("OrderClass"));
	}
}
