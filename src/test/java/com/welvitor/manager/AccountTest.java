package com.welvitor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.welvitor.R;
import com.welvitor.manager.ui.ChangePwdActivity;
import com.welvitor.manager.ui.MainLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Change password (a wrong old password is refused) and edit personal info, from the home's menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ManagerTestBase {

	private ChangePwdActivity openChangePassword() {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		shadowOf(home).clickMenuItem(65522); // 密码修改
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return start(ChangePwdActivity.class, next);
	}

	private void submit(ChangePwdActivity screen, String oldPwd, String newPwd, String confirm) {
		((EditText) screen.findViewById(R.id.Edit_Old_pwd)).setText(oldPwd);
		((EditText) screen.findViewById(R.id.Edit_New_pwd)).setText(newPwd);
		((EditText) screen.findViewById(R.id.Edit_Com_pwd)).setText(confirm);
		screen.findViewById(R.id.Btn_Submit).performClick();
	}

	private JSONObject mapping() {
		return server.data("core").optJSONArray("staff").optJSONObject(0).optJSONArray("mappings").optJSONObject(0);
	}

	private List<String> dialogTexts() {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("修改"));
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	@Test
	public void passwordIsChangedOnTheServer() {
		ChangePwdActivity screen = openChangePassword();
		submit(screen, "123456", "abc789", "abc789");
		assertTrue(dialogTexts().contains("修改成功！"));
		assertEquals("abc789", mapping().optString("mappingPassword"));
		assertEquals("changepwd", server.lastRequest("/andrmob").json().optString("actionName"));
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		ChangePwdActivity screen = openChangePassword();
		submit(screen, "000000", "abc789", "abc789");
		assertTrue(dialogTexts().contains("修改失败：原密码错误"));
		assertEquals("123456", mapping().optString("mappingPassword"));
	}

	@Test
	public void mismatchedConfirmationIsCaughtBeforeSending() {
		ChangePwdActivity screen = openChangePassword();
		int before = server.requests().size();
		submit(screen, "123456", "abc789", "abc780");
		assertEquals("确认密码与新密码不一致", ((EditText) screen.findViewById(R.id.Edit_Com_pwd)).getError().toString());
		assertEquals(before, server.requests().size());
	}

	@Test
	public void personalInfoIsQueriedAndUpdated() {
		MainLayout home = enterOlderClient(0, "zhangwei", "123456");
		shadowOf(home).clickMenuItem(65523); // 修改个人信息
		waitUntil(() -> server.lastRequest("/andrmob") != null && home.popupWindow != null
				&& findText(home.popupWindow.getContentView(), "13900000001") != null);
		View popup = home.popupWindow.getContentView();
		EditText tel = (EditText) findText(popup, "13900000001");
		tel.setText("13911112222");
		clickText(popup, home.getString(R.string.modify));
		Dialog ask = ShadowDialog.getLatestDialog();
		EditText pwd = (EditText) find(ask.getWindow().getDecorView(), EditText.class);
		pwd.setText("123456");
		clickText(ask.getWindow().getDecorView(), home.getString(R.string.button_ok));
		waitUntil(() -> "13911112222".equals(server.data("manager").optJSONArray("mgrProfiles").optJSONObject(0)
				.optString("mobileTel")));
		assertEquals("updata", server.lastRequest("/andrmob").json().optString("QueryMethod"));
	}
}
