package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.manager.ui.eomsfault.EomsFaultDealWithDetailActivity;
import com.welvitor.manager.ui.eomsfault.EomsFaultListNewsMonitorMana;
import com.welvitor.manager.ui.eomsfault.EomsFaultNewsDetailActivity;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderAddSendActivity;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderBackSignActivity;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderMonitorMana;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderTreeList;
import com.welvitor.manager.ui.eomsfault.EomsFaultOrderTurnSendActivity;
import com.welvitor.manager.ui.eomsfault.EomsFaultToDealWithMana;
import com.welvitor.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Actions of the handling detail: transfer to a staff member of another team (from the dashboard, the list
 * to handle and the detail's bar), add a team as recipient and return the other order with a reason from the
 * tree (its detail's bar); and the fault news.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultOrderActionsTest extends RestTestBase {

	private JSONObject order(String id) {
		return StubServer.find(server.data("rest").optJSONArray("faultOrders"), "faultOrderId", id);
	}

	/** Answers the tree picker the screen opened: expands the first row, then picks the named one. */
	private void pickInTree(Activity screen, String name) {
		// the screen itself was started for a result too: wait for the tree's own intent
		waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null && EomsFaultOrderTreeList.class
				.getName().equals(shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).getNextStartedActivity(); // the same start, off the list of all starts (or a later follow takes it)
		EomsFaultOrderTreeList tree = start(EomsFaultOrderTreeList.class, open.intent);
		ListView rows = tree.getListView();
		shadowOf(rows).performItemClick(0);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (texts(rows.getAdapter().getView(i, null, rows)).contains(name)) {
				shadowOf(rows).performItemClick(i);
			}
		}
		assertTrue(tree.isFinishing());
		shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(tree).getResultIntent());
	}

	@Test
	public void transferAddRecipientAndReturn() throws Exception {
		EomsFaultOrderMonitorMana monitor = openTool("故障单监控", EomsFaultOrderMonitorMana.class);

		// the dashboard's 待处理 cell, the first order of the list, the detail's 转派
		GridView cells = (GridView) monitor.findViewById(R.id.monitor_gvTopBar);
		waitUntil(() -> cells.getChildCount() > 1);
		shadowOf(cells).performItemClick(1);
		EomsFaultToDealWithMana toDeal = follow(monitor, EomsFaultToDealWithMana.class);
		ListView orders = (ListView) toDeal.findViewById(R.id.eoms_fualt_to_sign_mana_list);
		waitUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 3); // 2 orders, "more"
		shadowOf(orders).performItemClick(0);
		EomsFaultDealWithDetailActivity detail = follow(toDeal, EomsFaultDealWithDetailActivity.class);
		assertEquals("F1002", detail.getIntent().getStringExtra("faultOrderId"));
		GridView bar = (GridView) detail.findViewById(R.id.sub_detail_layout_gv_bar);
		waitUntil(() -> bar.getChildCount() > 2);
		shadowOf(bar).performItemClick(2);
		EomsFaultOrderTurnSendActivity turn = follow(detail, EomsFaultOrderTurnSendActivity.class);
		((EditText) turn.findViewById(R.id.turn_send_reason_et)).setText("城西片区线路，转城西班处理");
		turn.findViewById(R.id.turn_send_department).performClick(); // the reason typed first stays
		pickInTree(turn, "城西装维班");
		Spinner people = (Spinner) turn.findViewById(R.id.turn_send_person);
		waitUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 3);
		people.setSelection(1); // 刘洋
		layout(turn);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("城西装维班", ((EditText) turn.findViewById(R.id.turn_send_department_et)).getText().toString());
		turn.findViewById(R.id.turn_send_btn_ok).performClick();
		waitUntil(() -> order("F1002").toString().contains("转派: 城西片区线路，转城西班处理"));
		assertEquals("1005", order("F1002").optString("staffId"));
		assertEquals("3102", order("F1002").optString("orgId"));

		// the list's other order (F1003): its detail's 增派
		shadowOf(orders).performItemClick(1);
		EomsFaultDealWithDetailActivity other = follow(toDeal, EomsFaultDealWithDetailActivity.class);
		GridView otherBar = (GridView) other.findViewById(R.id.sub_detail_layout_gv_bar);
		ListView otherRows = (ListView) other.findViewById(R.id.sub_detail_eoms_list);
		waitUntil(() -> otherRows.getAdapter() != null && otherBar.getChildCount() > 3); // the detail's reply read
		shadowOf(otherBar).performItemClick(3);
		EomsFaultOrderAddSendActivity add = follow(other, EomsFaultOrderAddSendActivity.class);
		add.findViewById(R.id.add_send_department).performClick();
		pickInTree(add, "城东装维班");
		Spinner addPeople = (Spinner) add.findViewById(R.id.add_send_person);
		waitUntil(() -> addPeople.getAdapter() != null && addPeople.getAdapter().getCount() == 2);
		add.findViewById(R.id.add_send_btn_ok).performClick(); // no one picked: the team itself
		waitUntil(() -> order("F1003").optJSONArray("recipients") != null);
		JSONObject to = order("F1003").optJSONArray("recipients").optJSONObject(0);
		assertEquals("ORG", to.optString("partyType"));
		assertEquals("3101", to.optString("partyId"));

		// its 回单: the detail asks whether the fault is recovered, then opens the return
		shadowOf(otherBar).performItemClick(5);
		waitUntil(() -> shadowOf(other).peekNextStartedActivity() != null);
		EomsFaultOrderBackSignActivity ret = follow(other, EomsFaultOrderBackSignActivity.class);
		int before = server.requests().size();
		ret.findViewById(R.id.back_sign_btn_ok).performClick(); // no reason yet: caught on the screen
		assertEquals(before, server.requests().size());
		ret.findViewById(R.id.back_sign_reason_btn).performClick();
		pickInTree(ret, "光缆中断");
		((EditText) ret.findViewById(R.id.back_sign_process)).setText("熔接光缆后恢复");
		ret.findViewById(R.id.back_sign_btn_ok).performClick();
		waitUntil(() -> "5".equals(order("F1003").optString("faultPhaseCode")));
		assertEquals("R11", order("F1003").optString("faultReasonId"));
		assertEquals("R1.R11", server.lastRequest("/andrmob").json().optString("pathCode"));
	}

	@Test
	public void newsListAndDetail() throws Exception {
		EomsFaultListNewsMonitorMana news = openTool("故障公告", EomsFaultListNewsMonitorMana.class);
		ListView list = (ListView) news.findViewById(R.id.eoms_fualt_to_sign_mana_list);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		shadowOf(list).performItemClick(1);
		EomsFaultNewsDetailActivity detail = follow(news, EomsFaultNewsDetailActivity.class);
		ListView rows = (ListView) detail.findViewById(R.id.news_detail_eoms_list);
		waitUntil(() -> rows.getAdapter() != null);
		assertEquals("N2", server.lastRequest("/andrmob").json().optString("newsId"));
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			shown.append(texts(rows.getAdapter().getView(i, null, rows)));
		}
		assertTrue(shown.toString(), shown.toString().contains("故障单签单后须在2小时内反馈处理进展。"));
	}
}
