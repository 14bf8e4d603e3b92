package com.welvitor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.upload.ResourcePhoto;
import com.welvitor.upload.ResourcePhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A resource's photos by code, one photo opened, its info shown and the photo deleted (the list then reloads without it). */
@RunWith(RobolectricTestRunner.class)
public class ResourcePhotoTest extends RestTestBase {

	@Test
	public void photosListedAndOneDeleted() throws Exception {
		ResourcePhoto photos = openTool("资源相片", ResourcePhoto.class);
		((EditText) photos.findViewById(R.id.rpCodeEdit)).setText("GJ-0001");
		photos.findViewById(R.id.rpQueryBtn).performClick();
		ListView list = (ListView) photos.findViewById(R.id.rpListView);
		waitUntil(() -> list.getAdapter().getCount() == 2);

		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(photos).getNextStartedActivityForResult().intent;
		assertEquals("P1", open.getStringExtra("id"));
		ResourcePhotoView view = start(ResourcePhotoView.class, open);
		waitUntil(() -> server.lastRequest("/andrmob").json().optJSONObject("body") != null);
		view.onOptionsItemSelected(new RoboMenuItem(1)); // 查看信息: the photo's info in a dialog
		android.widget.TextView comment = (android.widget.TextView) latestDialog().findViewById(R.id.rpiCommentText);
		waitUntil(() -> "箱体正面".equals(comment.getText().toString()));
		latestDialog().dismiss();
		view.onOptionsItemSelected(new RoboMenuItem(2));
		AlertDialog confirm = (AlertDialog) latestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> view.isFinishing());
		assertTrue(com.welvitor.stub.StubServer.find(server.data("rest").optJSONArray("photos"), "id", "P1")
				.optBoolean("deleted"));
		assertEquals("3", server.lastRequest("/andrmob").param("requestType"));
	}

	@Test
	public void anEmptyCodeIsCaught() throws Exception {
		ResourcePhoto photos = openTool("资源相片", ResourcePhoto.class);
		int before = server.requests().size();
		photos.findViewById(R.id.rpQueryBtn).performClick();
		assertEquals(string(R.string.rp_code_empty),
				((android.widget.TextView) photos.findViewById(R.id.rpHintText)).getText().toString());
		assertEquals(before, server.requests().size());
	}
}
