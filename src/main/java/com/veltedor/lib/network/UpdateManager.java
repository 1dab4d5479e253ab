package com.veltedor.lib.network;

import android.content.Context;

import com.dami.sportsbracelet.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update service (R.string.update_url) for the newest versionCode.
 */
public class UpdateManager {
	private final Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/** True when the service has a version above the app's own; false when it can't be reached. */
	public boolean checkUpdate() {
		try {
			int newest = Integer.parseInt(Request(mContext.getString(R.string.update_url), null).trim());
			return newest > mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return false;
		}
	}

	/** The reply's text to a GET, or to a form POST when there is a body. */
	public static String Request(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try {
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				reply.write(buffer, 0, n);
			in.close();
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
