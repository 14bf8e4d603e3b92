package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.app.ui.workform.revision.kt.AddMaterialKtActivity;
import com.welvitor.app.ui.workform.revision.kt.ReplyOrderKtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Pick a material on its own screen; it comes back into the reply's material list. */
@RunWith(RobolectricTestRunner.class)
public class AddMaterialKtTest extends KtTestBase {

	@Test
	public void pickedMaterialReturnsToTheReply() {
		ReplyOrderKtActivity reply = fromSlideMenu(9, R.id.linearLayoutReplyOrder, ReplyOrderKtActivity.class);
		reply.findViewById(R.id.select_material_button).performClick();
		ShadowActivity.IntentForResult req = shadowOf(reply).peekNextStartedActivityForResult();
		AddMaterialKtActivity pick = follow(reply, AddMaterialKtActivity.class);
		Spinner names = (Spinner) pick.findViewById(R.id.material_name);
		waitUntil(() -> names.getCount() == 3);
		pick.findViewById(R.id.confirm).performClick();
		assertNotNull(findText(dialogRoot(), "请输入材料数量!"));
		names.setSelection(2);
		idle();
		setText(pick, R.id.number_et, "5");
		pick.findViewById(R.id.confirm).performClick();
		assertEquals("M003", shadowOf(pick).getResultIntent().getStringExtra("MaterialId"));
		shadowOf(reply).receiveResult(req.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		ListView materials = (ListView) reply.findViewById(R.id.materialListView);
		assertEquals(1, materials.getAdapter().getCount());
		assertNotNull(findText(materials.getAdapter().getView(0, null, materials), "网线水晶头"));
	}
}
