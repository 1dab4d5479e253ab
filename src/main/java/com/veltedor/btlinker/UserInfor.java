/*
 * Holds the profile and key settings in static fields shared across the app. Read loads them from
 * the "userinfor" preferences and Save writes them back synchronously with commit. Both use
 * m_context, which must be set first. isFastDoubleClick is a separate one-second debounce.
 */
package com.veltedor.btlinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * The user's profile and settings, kept in the SharedPreferences of m_context.
 */
public class UserInfor {
	public static Context m_context;

	public static String sKeySettingDate = "";    // 按键功能
	public static String sKeySettingDate_en = "";
	/**
	 * Neither Read nor Save touches it, so it lasts only while the process runs.
	 */
	public static String m_sTakePicture = "";     // 拍照模式
	public static String m_sPkg = "";             // 定制化应用
	public static String m_sCls = "";
	public static String sRegistDate = "";        // 注册日期
	public static String sLoginName = "";
	public static String sNickname = "";
	public static String sHeight = "";
	public static String sWeight = "";

	private static final String PREFS = "userinfor";
	private static final long DOUBLE_CLICK_TIME = 1000;
	/**
	 * Starting one interval in the past makes the first call report false.
	 */
	static long lastClickTime = -DOUBLE_CLICK_TIME;

	public static void Read() {
		SharedPreferences sp = m_context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		sKeySettingDate = sp.getString("sKeySettingDate", "");
		sKeySettingDate_en = sp.getString("sKeySettingDate_en", "");
		m_sPkg = sp.getString("m_sPkg", "");
		m_sCls = sp.getString("m_sCls", "");
		sRegistDate = sp.getString("sRegistDate", "");
		sLoginName = sp.getString("sLoginName", "");
		sNickname = sp.getString("sNickname", "");
		sHeight = sp.getString("sHeight", "");
		sWeight = sp.getString("sWeight", "");
	}

	public static void Save() {
		m_context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("sKeySettingDate", sKeySettingDate)
				.putString("sKeySettingDate_en", sKeySettingDate_en)
				.putString("m_sPkg", m_sPkg)
				.putString("m_sCls", m_sCls)
				.putString("sRegistDate", sRegistDate)
				.putString("sLoginName", sLoginName)
				.putString("sNickname", sNickname)
				.putString("sHeight", sHeight)
				.putString("sWeight", sWeight)
				.commit();
	}

	/**
	 * True when this call comes within a second of the one before.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		// With calls at 5000 and 5600 ms the second is fast; a third at 7000 is not, being 1400 ms
		// later.
		boolean fast = time - lastClickTime < DOUBLE_CLICK_TIME;
		// Updated on every call, fast or not.
		lastClickTime = time;
		return fast;
	}
}
