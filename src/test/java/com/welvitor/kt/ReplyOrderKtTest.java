package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.base.zxing.activity.CaptureActivity;
import com.welvitor.app.ui.workform.revision.OrgStaffTreeView;
import com.welvitor.app.ui.workform.revision.kt.FinishOrderQueryKtActivity;
import com.welvitor.app.ui.workform.revision.kt.ReplyOrderKtActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Reply (回单) from the to-do list's slide menu with a builder, a material and a scanned SN. */
@RunWith(RobolectricTestRunner.class)
public class ReplyOrderKtTest extends KtTestBase {

	private ReplyOrderKtActivity openReply(int item) {
		ReplyOrderKtActivity a = fromSlideMenu(item, R.id.linearLayoutReplyOrder, ReplyOrderKtActivity.class);
		waitUntil(() -> ((Spinner) a.findViewById(R.id.material_name)).getCount() == 3
				&& ((Spinner) a.findViewById(R.id.timeout_reason_type)).getCount() == 2);
		return a;
	}

	@Test
	public void replyWithBuilderMaterialAndScannedSn() throws Exception {
		ReplyOrderKtActivity a = openReply(4);
		// both loads came back: no loading dialog is left on screen
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		// material
		((Spinner) a.findViewById(R.id.material_name)).setSelection(1);
		idle();
		setText(a, R.id.number_et, "2");
		a.findViewById(R.id.add_material_button).performClick();
		ListView materials = (ListView) a.findViewById(R.id.materialListView);
		assertEquals(1, materials.getAdapter().getCount());
		// a short sideways swipe held past the long-press delay leaves the row in the list, and not pressed
		idle();
		View material = materials.getChildAt(0);
		long t = android.os.SystemClock.uptimeMillis();
		float y = material.getTop() + material.getHeight() / 2f;
		materials.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		materials.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		materials.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 60, y, 0));
		assertEquals(1, materials.getAdapter().getCount());
		assertTrue(!material.isPressed());
		// builder from the staff tree
		a.findViewById(R.id.btn_builder).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).peekNextStartedActivityForResult();
		OrgStaffTreeView tree = follow(a, OrgStaffTreeView.class);
		waitUntil(() -> findText(root(tree), "陈建") != null);
		shadowOf((ListView) tree.findViewById(R.id.org_staff_list)).performItemClick(3);
		shadowOf(a).receiveResult(pick.intent, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
		assertEquals("陈建", ((EditText) a.findViewById(R.id.builder_et)).getText().toString());
		// SN scan: the scanner returns its text under "result"
		a.findViewById(R.id.scan_btn).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "ZTEG99990001"));
		assertEquals("ZTEG99990001", ((EditText) a.findViewById(R.id.sn_et)).getText().toString());

		setText(a, R.id.process_result_et, "已装机");
		// the timeout reason and its description
		((Spinner) a.findViewById(R.id.timeout_reason_type)).setSelection(1);
		idle();
		setText(a, R.id.timeout_reason_describe_et, "用户不在家");
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> "finish".equals(order("50005").optString("State")));
		JSONObject reply = order("50005").getJSONObject("Reply");
		assertEquals("1101", reply.optString("builderId"));
		assertEquals("<Material><MaterialId>M002</MaterialId><Mcount>2</Mcount></Material>", reply.optString("MaterialList"));
		assertEquals("ZTEG99990001", reply.optString("SNCode"));
		assertEquals("O02", reply.optString("ReasonCode"));
		assertEquals("用户不在家", reply.optString("ReasonDesc"));

		// the order has left the to-do list and is among the replied ones
		FinishOrderQueryKtActivity done = openMenu(202, FinishOrderQueryKtActivity.class);
		ListView dl = (ListView) done.findViewById(R.id.listViewWorkOrder);
		waitForItems(dl, 4);
		assertNotNull(findText(row(dl, 0), "05918800005"));
	}

	@Test
	public void replyRefusedForAnOrderNotInTheToDoList() {
		ReplyOrderKtActivity a = openReply(4);
		order("50005").remove("State");
		a.findViewById(R.id.confirm).performClick();
		clickText(dialogRoot(), a.getString(R.string.confirm));
		waitUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
		assertEquals("工单不在待办中", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertNull(order("50005").opt("Reply"));
		assertTrue(!a.isFinishing());
	}
}
