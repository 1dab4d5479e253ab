/* Stand-in for the Baidu location SDK, which cannot be had here: built on the host's own LocationManager and Geocoder. */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan = 1000;

	public void setOpenGps(boolean open) {
	}

	public void setAddrType(String type) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}
}
