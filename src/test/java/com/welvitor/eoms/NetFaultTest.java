package com.welvitor.eoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.eoms.PostNetFaultActivity;
import com.welvitor.app.ui.workform.revision.eoms.ReplyOrderNetFaultActivity;
import com.welvitor.app.ui.workform.revision.eoms.WorkOrderNetFaultDetailActivity;
import com.welvitor.app.ui.workform.revision.eoms.WorkOrderNetFaultQuery;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Network-fault list and detail with its dispatch log; reply and annotation. */
@RunWith(RobolectricTestRunner.class)
public class NetFaultTest extends EomsTestBase {

	@Before
	public void location() {
		System.setProperty("baidu.location.latitude", "26.08");
		System.setProperty("baidu.location.longitude", "119.30");
		System.setProperty("baidu.location.address", "示例市城东路1号");
	}

	@After
	public void noLocation() {
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
		System.clearProperty("baidu.location.address");
	}

	private WorkOrderNetFaultQuery openList() {
		final WorkOrderNetFaultQuery list = openMenu(401, WorkOrderNetFaultQuery.class);
		waitUntil(() -> rows(list).getCount() == 3);
		return list;
	}

	private static Adapter rows(WorkOrderNetFaultQuery list) {
		Adapter a = ((ListView) list.findViewById(R.id.listViewWorkOrder)).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(WorkOrderNetFaultQuery list, int position) {
		return ((android.widget.BaseAdapter) rows(list)).getView(position, null, (ListView) list.findViewById(R.id.listViewWorkOrder));
	}

	/** Taps the arrow of a row: the list's slide menu then acts on that order. */
	private void select(WorkOrderNetFaultQuery list, int position) {
		long t = SystemClock.uptimeMillis();
		row(list, position).findViewById(R.id.touch).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	@Test
	public void listShowsTheUsersOrdersAndTheDetailItsDispatchLog() {
		WorkOrderNetFaultQuery list = openList();
		assertEquals("zhangwei", server.lastRequest("/sx/eoms/workorder").str("userId"));
		assertTrue(texts(row(list, 0)).contains("城东3号基站退服，覆盖区域无信号"));
		type(list, R.id.srv1, "0002"); // search by order code
		assertEquals(1, rows(list).getCount());
		assertTrue(texts(row(list, 0)).contains("WF-2026-0002"));
		type(list, R.id.srv1, "");
		assertEquals(3, rows(list).getCount());

		row(list, 0).findViewById(R.id.linearLayout).performClick();
		final WorkOrderNetFaultDetailActivity detail = follow(list, WorkOrderNetFaultDetailActivity.class);
		assertEquals("城东3号基站退服，覆盖区域无信号", text(detail, R.id.fault_desc_tv));
		assertEquals("SITE-CD-003", text(detail, R.id.sitecode_tv));

		((TabHost) detail.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		waitUntil(() -> text(detail, R.id.detailInfo_product).length() > 0);
		assertTrue(text(detail, R.id.detailInfo_product).contains("王调度 派单：派发至城东装维班"));
		assertEquals("WF-2026-0001", server.lastRequest("/sx/eoms/workorder/detail").str("order_code"));
	}

	@Test
	public void replyClosesTheOrderWithCauseAndPosition() throws Exception {
		WorkOrderNetFaultQuery list = openList();
		select(list, 1);
		list.findViewById(R.id.linearLayoutReplyOrder).performClick();
		final ReplyOrderNetFaultActivity reply = follow(list, ReplyOrderNetFaultActivity.class);
		assertEquals("WF-2026-0002", text(reply, R.id.workorder_code_tv));
		((Spinner) reply.findViewById(R.id.fault_type)).setSelection(11); // 传输线路类_外力施工
		type(reply, R.id.remark_et, "光缆已熔接恢复");
		reply.findViewById(R.id.confirm).performClick();
		clickText(latestDialog().getWindow().getDecorView(), reply.getString(R.string.confirm));
		waitUntil(() -> dialogText().contains(reply.getString(R.string.opt_success)));

		JSONObject order = record("netFaults", "order_code", "WF-2026-0002");
		assertEquals("0001", order.getString("order_status"));
		assertEquals("applytype_211", order.getString("fault_cause"));
		assertTrue(order.getString("return_noteInfo").contains("纬度:26.08,经度:119.3(示例市城东路1号)"));
		assertEquals("FLOW-9002", server.lastRequest("/sx/eoms/workorder").str("eoms_flow_id"));
	}

	@Test
	public void emptyReplyIsCaughtAndARepliedOrderIsRefusedByTheServer() throws Exception {
		WorkOrderNetFaultQuery list = openList();
		select(list, 0);
		list.findViewById(R.id.linearLayoutReplyOrder).performClick();
		final ReplyOrderNetFaultActivity reply = follow(list, ReplyOrderNetFaultActivity.class);
		int before = server.requests().size();
		reply.findViewById(R.id.confirm).performClick();
		clickText(latestDialog().getWindow().getDecorView(), reply.getString(R.string.confirm));
		assertTrue(dialogText().contains("回单内容不能为空!"));
		assertEquals(before, server.requests().size());

		record("netFaults", "order_code", "WF-2026-0001").put("order_status", "0001"); // replied meanwhile
		type(reply, R.id.remark_et, "已处理");
		reply.findViewById(R.id.confirm).performClick();
		clickText(latestDialog().getWindow().getDecorView(), reply.getString(R.string.confirm));
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("工单已回复，不能重复回单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void annotationFromTheDetailIsStoredAndLogged() throws Exception {
		WorkOrderNetFaultQuery list = openList();
		row(list, 1).findViewById(R.id.linearLayout).performClick();
		final WorkOrderNetFaultDetailActivity detail = follow(list, WorkOrderNetFaultDetailActivity.class);
		detail.getSupportActionBar().getCustomView().findViewById(R.id.right_btn).performClick();
		idle();
		detail.findViewById(R.id.linearLayoutWorkOrderPz).performClick();
		final PostNetFaultActivity post = follow(detail, PostNetFaultActivity.class);
		assertEquals("WF-2026-0002", text(post, R.id.workorder_code_content_tv));
		assertEquals("张伟", text(post, R.id.accept_order_staff_tv));
		((Spinner) post.findViewById(R.id.level_type)).setSelection(1); // 重要
		type(post, R.id.order_comment, "已联系代维单位抢修");
		post.findViewById(R.id.confirm).performClick();
		clickText(latestDialog().getWindow().getDecorView(), post.getString(R.string.confirm));
		waitUntil(() -> dialogText().contains(post.getString(R.string.opt_success)));

		JSONObject order = record("netFaults", "order_code", "WF-2026-0002");
		JSONObject postil = order.getJSONArray("postils").getJSONObject(0);
		assertEquals("1", postil.getString("level"));
		assertEquals("已联系代维单位抢修", postil.getString("content"));
		assertTrue(order.getJSONArray("operLog").toString().contains("批注(重要)"));
		assertFalse(order.getString("order_status").equals("0001"));
	}
}
