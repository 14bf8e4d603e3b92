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
import com.welvitor.android.TreeView;
import com.welvitor.android.webkit.browser.BrowserActivity;
import com.welvitor.manager.weatherforcast.CitySet;
import com.welvitor.manager.weatherforcast.ConstData;
import com.welvitor.manager.weatherforcast.LocalWeatherBean;
import com.welvitor.manager.weatherforcast.LocalWeatherService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Knowledge tree: a branch opens, a leaf opens its page (each leaf has one); weather city: a city from the list is kept. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeAndCityTest extends RestTestBase {

	@Test
	public void leafOpensItsPage() throws Exception {
		TreeView tree = openTool("知识库", TreeView.class);
		ListView list = (ListView) tree.findViewById(R.id.tree_ListView01);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		shadowOf(list).performItemClick(0); // 通知 opens
		assertEquals(5, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		Intent page = shadowOf(tree).getNextStartedActivity();
		assertEquals("20111214102424341769.html", page.getStringExtra("fileName"));
		BrowserActivity browser = start(BrowserActivity.class, page);
		String url = shadowOf((android.webkit.WebView) browser.findViewById(R.id.bwebView)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/MOBILE_YYW/filesData/20111214102424341769.html"));
		shadowOf(list).performItemClick(3); // 活动 opens; its second leaf has a page too
		shadowOf(list).performItemClick(5);
		browser = start(BrowserActivity.class, shadowOf(tree).getNextStartedActivity());
		url = shadowOf((android.webkit.WebView) browser.findViewById(R.id.bwebView)).getLastLoadedUrl();
		assertTrue(url, fetch(url).contains("石油网"));
	}

	@Test
	public void chosenCityIsKept() throws Exception {
		CitySet set = openTool("天气城市", CitySet.class);
		Map.Entry<String, String> city = ConstData.CITY_PINYIN_MAP.entrySet().iterator().next();
		// a name with the city suffix, which the screen cuts off before looking the city up
		((EditText) set.findViewById(R.id.cityset)).setText(city.getKey()
				+ (city.getKey().contains("\ufffd\ufffd") ? "市" : ""));
		set.findViewById(R.id.btnCityAddAccount).performClick();
		AlertDialog confirm = (AlertDialog) latestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(set.isFinishing());
		LocalWeatherService db = new LocalWeatherService(set);
		db.open();
		List<LocalWeatherBean> rows = db.findAll();
		db.close();
		assertEquals(1, rows.size());
		assertEquals(city.getValue(), rows.get(0).getPinyin_name());
	}
}
