package com.welvitor;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's legacy ShadowTabHost keeps tabs in a list and adds each indicator to the TabHost
 * itself (so the indicators pile up over the content instead of sitting in the TabWidget bar).
 * These empty shadows replace it (robolectric.properties), so TabHost and TabSpec run their own
 * framework code, as on a device: indicators go into the TabWidget and a tap switches the tab.
 * The legacy ShadowTabActivity answers getTabHost() with a TabHost of its own, built without the
 * layout's attributes (no indicator layout, so an icon-and-label tab fails); its empty replacement
 * lets a TabActivity use the TabHost of its content view.
 */
public class RealTabHostShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
