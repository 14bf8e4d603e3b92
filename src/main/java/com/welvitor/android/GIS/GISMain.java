/*
 * Shows the GIS screen as a title-less manager activity whose entire content is the gisview
 * layout.
 */
package com.welvitor.android.GIS;

import android.os.Bundle;
import android.view.Window;

import com.welvitor.R;
import com.welvitor.manager.ui.ManagerActivity;

public class GISMain extends ManagerActivity {
	private static final String TAG = "GISMain";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set, so it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gisview);
	}
	
}
