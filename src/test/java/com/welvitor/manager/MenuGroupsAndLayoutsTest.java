package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.android.ViewItem;
import com.welvitor.manager.DBModel.OSSDBHelper;
import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.ui.FinishWorkListActivity;
import com.welvitor.manager.ui.GroupListMune;
import com.welvitor.manager.ui.SelMuneListActivity;
import com.welvitor.manager.ui.SubMainLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's menu flows with reminders (local DB), the other home layouts and their pages. */
@RunWith(RobolectricTestRunner.class)
public class MenuGroupsAndLayoutsTest extends ToolTestBase {

	private static void buttons(View v, List<Button> out) {
		if (v instanceof Button) {
			out.add((Button) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				buttons(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The menu flows live in statics (engine, its DB helper, the loaded nodes): start as a new process would. */
	@org.junit.Before
	public void freshMenuFlows() {
		com.welvitor.manager.ui.ManagerActivity.ossFunctionEngine = null;
		org.robolectric.util.ReflectionHelpers.setStaticField(com.welvitor.manager.engine.OSSFunctionEngine.class, "instance", null);
		com.welvitor.manager.config.GlobalVariable.mdata.clear();
		com.welvitor.manager.config.GlobalVariable.listgroupdata.clear();
	}

	/** A long press on the flows adds a node for the named menu, reminded at 9:15. */
	private GroupListMune addNode(String name) {
		GroupListMune groups = openTool("菜单分组", GroupListMune.class);
		ListView flows = (ListView) groups.findViewById(R.id.grouplistmuneview);
		assertTrue(screenText(groups).contains("菜单流程1"));
		flows.showContextMenu(); // a long press adds a node
		AlertDialog add = (AlertDialog) latestDialog();
		List<Button> own = new ArrayList<Button>();
		buttons(add.getWindow().getDecorView().findViewById(android.R.id.custom), own);
		own.get(0).performClick(); // pick the menu
		Intent pick = shadowOf(groups).peekNextStartedActivityForResult().intent;
		SelMuneListActivity menus = follow(groups, SelMuneListActivity.class);
		int chosen = 0;
		for (int i = 0; i < com.welvitor.manager.config.GlobalVariable.allListMunes.size(); i++) {
			if (name.equals(((ViewItem) com.welvitor.manager.config.GlobalVariable.allListMunes.get(i)).getName())) {
				chosen = i;
			}
		}
		shadowOf((ListView) menus.findViewById(R.id.list)).performItemClick(chosen);
		shadowOf(groups).receiveResult(pick, Activity.RESULT_OK, shadowOf(menus).getResultIntent());
		own.get(1).performClick(); // the reminder time
		TimePickerDialog time = (TimePickerDialog) latestDialog();
		time.updateTime(9, 15);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog runs its listener from the looper
		return groups;
	}

	@Test
	public void menuNodeWithReminderIsKeptInTheLocalDb() {
		GroupListMune groups = addNode("竣工工单");
		LinkedList<MuneModel> stored = new OSSDBHelper().getAllMunes(RuntimeEnvironment.getApplication());
		assertEquals(1, stored.size());
		assertEquals("竣工工单", stored.get(0).getName());
		assertEquals("9:15", stored.get(0).getTimes());
		assertEquals("FinishWorkList", stored.get(0).getGetmethod());
		View node = findText(groups.getWindow().getDecorView(), "竣工工单");
		node.performClick(); // the node opens its screen
		Intent opened = shadowOf(groups).getNextStartedActivity();
		assertEquals(FinishWorkListActivity.class.getName(), opened.getComponent().getClassName());
		freshMenuFlows(); // later, in a new process: the flow is read back from the DB
		GroupListMune again = openTool("菜单分组", GroupListMune.class);
		assertTrue(screenText(again).contains("竣工工单"));
		findText(again.getWindow().getDecorView(), "竣工工单").performLongClick(); // deleted
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView flows = (ListView) again.findViewById(R.id.grouplistmuneview);
		shadowOf(flows).performItemClick(0); // its flow closed and opened again
		shadowOf(flows).performItemClick(0);
		assertFalse(screenText(again).contains("竣工工单"));
	}

	@Test
	public void otherClientNodeIsOpenedOnlyInItsOwnPackage() {
		installOtherClient();
		GroupListMune groups = addNode("网络故障");
		findText(groups.getWindow().getDecorView(), "网络故障").performClick();
		Intent other = shadowOf(groups).getNextStartedActivity();
		assertEquals("com.example.eoms.LOGIN", other.getAction());
		assertEquals("com.example.eoms", other.getPackage()); // the account goes to that client alone
		shadowOf(groups).receiveResult(other, Activity.RESULT_OK, null); // back from the client, which answers OK with no data
		destroy(groups);
		Intent session = new Intent("com.welvitor.manager.service.WELVITORReceiver"); // both returns' receivers go with the screen
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(session).size());
	}

	@Test
	public void otherHomeLayoutShowsItsPages() {
		SubMainLayout sub = openTool("客户营销", SubMainLayout.class);
		layout(sub);
		GridView tabs = (GridView) sub.findViewById(R.id.gvTopBar);
		tabs.performItemClick(null, 2, 2); // 套餐推荐
		String shown = screenText(sub);
		assertTrue(shown, shown.contains("套餐推荐") && shown.contains("天翼e家 129元套餐"));
		ListView plans = (ListView) find(sub.findViewById(R.id.Container), ListView.class);
		shadowOf(plans).performItemClick(1);
		assertTrue(dialogText().contains("50M宽带, IPTV"));
		tabs.performItemClick(null, 4, 4); // 更多.. : the tools grid of SubThridMainLayout
		assertTrue(screenText(sub).contains("预受理信息录入"));
	}
}
