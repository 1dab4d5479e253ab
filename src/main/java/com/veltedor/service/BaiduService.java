/*
 * Bound service that follows one GPS sport. A client binds, gets the instance through MyBinder and
 * calls execute with its MainActivity, which starts the location client; each fix then arrives in
 * onReceiveLocation. While isFirst is set, the fix becomes the start and its address and time are
 * saved. Every fix, the first included, becomes the latest end and is pushed to the activity. The
 * static isStop mutes fixes without stopping the client; onDestroy stops it.
 */
package com.veltedor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.veltedor.btlinker.MainActivity;
import com.veltedor.btlinker.ReflushInter;
import com.veltedor.lib.util.XrzUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tracks a GPS sport: the first fix is its start, the latest its end; each fix goes to the activity.
 */
public class BaiduService extends Service implements BDLocationListener {
	public static String latlng_start = "";
	public static String latlng_end = "";
	public static String endLocation = "";
	private static volatile boolean isStop = false;

	/** The start fix and the latest fix. */
	public List<LocationData> list = new ArrayList<LocationData>();
	public boolean isFirst = true;
	private ReflushInter mReflush;
	private LocationClient mLocClient;

	public class MyBinder extends Binder {
		public BaiduService getService() {
			return BaiduService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	public static void setStop(boolean stop) {
		isStop = stop;
	}

	/**
	 * mReflush is set before the listener is registered, so no fix reaches onReceiveLocation
	 * without it. setStop(false) clears a stop left by an earlier track.
	 */
	public void execute(MainActivity activity) {
		mReflush = activity;
		setStop(false);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setScanSpan(2000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (isStop || location == null)
			return;
		LocationData data = new LocationData();
		data.latitude = location.getLatitude();
		data.longitude = location.getLongitude();
		String latlng = data.latitude + "," + data.longitude;
		String address = location.getAddrStr() == null ? "" : location.getAddrStr();
		if (isFirst) {
			isFirst = false;
			latlng_start = latlng;
			// Clearing drops the previous track's points, so index 0 becomes this start.
			list.clear();
			getSharedPreferences(XrzUtils.PREFS, Context.MODE_PRIVATE).edit()
					.putString("startLocation", address)
					.putString("startDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.commit();
		}
		// The list holds at most two points: fixes A, B, C give [A], then [A, B], then [A, C].
		if (list.size() < 2)
			list.add(data);
		else
			list.set(1, data);
		latlng_end = latlng;
		endLocation = address;
		mReflush.refresh(data);
		mReflush.refresh(String.valueOf(data.latitude), String.valueOf(data.longitude), address,
				location.getCity() == null ? "" : location.getCity());
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	public void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}
}
