/*
 * Shows MainActivity.m_sTempGetFromNet in large text, or a fixed unknown-temperature message while
 * that string is empty.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dami.sportsbracelet.R;

/**
 * Shows the temperature that MainActivity fetched for the phone's city.
 */
public class WeatherGlass extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setTextSize(32);
		// Any non-empty value is shown exactly as it is; only the empty string gets the fallback.
		if (MainActivity.m_sTempGetFromNet.equals(""))
			text.setText(R.string.temperature_unknown);
		else
			text.setText(MainActivity.m_sTempGetFromNet);
		setContentView(text);
	}
}
