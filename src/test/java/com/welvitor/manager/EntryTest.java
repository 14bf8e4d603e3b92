package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.welvitor.GetSessionService;
import com.welvitor.LoginService;
import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.ui.MainLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The integrated entry logs in to the older client and embeds its home; session hand-off. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest extends ManagerTestBase {

	@Test
	public void integratedMenuLogsInWithTheStaffMappingAndEmbedsHome() {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		assertEquals("zhangwei", server.lastRequest("/logonmob").json().optString("username"));
		assertEquals("2001", server.lastRequest("/mobilemunemob").json().optString("jobId"));
		assertEquals("张伟", DataSource.getStaffName());
		GridView tabs = (GridView) home.findViewById(R.id.gvTopBar);
		assertEquals(3, tabs.getAdapter().getCount());
		assertEquals(6, GlobalVariable.listMunes.size());
	}

	@Test
	public void sessionHandedOnSkipsTheLogin() {
		enterOlderClient(0, "zhangwei", "123456");
		int requests = server.requests().size();
		// the platform hands its session on (GetSessionService), then opens the entry with it
		Intent session = new Intent();
		session.putExtra("sessionId", "S-42");
		start(GetSessionService.class, session);
		assertEquals("S-42", DataSource.getSessionId());
		Intent entry = new Intent();
		entry.putExtra("methodName", MainLayout.class.getName());
		entry.putExtra("userName", "zhangwei");
		entry.putExtra("passWord", "123456");
		entry.putExtra("sessionId", "S-42");
		start(LoginService.class, entry);
		assertTrue(GlobalVariable.currentACTIVITY instanceof MainLayout);
		assertEquals(requests, server.requests().size());
	}

	@Test
	public void otherSystemSessionReachesDataSource() {
		Intent intent = new Intent("com.welvitor.manager.service.WELVITORReceiver");
		intent.putExtra("otherSystemSeessionId", "EOMS-7");
		new com.welvitor.manager.service.WELVITORReceiver().onReceive(
				org.robolectric.RuntimeEnvironment.getApplication(), intent);
		assertEquals("EOMS-7", DataSource.getOtherSystemSessionId());
	}

	@Test
	public void refusedLoginShowsTheFailure() {
		Intent entry = new Intent();
		entry.putExtra("methodName", MainLayout.class.getName());
		entry.putExtra("userName", "zhangwei");
		entry.putExtra("passWord", "wrong");
		LoginService service = start(LoginService.class, entry);
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("调用业务系统失败"));
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		assertTrue(service.isFinishing());
	}
}
