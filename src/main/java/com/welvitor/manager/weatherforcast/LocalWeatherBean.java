package com.welvitor.manager.weatherforcast;

/**
 * A row of the weather_city_local table: the chosen city's name and its pinyin.
 */
public class LocalWeatherBean {

	private int id;
	private String local_name;
	private String pinyin_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLocal_name() {
		return local_name;
	}

	public void setLocal_name(String local_name) {
		this.local_name = local_name;
	}

	public String getPinyin_name() {
		return pinyin_name;
	}

	public void setPinyin_name(String pinyin_name) {
		this.pinyin_name = pinyin_name;
	}
}
