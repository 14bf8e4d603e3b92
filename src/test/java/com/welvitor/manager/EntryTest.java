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

/** M1: the integrated entry logs in to the older client and embeds its home; session hand-off. */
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
}
