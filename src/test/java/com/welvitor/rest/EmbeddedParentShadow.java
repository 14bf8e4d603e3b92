package com.welvitor.rest;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity answers getParent() from a field of its own that only setParent fills,
 * so an activity embedded by LocalActivityManager (a tab of an ActivityGroup) sees no parent. This
 * shadow (for the older client's screens, which are ActivityGroups) falls back to the parent that
 * Activity.attach really received, as on a device.
 */
@Implements(ActivityGroup.class)
public class EmbeddedParentShadow extends ShadowActivityGroup {

	@Override
	protected Activity getParent() {
		Activity p = super.getParent();
		return p != null ? p : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
