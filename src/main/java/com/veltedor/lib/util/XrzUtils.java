/*
 * Static helpers for the "gps" SharedPreferences and for bitmaps. GPS sport records live there as
 * one JSON array text: addGpsHistory parses it, appends one object and writes the whole array
 * back, and getGpsHistory rebuilds GpsHistoryInfo objects in stored order. BaiduService writes its
 * start data into the same preferences, so keys there must stay distinct.
 */
package com.veltedor.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.View.MeasureSpec;

import com.veltedor.model.GpsHistoryInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XrzUtils {
	/** The SharedPreferences that the GPS sport keeps its start and its records in. */
	public static final String PREFS = "gps";
	/**
	 * Key of the JSON array text; each element uses the five GpsHistoryInfo field names as keys.
	 */
	private static final String GPS_HISTORY = "gpsHistory";

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** The saved string, "" when there is none. */
	public static String getSharedPreferences(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void addGpsHistory(Context context, GpsHistoryInfo info) {
		try {
			String saved = getSharedPreferences(context, GPS_HISTORY);
			// An empty string means nothing is saved yet, and the JSON parser would reject it, so
			// parsing starts from an empty array instead. Saved text that isn't an array makes the
			// parse throw, and this record is not stored.
			JSONArray records = new JSONArray(saved.equals("") ? "[]" : saved);
			records.put(new JSONObject().put("startLocation", info.startLocation).put("startTime", info.startTime)
					.put("endLocation", info.endLocation).put("endTime", info.endTime).put("type", info.type));
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString(GPS_HISTORY, records.toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The saved records, oldest first. */
	public static List<GpsHistoryInfo> getGpsHistory(Context context) {
		List<GpsHistoryInfo> list = new ArrayList<GpsHistoryInfo>();
		try {
			// With nothing saved, the empty string fails to parse and the empty list is returned.
			// A record that lacks a key stops the loop there, and the records before it are kept.
			JSONArray records = new JSONArray(getSharedPreferences(context, GPS_HISTORY));
			for (int i = 0; i < records.length(); i++) {
				JSONObject o = records.getJSONObject(i);
				list.add(new GpsHistoryInfo(o.getString("startLocation"), o.getString("startTime"),
						o.getString("endLocation"), o.getString("endTime"), o.getString("type")));
			}
		} catch (Exception e) {
		}
		return list;
	}

	/** Draws a view that is not on screen into a bitmap. */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED lets the view take the size it asks for, since it has no parent to set one.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// createBitmap rejects a zero width or height, so an empty view still yields a 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Where the user's avatar picture is kept. */
	public static String getUserLocalAbsPathUserImage(String registDate, String loginName) {
		return new File(Environment.getExternalStorageDirectory(), "sportsbracelet/" + registDate + "_" + loginName + ".png").getAbsolutePath();
	}

	/** The picture at the path as a round bitmap, or null when there is none. */
	public static Bitmap GetRoundBMPFromPath(String path) {
		if (!new File(path).isFile())
			return null;
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
			return null;
		// Example: a 200×300 picture gives size 200. The clamped shader maps the bitmap from its
		// top-left corner, so the circle of radius 100 centred at (100,100) shows the top 200×200
		// square. The corners outside the circle stay transparent.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return round;
	}
}
