/* Stand-in for the Baidu map SDK, which cannot be had here: plain members the app calls, no real map. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	private final MapView mapView;
	private final PopupClickListener listener;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		mapView.popup = this;
		mapView.popupBitmap = bitmap;
		mapView.refresh();
	}

	public void hidePop() {
		if (mapView.popup == this) {
			mapView.popup = null;
			mapView.refresh();
		}
	}

	void click() {
		listener.onClickedPopup(0);
	}
}
