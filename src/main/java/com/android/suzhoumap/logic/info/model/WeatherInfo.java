/*
 * Holds an air quality index, an air quality text and today's temperature, all kept as strings;
 * InfoRequest sets each with optString, so a missing key gives an empty string rather than null.
 */
package com.android.suzhoumap.logic.info.model;

public final class WeatherInfo {
	 //空气质量指数
	private String aqi;
	//空气质量
	private String quality;
	//今天气温
	private String todayTemp;


	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}


	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getTodayTemp() {
		return todayTemp;
	}

	public void setTodayTemp(String todayTemp) {
		this.todayTemp = todayTemp;
	}
}
