/* Stand-in for the Baidu map SDK, which cannot be had here: plain members the app calls, no real map. */
package com.baidu.mapapi.map;

public class GraphicsOverlay extends Overlay {
	public GraphicsOverlay(MapView mapView) {
	}
}
