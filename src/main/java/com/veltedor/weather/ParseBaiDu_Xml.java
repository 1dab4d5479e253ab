/*
 * Pull-parses the weather reply in the constructor and keeps the days in document order. The
 * latest date, weather and temperature texts are held in locals, and each closing weather_data tag
 * turns them into one WeatherInfo.
 */
package com.veltedor.weather;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the weather reply: each weather_data element is a day with its date, weather and temperature.
 */
public class ParseBaiDu_Xml {
	private final List<WeatherInfo> weatherInfos = new ArrayList<WeatherInfo>();

	public ParseBaiDu_Xml(InputStream input) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(input, "UTF-8");
		// These carry over between days: a day missing an element reuses the previous day's text,
		// or null for the first day.
		String date = null, weather = null, temperature = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if (parser.getName().equals("date"))
					date = parser.nextText();
				else if (parser.getName().equals("weather"))
					weather = parser.nextText();
				else if (parser.getName().equals("temperature"))
					temperature = parser.nextText();
			} else if (event == XmlPullParser.END_TAG && parser.getName().equals("weather_data")) {
				weatherInfos.add(new WeatherInfo(date, weather, temperature));
			}
		}
	}

	public List<WeatherInfo> getWeatherInfos() {
		return weatherInfos;
	}
}
