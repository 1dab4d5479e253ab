package com.veltedor.btlinker;

import com.baidu.mapapi.map.LocationData;

/**
 * What BaiduService hands its activity: each fix, and its place words (params[3] is the city).
 */
public interface ReflushInter {
	void refresh(LineInfo info);

	void refresh(String... params);

	void refresh(LocationData loc);
}
