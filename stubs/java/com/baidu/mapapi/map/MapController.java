/* Stand-in for the Baidu map SDK, which cannot be had here: plain members the app calls, no real map. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	private GeoPoint center;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float zoom) {
	}

	public void enableClick(boolean enable) {
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.refresh();
	}

	public GeoPoint getCenter() {
		return center;
	}
}
