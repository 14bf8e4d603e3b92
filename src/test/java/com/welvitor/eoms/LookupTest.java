package com.welvitor.eoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.assist.AccoutSearchActivity;
import com.welvitor.app.ui.workform.revision.assist.ResouceSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** User and resource look-ups answered from the stored accounts and resources. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest extends EomsTestBase {

	@Test
	public void userLookupByPhoneShowsTheStoredUser() {
		AccoutSearchActivity a = openMenu(422, AccoutSearchActivity.class);
		idle();
		((Spinner) a.findViewById(R.id.input_type)).setSelection(1); // 用户电话
		idle();
		type(a, R.id.value_et, "13800000002");
		a.findViewById(R.id.confirm).performClick();
		waitUntil(() -> text(a, R.id.result_tv).length() > 0);
		assertTrue(text(a, R.id.result_tv).contains("客户名称：林芳"));
		assertEquals("UserTel", server.lastRequest("/sx/assist/operations").str("InputType"));
	}

	@Test
	public void unknownAccountGetsTheServersMessage() {
		AccoutSearchActivity a = openMenu(422, AccoutSearchActivity.class);
		idle();
		type(a, R.id.value_et, "ad00000000");
		a.findViewById(R.id.confirm).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("未查询到用户ad00000000的信息", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.result_tv));
	}

	@Test
	public void blankValueIsCaughtBeforeAnyRequest() {
		AccoutSearchActivity a = openMenu(422, AccoutSearchActivity.class);
		idle();
		a.findViewById(R.id.confirm).performClick();
		idle();
		assertTrue(dialogText().contains(a.getString(R.string.search_value_null)));
		assertFalse(server.requests().toString().contains("/sx/assist/operations"));
	}

	@Test
	public void resourceLookupShowsPairsAndPorts() {
		ResouceSearchActivity a = openMenu(423, ResouceSearchActivity.class);
		idle();
		type(a, R.id.value_et, "059183001234");
		a.findViewById(R.id.confirm).performClick();
		waitUntil(() -> text(a, R.id.result_tv).length() > 0);
		assertTrue(text(a, R.id.result_tv).contains("主干线对：ZG01/12"));
		assertTrue(text(a, R.id.result_tv).contains("配线线对：PX05/03"));

		type(a, R.id.value_et, "ad59100001");
		a.findViewById(R.id.confirm).performClick();
		waitUntil(() -> text(a, R.id.result_tv).contains("OBD-CD-0301/1"));
	}
}
