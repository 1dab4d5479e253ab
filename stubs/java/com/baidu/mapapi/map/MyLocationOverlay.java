/* Stand-in for the Baidu map SDK, which cannot be had here: plain members the app calls, no real map. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void enableCompass() {
	}

	public void setLocationMode(LocationMode mode) {
	}

	/** Called when the user taps the location mark. */
	protected boolean dispatchTap() {
		return false;
	}

	@Override
	protected boolean onTap() {
		return data != null && dispatchTap();
	}
}
