/* Stand-in for the Baidu map SDK, which cannot be had here: plain members the app calls, no real map. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}
}
