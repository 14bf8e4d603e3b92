package com.welvitor.app.ui.base.fragment;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.welvitor.app.AppContext;

/**
 * Base of the main screen's tab fragments.
 */
public class BaseFragment extends SherlockFragment {

	protected AppContext mAppContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppContext = (AppContext) getActivity().getApplication();
	}
}
