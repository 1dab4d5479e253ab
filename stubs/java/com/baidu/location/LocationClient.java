/* Stand-in for the Baidu location SDK, which cannot be had here: built on the host's own LocationManager and Geocoder. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Hands its listeners the host's GPS fixes, with the Geocoder's city and address, from start() until stop(). */
public class LocationClient implements LocationListener {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final LocationManager locationManager;
	private final Geocoder geocoder;
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			// This stub asks only the GPS provider for fixes, unlike the Baidu SDK, which also
			// locates by network.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, this, Looper.getMainLooper());
		}
	}

	public void stop() {
		if (started) {
			started = false;
			locationManager.removeUpdates(this);
		}
	}

	/** Hands on the last known fix at once, if there is one. */
	public int requestLocation() {
		Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (started && last != null)
			onLocationChanged(last);
		return 0;
	}

	@Override
	public void onLocationChanged(Location location) {
		String city = null, addr = null;
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				city = addresses.get(0).getLocality();
				addr = addresses.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These are the raw GPS coordinates, whereas the Baidu SDK hands coordinates in its own
		// systems; this stub ignores setCoorType.
		BDLocation bd = new BDLocation(location.getLatitude(), location.getLongitude(), city, addr);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			if (started)
				listener.onReceiveLocation(bd);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
