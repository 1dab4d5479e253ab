package com.veltedor.weather;

import com.dami.sportsbracelet.R;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.network.UpdateManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

/**
 * Asks the weather service (R.string.weather_url) for a city's weather.
 */
public class GetWeInFrBaidu {
	/** The reply's text, or null when the service can't be reached. */
	public static String myPostFun(String city) {
		try {
			return UpdateManager.Request(UserInfor.m_context.getString(R.string.weather_url),
					"city=" + URLEncoder.encode(city, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static InputStream getStringInputStream(String text) throws Exception {
		return new ByteArrayInputStream(text.getBytes("UTF-8"));
	}
}
