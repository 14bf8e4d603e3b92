package com.welvitor.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.treelist.RecoverReasonTreeViewActivity;
import com.welvitor.app.ui.workform.revision.bz.ReplyOrderFaultBzActivity;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replying to a fault with a recover reason picked from the server's tree and a material. */
@RunWith(RobolectricTestRunner.class)
public class FaultReplyTest extends BzTestBase {

	private ReplyOrderFaultBzActivity openReply() {
		login("zhangwei", "123456");
		WorkOrderQueryFaultBzActivity list = openMenu(302, WorkOrderQueryFaultBzActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(lv)).contains("SO2024050003"));
		touchArrow(lv, 2); // newest first: 5005, 5004, 5003
		click(list, R.id.linearLayoutReplyOrder);
		final ReplyOrderFaultBzActivity reply = follow(list, ReplyOrderFaultBzActivity.class);
		waitUntil(() -> ((android.widget.Spinner) reply.findViewById(R.id.material_name)).getAdapter() != null);
		return reply;
	}

	@Test
	public void replyWithReasonFromTreeAndMaterial() throws Exception {
		final ReplyOrderFaultBzActivity reply = openReply();
		((EditText) reply.findViewById(R.id.number_et)).setText("20");
		click(reply, R.id.add_material_button);

		click(reply, R.id.recover_reason_btn);
		Intent treeIntent = shadowOf(reply).peekNextStartedActivityForResult().intent;
		assertEquals("100001", treeIntent.getStringExtra("FaultKind"));
		final RecoverReasonTreeViewActivity tree = follow(reply, RecoverReasonTreeViewActivity.class);
		final ListView treeView = (ListView) tree.findViewById(R.id.tree_view);
		waitUntil(() -> treeView.getAdapter() != null && treeView.getAdapter().getCount() == 2);
		shadowOf(treeView).performItemClick(0); // 用户端故障 opens
		assertEquals(4, treeView.getAdapter().getCount());
		shadowOf(treeView).performItemClick(1); // 光猫故障-已更换, a last-level reason
		assertTrue(tree.isFinishing());
		shadowOf(reply).receiveResult(treeIntent, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
		assertEquals("光猫故障-已更换", ((EditText) reply.findViewById(R.id.recover_reason_et)).getText().toString());

		click(reply, R.id.confirm);
		clickText(latestDialog().getWindow().getDecorView(), reply.getString(R.string.confirm));
		dialogWith(reply.getString(R.string.opt_success));

		JSONObject o = order("5003");
		assertEquals("finish", o.getString("pool"));
		assertEquals("1101", o.getString("recoverReasonId"));
		assertEquals("<Material><MaterialId>" + server.lastRequest("/xj/bz/faultorder/reply").json().getString("MaterialList")
				.replaceAll(".*<MaterialId>([^<]*)</MaterialId>.*", "$1") + "</MaterialId><Mcount>20</Mcount></Material>",
				o.getString("MaterialList"));
	}

	@Test
	public void replyWithoutReasonIsCaught() throws Exception {
		ReplyOrderFaultBzActivity reply = openReply();
		int before = server.requests().size();
		click(reply, R.id.confirm);
		dialogWith(reply.getString(R.string.reply_order_recoverreason_null));
		assertEquals(before, server.requests().size());
		assertFalse("finish".equals(order("5003").getString("pool")));
	}
}
