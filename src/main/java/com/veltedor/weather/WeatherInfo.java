/*
 * Holds one day's date, weather and temperature texts as parsed; of the three, only the
 * temperature can be read back here.
 */
package com.veltedor.weather;

/**
 * One day of the weather reply.
 */
public class WeatherInfo {
	private final String date;
	private final String weather;
	private final String temperature;

	public WeatherInfo(String date, String weather, String temperature) {
		this.date = date;
		this.weather = weather;
		this.temperature = temperature;
	}

	public String getTemperature() {
		return temperature;
	}
}
