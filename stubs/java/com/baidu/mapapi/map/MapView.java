/* Stand-in for the Baidu map SDK, which cannot be had here: plain members the app calls, no real map. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A plain placeholder view: it keeps the controller, overlays and popup, and draws the popup. */
public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	PopupOverlay popup;
	Bitmap popupBitmap;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(200, 230, 201));
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** The popup on show, or null. */
	public PopupOverlay getPopup() {
		return popup;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void refresh() {
		postInvalidate();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (popup != null) {
				popup.click();
				return true;
			}
			for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
				if (overlay.onTap())
					return true;
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (popup != null && popupBitmap != null)
			canvas.drawBitmap(popupBitmap, (getWidth() - popupBitmap.getWidth()) / 2, (getHeight() - popupBitmap.getHeight()) / 2, null);
	}
}
