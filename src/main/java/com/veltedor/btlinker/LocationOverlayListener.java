/*
 * LocationOverlay calls dispatchTap on a tap and returns its result as its own.
 */
package com.veltedor.btlinker;

public interface LocationOverlayListener {
	boolean dispatchTap();
}
