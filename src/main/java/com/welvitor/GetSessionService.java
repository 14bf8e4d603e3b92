/*
 * An activity that, when created, takes the sessionId extra from its launching intent and stores
 * it in the shared DataSource singleton. LoginService compares its own sessionId extra against
 * this same instance.
 */
package com.welvitor;

import android.os.Bundle;
import android.util.Log;

import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.ui.ManagerActivity;

public class GetSessionService extends ManagerActivity {
	private static final String TAG = "LoginService";
	
	private static DataSource mDataSource = DataSource.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra is stored as "-1" rather than null.
		String sessionId = (getIntent().getStringExtra("sessionId") == null) ? "-1"
		: getIntent().getStringExtra("sessionId");

		Log.i(TAG, "mDataSource---------->> " + sessionId);
		
		mDataSource.setSessionId(sessionId);
	}
}
