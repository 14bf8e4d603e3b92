package com.welvitor.app.common;

import com.welvitor.R;

/**
 * Maps a menu icon URI to a drawable bundled with the app: the icon's file name without its
 * extension names the drawable.
 */
public class ResHelper {

	public static int getDrawableId(String iconUri) {
		if (iconUri == null) {
			return -1;
		}
		String name = iconUri.substring(iconUri.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		try {
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}
}
