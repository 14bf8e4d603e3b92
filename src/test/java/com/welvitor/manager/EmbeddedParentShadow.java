package com.welvitor.manager;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity answers getParent() from a field of its own that only setParent()
 * fills, so a screen embedded by LocalActivityManager (a child of an ActivityGroup, whose real
 * parent Activity.attach has set) would see no parent. The older client's screens are
 * ActivityGroups (ManagerActivity); for them this shadow answers with the parent the framework
 * set, as on a device. Used by the tests of the older client's host screens (@Config shadows).
 */
@Implements(ActivityGroup.class)
public class EmbeddedParentShadow extends ShadowActivityGroup {

	@RealObject
	private ActivityGroup real;

	@Override
	protected Activity getParent() {
		Activity parent = ReflectionHelpers.getField(real, "mParent");
		return parent != null ? parent : super.getParent();
	}
}
