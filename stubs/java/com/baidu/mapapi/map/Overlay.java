/* Stand-in for the Baidu map SDK, which cannot be had here: plain members the app calls, no real map. */
package com.baidu.mapapi.map;

public class Overlay {
	/** A tap on the map; true when this overlay took it. */
	protected boolean onTap() {
		return false;
	}
}
