/*
 * Robolectric tests of the GPS sport from the main screen. The setup hands MainActivity a real
 * BaiduService by registering that service's binder for bindService before the activity starts.
 * toggle presses the GPS button, fix stubs the geocoder's answer and plays a GPS location, and
 * lastMarker reads the last title on the map's point overlay. The tests follow the start and end
 * markers, the map popup, the saved record and the history list, and check that short tracks save
 * nothing.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dami.sportsbracelet.R;
import com.veltedor.lib.util.PointOverlay;
import com.veltedor.lib.util.XrzUtils;
import com.veltedor.service.BaiduService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GpsSportTest {
	MainActivity main;
	BaiduService service;

	@Before
	public void start() throws Exception {
		service = Robolectric.buildService(BaiduService.class).create().get();
		// Registered before Host.start, so the activity's bind gets this instance's binder.
		shadowOf(Host.app()).setComponentNameAndServiceForBindService(
				new ComponentName(Host.app(), BaiduService.class), service.onBind(null));
		main = Host.start();
	}

	void toggle() {
		main.findViewById(R.id.btn_gps).performClick();
		Host.idle();
	}

	/** A GPS fix where the Geocoder names the city Shenzhen. */
	void fix(double lat, double lng) {
		Address address = new Address(Locale.CHINA);
		address.setLocality("深圳市");
		address.setAddressLine(0, "Shennan Road " + lat);
		// The geocoder sits inside the service's location client and is reached by reflection, so
		// the stub lands on the very instance that answers.
		Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mLocClient"), "geocoder");
		shadowOf(geocoder).setFromLocation(java.util.Collections.singletonList(address));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		SystemClock.sleep(5000); // past the client's scan span
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		Host.idle();
	}

	String lastMarker() {
		PointOverlay points = ReflectionHelpers.getField(main, "pointOverlay");
		return points.getAllItem().get(points.getAllItem().size() - 1).getTitle();
	}

	@Test
	public void trackSavesARecordThatTheHistoryLists() {
		toggle();
		assertEquals(R.drawable.gps_stop_button_bg, shadowOf(main.findViewById(R.id.btn_gps).getBackground()).getCreatedFromResId());
		fix(22.54, 114.05);
		assertEquals("start", lastMarker());
		MapView map = (MapView) main.findViewById(R.id.mapView);
		// 22.54 degrees times one million is 22540000, the centre's latitude in E6 units.
		assertEquals(22540000, map.getController().getCenter().getLatitudeE6());
		long now = SystemClock.uptimeMillis();
		// A tap at (10,10) must open the popup, and the popup shows the geocoder's locality for
		// the fix.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertNotNull(map.getPopup());
		assertEquals("深圳市", ((TextView) main.linear_pop_kqzl.findViewById(R.id.tv_pop_kqzl_address)).getText().toString());
		fix(22.55, 114.06);
		toggle();
		assertEquals("end", lastMarker());
		assertEquals(1, XrzUtils.getGpsHistory(main).size());
		assertEquals("Walking", XrzUtils.getGpsHistory(main).get(0).type);
		// The start address is the first fix's address line, not the later one's.
		assertEquals("Shennan Road 22.54", XrzUtils.getGpsHistory(main).get(0).startLocation);

		toggle();
		fix(22.56, 114.07);
		fix(22.57, 114.08);
		toggle();
		main.findViewById(R.id.gps_history).performClick();
		GpsHistoryActivity history = Robolectric.buildActivity(GpsHistoryActivity.class, Host.next()).setup().get();
		ListView list = (ListView) ((android.view.ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getCount());
		// Row 0 holds the second track even though getGpsHistory returns the oldest first, so the
		// history screen lists the newest first.
		assertEquals(true, list.getAdapter().getItem(0).toString().contains("Shennan Road 22.56"));
	}

	@Test
	public void stopWithOneFixOrWithoutMovingSavesNothing() {
		// No idle follows this click, so the bind's callback is still pending when toggle presses
		// the button again.
		main.findViewById(R.id.btn_gps).performClick();
		toggle(); // stopped before the service connects
		toggle();
		// Each of the two later tracks gets one fix at the same point, and neither leaves a
		// record.
		fix(22.54, 114.05);
		toggle();
		toggle();
		fix(22.54, 114.05);
		toggle();
		assertEquals(0, XrzUtils.getGpsHistory(main).size());
	}
}
