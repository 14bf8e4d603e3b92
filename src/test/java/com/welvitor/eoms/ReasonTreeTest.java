package com.welvitor.eoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.treelist.DescReasonActivity;
import com.welvitor.app.treelist.TreeElement;
import com.welvitor.app.treelist.TreeViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** W24 local reason trees, read from the text resources that ship with the app. */
@RunWith(RobolectricTestRunner.class)
public class ReasonTreeTest extends EomsTestBase {

	private static int indexOf(ListView tree, String title) {
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			if (title.equals(((TreeElement) tree.getAdapter().getItem(i)).getTitle())) {
				return i;
			}
		}
		throw new AssertionError("no node " + title);
	}

	@Test
	public void recoverReasonIsPickedFromTheLocalTree() {
		TreeViewActivity trees = openMenu(441, TreeViewActivity.class);
		ListView tree = (ListView) trees.findViewById(R.id.tree_view);
		assertEquals(3, tree.getAdapter().getCount());
		shadowOf(tree).performItemClick(indexOf(tree, "设备原因"));
		assertEquals(6, tree.getAdapter().getCount());
		shadowOf(tree).performItemClick(indexOf(tree, "光猫-光模块故障"));
		assertTrue(trees.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(trees).getResultCode());
		Intent result = shadowOf(trees).getResultIntent();
		assertEquals("2001", result.getStringExtra("RecoverReasonId"));
		assertEquals("光猫-光模块故障", result.getStringExtra("RecoverReasonName"));
	}

	@Test
	public void faultDescriptionIsPickedFromItsOwnTree() {
		DescReasonActivity trees = openMenu(442, DescReasonActivity.class);
		ListView tree = (ListView) trees.findViewById(R.id.tree_view);
		shadowOf(tree).performItemClick(indexOf(tree, "IPTV故障"));
		shadowOf(tree).performItemClick(indexOf(tree, "画面卡顿-马赛克"));
		assertEquals("画面卡顿-马赛克", shadowOf(trees).getResultIntent().getStringExtra("DescReasonName"));
	}
}
