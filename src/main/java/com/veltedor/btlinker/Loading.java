/*
 * Shows a spinner and checks BlueToothTools.m_bRunning every 200 ms on the main thread, finishing
 * once it reads false.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.veltedor.lib.bluetooth.BlueToothTools;

/**
 * Shown while BlueToothTools reboots Bluetooth; it closes itself once that is done.
 */
public class Loading extends Activity {
	private final Handler mHandler = new Handler();
	private final Runnable mCheck = new Runnable() {
		public void run() {
			if (BlueToothTools.m_bRunning)
				mHandler.postDelayed(this, 200);
			else
				finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		mHandler.postDelayed(mCheck, 200);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending check so it cannot run, or call finish, after the activity is gone.
		mHandler.removeCallbacks(mCheck);
		super.onDestroy();
	}
}
