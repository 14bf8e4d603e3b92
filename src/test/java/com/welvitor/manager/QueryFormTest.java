package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.welvitor.R;
import com.welvitor.manager.ui.DailogSearchRunForm;
import com.welvitor.manager.ui.MainLayout;
import com.welvitor.manager.ui.SearchRunForm;
import com.welvitor.manager.ui.SearchRunFormDetail;
import com.welvitor.manager.ui.SearchRunList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Result list with paging, read-only detail, editable form submit, popup form; opened from the older client's home. */
@RunWith(RobolectricTestRunner.class)
public class QueryFormTest extends ManagerTestBase {

	private <T extends Activity> T openFromHome(int item, Class<T> screen) {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		GridView grid = (GridView) find(home.findViewById(R.id.Container), GridView.class);
		grid.performItemClick(null, item, item);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return start(screen, next);
	}

	private List<String> screenTexts(Activity a) {
		layout(a);
		return texts(a.getWindow().getDecorView());
	}

	@Test
	public void listShowsTheStaffMembersOrders() {
		SearchRunList list = openFromHome(0, SearchRunList.class);
		android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.search_run_list_view);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 4 + 1); // and the load-more footer
		waitUntil(() -> texts(list.getWindow().getDecorView()).toString().contains("总4条"));
		assertFalse(screenTexts(list).toString().contains("郑伟")); // another staff member's order
		assertEquals("workOrderList", server.lastRequest("/centerautomob").json().optString("ToPage"));
		((android.widget.EditText) list.findViewById(R.id.search_run_list_layout_edit)).setText("W1002"); // its own search
		list.findViewById(R.id.search_run_list_search_btn).performClick();
		waitUntil(() -> screenTexts(list).toString().contains("总1条"));
		assertEquals("W1002", server.lastRequest("/centerautomob").json().optJSONObject("body").optString("orderNo"));
		shadowOf(rows).performItemClick(0); // a tap on the row opens its detail
		SearchRunFormDetail detail = follow(list, SearchRunFormDetail.class);
		waitUntil(() -> screenTexts(detail).toString().contains("林芳"));
		rows.invalidateViews(); // the rows drawn again (as on a scroll) leave the chosen row chosen
		screenTexts(list);
		clickText(list.getWindow().getDecorView(), "详情");
		SearchRunFormDetail chosen = follow(list, SearchRunFormDetail.class);
		waitUntil(() -> screenTexts(chosen).toString().contains("林芳"));
	}

	@Test
	public void detailShowsTheOrder() {
		SearchRunFormDetail detail = openFromHome(1, SearchRunFormDetail.class);
		waitUntil(() -> screenTexts(detail).toString().contains("城东路12号"));
		assertTrue(screenTexts(detail).toString().contains("宽带100M"));
	}

	/** The older client sends each request on its own HttpThread and reads the form there. */
	private static boolean noRequestRunning() {
		return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof com.welvitor.manager.http.HttpThread);
	}

	/** Every view of the given type under v, in layout order. */
	private static <T> void collect(android.view.View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	private List<android.widget.EditText> openReplyForm(SearchRunForm[] holder) {
		SearchRunForm form = openFromHome(2, SearchRunForm.class);
		holder[0] = form;
		waitUntil(() -> screenTexts(form).toString().contains("提交"));
		List<android.widget.EditText> edits = new java.util.ArrayList<android.widget.EditText>();
		collect(form.getWindow().getDecorView(), android.widget.EditText.class, edits);
		return edits;
	}

	@Test
	public void replyFormIsSubmittedAndStored() throws Exception {
		SearchRunForm[] form = new SearchRunForm[1];
		List<android.widget.EditText> edits = openReplyForm(form);
		android.widget.EditText orderNo = edits.get(edits.size() - 2);
		orderNo.setText("W1001");
		edits.get(edits.size() - 1).setText("光猫已安装");
		clickText(form[0].getWindow().getDecorView(), "提交");
		waitUntil(() -> form[0].isFinishing());
		org.json.JSONObject order = server.data("manager").getJSONArray("workorders").getJSONObject(0);
		assertEquals("已回单", order.getString("status"));
		assertEquals("光猫已安装", order.getString("replyNote"));
	}

	@Test
	public void emptyReplyNoteIsRefused() throws Exception {
		SearchRunForm[] form = new SearchRunForm[1];
		List<android.widget.EditText> edits = openReplyForm(form);
		edits.get(edits.size() - 2).setText("W1002");
		clickText(form[0].getWindow().getDecorView(), "提交");
		waitUntil(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("缺少回单说明"));
		assertEquals("待处理", server.data("manager").getJSONArray("workorders").getJSONObject(1).getString("status"));
		assertFalse(form[0].isFinishing());
	}

	@Test
	public void serverRefusesAnUnknownOrder() {
		SearchRunForm[] form = new SearchRunForm[1];
		List<android.widget.EditText> edits = openReplyForm(form);
		edits.get(edits.size() - 2).setText("W9999");
		edits.get(edits.size() - 1).setText("x");
		clickText(form[0].getWindow().getDecorView(), "提交");
		waitUntil(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("没有找到工单"));
		assertFalse(form[0].isFinishing());
	}

	@Test
	public void popupFormWithDependentDropDownsIsSubmitted() throws Exception {
		SearchRunForm[] form = new SearchRunForm[1];
		openReplyForm(form);
		List<android.widget.Button> buttons = new java.util.ArrayList<android.widget.Button>();
		collect(form[0].getWindow().getDecorView(), android.widget.Button.class, buttons);
		for (android.widget.Button b : buttons) {
			if (b.getText().toString().equals("故障登记")) {
				b.performClick(); // the field's button (its label beside it has the same text)
			}
		}
		DailogSearchRunForm popup = follow(form[0], DailogSearchRunForm.class);
		List<android.widget.Spinner> lists = new java.util.ArrayList<android.widget.Spinner>();
		waitUntil(() -> {
			lists.clear();
			collect(popup.getWindow().getDecorView(), android.widget.Spinner.class, lists);
			return lists.size() == 2 && lists.get(0).getAdapter().getCount() == 3 // 请选择 and two areas
					&& noRequestRunning(); // the boxes asked for before any area is chosen have come back
		});
		lists.get(0).setSelection(1); // 城东片区: its boxes are fetched for the second list
		layout(popup);
		waitUntil(() -> lists.get(1).getAdapter().getCount() == 2
				&& lists.get(1).getAdapter().getItem(0).toString().equals("城东路光交箱GJ046") && noRequestRunning());
		List<android.widget.EditText> edits = new java.util.ArrayList<android.widget.EditText>();
		collect(popup.getWindow().getDecorView(), android.widget.EditText.class, edits);
		edits.get(0).setText("W1001");
		edits.get(edits.size() - 1).setText("箱门损坏");
		clickText(popup.getWindow().getDecorView(), "登记");
		waitUntil(() -> popup.isFinishing());
		org.json.JSONObject order = server.data("manager").getJSONArray("workorders").getJSONObject(0);
		assertEquals("11", order.getString("box"));
		assertEquals("城东路光交箱GJ046", order.getString("boxName"));
		assertEquals("箱门损坏", order.getString("faultNote"));
	}
}
