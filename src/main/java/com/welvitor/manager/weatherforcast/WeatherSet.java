/*
 * Holds one current weather condition and an ordered list of forecast conditions. The getter
 * returns the list itself, so callers add forecasts to it directly.
 */
package com.welvitor.manager.weatherforcast;

import java.util.ArrayList;

public class WeatherSet {

	/** 当前天气情况（对应天气信息的工况项），例如：雨夹雪 */
	private WeatherCurrentCondition myCurrentCondition = null;
	private ArrayList<WeatherForecastCondition> myForecastConditions = new ArrayList<WeatherForecastCondition>();

	public WeatherCurrentCondition getMyCurrentCondition() {
		return myCurrentCondition;
	}
	public void setMyCurrentCondition(WeatherCurrentCondition myCurrentCondition) {
		this.myCurrentCondition = myCurrentCondition;
	}
	public ArrayList<WeatherForecastCondition> getMyForecastConditions() {
		return myForecastConditions;
	}
	public WeatherForecastCondition getLastForecastCondition() {
		// Returns the final element; throws IndexOutOfBoundsException when the list is empty.
		return myForecastConditions.get(this.myForecastConditions.size() - 1);
	}
}
