/*
 * Shows one text line with the app's name and the version name from the package manager;
 * UpdateActivity reuses getVersionName.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import com.dami.sportsbracelet.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getString(R.string.app_name) + " " + getVersionName(this));
		setContentView(text);
	}

	/**
	 * Returns an empty string when the lookup throws NameNotFoundException, and callers append the
	 * result to their text.
	 */
	static String getVersionName(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}
}
