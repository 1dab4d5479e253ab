/* Stand-in for the Baidu location SDK, which cannot be had here: built on the host's own LocationManager and Geocoder. */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city of the fix, or null when the Geocoder gave none. */
	public String getCity() {
		return city;
	}

	/** The address of the fix, or null when the Geocoder gave none. */
	public String getAddrStr() {
		return addrStr;
	}
}
