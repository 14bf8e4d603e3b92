package com.welvitor.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.service.workform.FindResBySnCode;
import com.welvitor.app.ui.workform.revision.kt.SnCodeDetailActivity;
import com.welvitor.app.ui.workform.revision.kt.SnCodeOrderFullDetailActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderSnCodeBindActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderSnCodeQueryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Barcode hub, resource page and its bridge, and the re-bind with the force prompt. */
@RunWith(RobolectricTestRunner.class)
public class SnCodeTest extends KtTestBase {

	@Test
	public void scannedCodeOpensTheResourcePageWhoseBridgeOpensTheResourceDetail() {
		WorkOrderSnCodeQueryActivity hub = openMenu(211, WorkOrderSnCodeQueryActivity.class);
		hub.findViewById(R.id.img_btn).performClick();
		Intent scan = shadowOf(hub).getNextStartedActivityForResult().intent;
		shadowOf(hub).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "ZTEG12345678"));
		hub.findViewById(R.id.searchby_img_btn).performClick();
		SnCodeDetailActivity page = follow(hub, SnCodeDetailActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webView1);
		assertEquals("http://203.0.113.10:80/ZPHONE/order/QryOdbInfo.html?txm=ZTEG12345678&AreaCode=591&isTxm=1",
				shadowOf(web).getLastLoadedUrl());
		((FindResBySnCode) shadowOf(web).getJavascriptInterface("Android"))
				.callResActivity("{\"AccNbr\":\"ad59100001\",\"areaId\":\"591\"}");
		SnCodeOrderFullDetailActivity res = follow(page, SnCodeOrderFullDetailActivity.class);
		waitUntil(() -> ((TextView) res.findViewById(R.id.result_tv)).getText().length() > 0);
		assertEquals("ResourceSearchForEBiz", server.lastRequest("/sx/assist/operations").json().optString("OperName"));
		assertEquals("ad59100001", server.lastRequest("/sx/assist/operations").json().optString("InputValue"));
	}

	@Test
	public void rebindShowsTheOldCodeAndAsksBeforeForcing() throws Exception {
		WorkOrderSnCodeQueryActivity hub = openMenu(211, WorkOrderSnCodeQueryActivity.class);
		hub.findViewById(R.id.confirm).performClick();
		ShadowActivity.IntentForResult req = shadowOf(hub).peekNextStartedActivityForResult();
		WorkOrderSnCodeBindActivity bind = follow(hub, WorkOrderSnCodeBindActivity.class);
		((EditText) bind.findViewById(R.id.accNbr_et)).setText("05918800001");
		((EditText) bind.findViewById(R.id.builder_et)).setText("HWTC87");
		bind.findViewById(R.id.confirm).performClick(); // too short: caught before any request
		assertNotNull(findText(dialogRoot(), "条码必须大于8位"));
		assertNull(server.lastRequest("/xj/kt/sncodeBind/page"));
		latestDialog().dismiss();
		((EditText) bind.findViewById(R.id.builder_et)).setText("HWTC87654321");
		bind.findViewById(R.id.confirm).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && findText(dialogRoot(), "该产品原来绑定的条形码是:\nZTEG12345678") != null);
		AlertDialog old = (AlertDialog) ShadowDialog.getLatestDialog();
		old.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> findText(dialogRoot(), "该条码被占用，是否强制绑定") != null);
		assertEquals("2", new JSONObject(server.lastRequest("/xj/kt/sncodeBind/page").json().getString("KeyWord")).getString("isForcedBind"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> bind.isFinishing());
		assertEquals(2, shadowOf(bind).getResultCode());
		assertEquals("HWTC87654321", find("05918800001").getString("txm"));
		assertEquals("", find("05918800002").getString("txm"));
		shadowOf(hub).receiveResult(req.intent, shadowOf(bind).getResultCode(), null);
		assertNotNull(findText(dialogRoot(), "条码绑定成功"));
	}

	private JSONObject find(String acc) throws Exception {
		org.json.JSONArray arr = server.data("kt").getJSONArray("snBindings");
		for (int i = 0; i < arr.length(); i++) {
			if (acc.equals(arr.getJSONObject(i).optString("accNbr"))) return arr.getJSONObject(i);
		}
		return null;
	}
}
