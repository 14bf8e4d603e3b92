/*
 * Fills a list with thirty sample strings and shows them in a WisListSearchPanel built with an
 * empty string as its last argument.
 */
package com.welvitor.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity {
	
	private List<String> mItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mItem = new ArrayList<String>();
		// Produces labels "mItem 0" through "mItem 29".
		for (int i = 0; i < 30; i++) {
			mItem.add("mItem " + i);
		}
		setContentView(new WisListSearchPanel(this, mItem, ""));
	}

}
