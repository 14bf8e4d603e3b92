/*
 * Weather forecast screen: after the base activity setup, it only sets its layout.
 */
package com.welvitor.app.ui.base;

import android.os.Bundle;

import com.welvitor.R;
import com.welvitor.app.ui.BaseActivity;

/**
 * 天气预报
 */
public class WeatherForcastActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_forcast);
	}
}
