/*
 * Runs the weather and update flows against the local stub server. locateIn sets the Geocoder's
 * answer and simulates a GPS fix, which drives MainActivity's location client to look up the
 * city's weather. The result ends up in the static m_sTempGetFromNet and on the temperature tile's
 * screen. Other tests check the XML parser on a literal reply, check that the refresh thread ends
 * with the screen, and check the update screen's newer or newest message.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.dami.sportsbracelet.R;
import com.veltedor.weather.GetWeInFrBaidu;
import com.veltedor.weather.ParseBaiDu_Xml;
import com.veltedor.weather.WeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Needs the stub server of stubs/server running. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateTest {
	/** Starts the app where the Geocoder names this city, and waits for the weather reply. */
	static MainActivity locateIn(String city) throws Exception {
		// The static temperature is cleared first, because the checks compare it exactly and a
		// value left by an earlier test would carry over.
		MainActivity.m_sTempGetFromNet = "";
		MainActivity main = Host.start();
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		// The Geocoder is read from the client's private field, so its shadow can answer with the
		// chosen city.
		Geocoder geocoder = ReflectionHelpers.getField(main.mLocClient, "geocoder");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// The test waits until main's private temp field is set, which means a weather reply came
		// back. Host.idle() then runs the UI updates posted from it.
		assertTrue(Host.waitFor(() -> ReflectionHelpers.getField(main, "temp") != null));
		Host.idle();
		return main;
	}

	@Test
	public void cityWeatherReachesTheTempTile() throws Exception {
		// The expected text must match this city's rows in the stub server's weather.txt.
		MainActivity main = locateIn("深圳市");
		assertEquals("25 ~ 18℃", MainActivity.m_sTempGetFromNet);
		main.findViewById(R.id.layout_temp).performClick();
		WeatherGlass glass = Robolectric.buildActivity(WeatherGlass.class, Host.next()).setup().get();
		assertEquals("25 ~ 18℃", ((TextView) ((android.view.ViewGroup) glass.findViewById(android.R.id.content))
				.getChildAt(0)).getText().toString());
	}

	@Test
	public void unknownCityLeavesTheTemperatureEmpty() throws Exception {
		// A city with no rows gets the server's error reply, and the temperature must stay empty.
		MainActivity main = locateIn("某某市");
		assertEquals("", MainActivity.m_sTempGetFromNet);
		Thread weather = ReflectionHelpers.getField(main, "weatherThread");
		main.onDestroy(); // the 5-minute refresh loop ends with the screen
		// The join waits at most 5 s, so a loop that keeps running fails the check below instead
		// of hanging the test.
		weather.join(5000);
		assertFalse(weather.isAlive());
	}

	@Test
	public void parserReadsEveryDay() throws Exception {
		List<WeatherInfo> days = new ParseBaiDu_Xml(GetWeInFrBaidu.getStringInputStream("<r><results>"
				+ "<weather_data><date>Mon</date><weather>Sun</weather><temperature>5 ~ 1</temperature></weather_data>"
				+ "<weather_data><date>Tue</date><weather>Rain</weather><temperature>3 ~ 0</temperature></weather_data>"
				+ "</results></r>")).getWeatherInfos();
		// Each weather_data element becomes one entry in document order, so index 1 is the Tue
		// day.
		assertEquals(2, days.size());
		assertEquals("3 ~ 0", days.get(1).getTemperature());
	}

	static String update(MainActivity main) throws Exception {
		main.findViewById(R.id.right_layout_radar).performClick();
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, Host.next()).setup().get();
		TextView text = (TextView) ((android.view.ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0);
		// The result of waitFor is ignored. On a timeout the placeholder text is returned, and the
		// caller's assert fails showing that text.
		Host.waitFor(() -> !text.getText().toString().equals(update.getString(R.string.update)));
		return text.getText().toString();
	}

	@Test
	public void updateSaysNewerOrNewest() throws Exception {
		MainActivity main = Host.start();
		// The app's default versionCode must be below the number in version.txt, and the value 2
		// set below must reach or pass it for the newest message to show.
		assertEquals(main.getString(R.string.update_newer, "1.0"), update(main));
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
		assertEquals(main.getString(R.string.update_newest, "1.0"), update(main));
	}
}
