package com.veltedor.btlinker;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;

/**
 * The "my location" mark; a tap on it goes to its LocationOverlayListener.
 */
public class LocationOverlay extends MyLocationOverlay {
	private LocationOverlayListener mListener;

	public LocationOverlay(MapView mapView) {
		super(mapView);
	}

	public void setLocationOverlayListener(LocationOverlayListener listener) {
		mListener = listener;
	}

	@Override
	protected boolean dispatchTap() {
		return mListener != null && mListener.dispatchTap();
	}
}
