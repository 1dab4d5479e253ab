package com.veltedor.lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

/**
 * The map's start and end markers.
 */
public class PointOverlay extends ItemizedOverlay<OverlayItem> {
	public PointOverlay(Drawable marker, Context context, MapView mapView) {
		super(marker, mapView);
	}

	/** Moves the map to the item. */
	public void onCenter(OverlayItem item) {
		mMapView.getController().animateTo(item.getPoint());
	}
}
