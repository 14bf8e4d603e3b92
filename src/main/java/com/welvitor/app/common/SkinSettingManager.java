package com.welvitor.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvitor.R;

/**
 * The skin (theme) the user picked in the settings; every screen applies it before its window is
 * built.
 */
public class SkinSettingManager {

	public static final String SKIN_PREF = "skin";
	public static final String SKIN_KEY = "skinType";
	private static final int[] SKINS = { R.style.Theme_EBiz, R.style.Theme_BlueEBiz };

	private Activity activity;

	public SkinSettingManager(Activity activity) {
		this.activity = activity;
	}

	public int getSkinType() {
		SharedPreferences sp = activity.getSharedPreferences(SKIN_PREF, Context.MODE_PRIVATE);
		return sp.getInt(SKIN_KEY, 0);
	}

	public void setSkinType(int skinType) {
		activity.getSharedPreferences(SKIN_PREF, Context.MODE_PRIVATE).edit().putInt(SKIN_KEY, skinType).commit();
	}

	public int getCurrentSkinRes() {
		int skinType = getSkinType();
		return SKINS[skinType >= 0 && skinType < SKINS.length ? skinType : 0];
	}
}
