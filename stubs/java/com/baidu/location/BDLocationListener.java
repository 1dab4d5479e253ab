/* Stand-in for the Baidu location SDK, which cannot be had here: built on the host's own LocationManager and Geocoder. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
