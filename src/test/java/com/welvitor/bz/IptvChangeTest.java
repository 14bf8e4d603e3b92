package com.welvitor.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.bz.ChangeIptvActivity;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderDetailFaultBzActivity;
import com.welvitor.app.ui.workform.revision.bz.WorkOrderQueryFaultBzActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An IPTV fault's detail offers the platform change and the password reset. */
@RunWith(RobolectricTestRunner.class)
public class IptvChangeTest extends BzTestBase {

	private WorkOrderDetailFaultBzActivity detail;

	private ChangeIptvActivity open(int item) {
		login("zhangwei", "123456");
		WorkOrderQueryFaultBzActivity list = openMenu(302, WorkOrderQueryFaultBzActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> allTexts(laidOut(lv)).contains("SO2024050004"));
		clickRow(lv, "SO2024050004");
		detail = follow(list, WorkOrderDetailFaultBzActivity.class);
		final LinearLayout info = (LinearLayout) detail.findViewById(R.id.detailInfo_workorder);
		waitUntil(() -> info.getChildCount() > 0);
		assertEquals(View.VISIBLE, detail.findViewById(item).getVisibility());
		click(detail, item);
		final ChangeIptvActivity iptv = follow(detail, ChangeIptvActivity.class);
		waitUntil(() -> iptv.findViewById(R.id.lin_result).getVisibility() == View.VISIBLE
				|| server.lastRequest("/sx/kt/faultIptvQuery") != null && item == R.id.iptvChagePwd);
		return iptv;
	}

	private JSONObject account() throws Exception {
		return server.data("bz").getJSONArray("iptvAccounts").getJSONObject(0);
	}

	@Test
	public void changePlatform() throws Exception {
		ChangeIptvActivity iptv = open(R.id.iptvChagePF);
		waitUntil(() -> "中兴".equals(((TextView) iptv.findViewById(R.id.tx_company)).getText().toString()));
		((RadioButton) iptv.findViewById(R.id.rb_company_hw)).setChecked(true);
		click(iptv, R.id.btn_submit);
		dialogWith("操作成功,五分钟之内同步CRM");
		assertEquals("2", account().getString("company"));
		assertEquals("1001", account().getString("changedBy"));
	}

	@Test
	public void samePlatformIsRefused() throws Exception {
		ChangeIptvActivity iptv = open(R.id.iptvChagePF);
		((RadioButton) iptv.findViewById(R.id.rb_company_zte)).setChecked(true);
		click(iptv, R.id.btn_submit);
		refused("新平台与当前平台相同");
		assertEquals("1", account().getString("company"));
		assertTrue(iptv.findViewById(R.id.btn_submit).isClickable()); // another platform can be chosen
	}

	@Test
	public void resetPassword() throws Exception {
		ChangeIptvActivity iptv = open(R.id.iptvChagePwd);
		waitUntil(() -> server.lastRequest("/sx/kt/faultIptvQuery") != null && latestDialog() != null && !latestDialog().isShowing());
		click(iptv, R.id.btn_submit);
		clickText(dialogWith("是否确定将IPTV密码修改为ab888888?").getWindow().getDecorView(), iptv.getString(R.string.confirm));
		dialogWith("操作成功");
		assertEquals("ab888888", account().getString("password"));
		assertTrue(server.lastRequest("/sx/kt/faultIptvPass").json().toString().contains("\"accNbr\":\"059187650004\""));
	}
}
