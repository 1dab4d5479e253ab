/*
 * Builds a status line and a stop button in code, then listens for BTLinkerUtils link broadcasts.
 * A "disconnected" Action sets the status, plays the default alarm ringtone and starts repeating
 * vibration. Any other Action marks the link connected and stops both. The button, the reconnect
 * case and onDestroy all share StopAlarm.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dami.sportsbracelet.R;
import com.veltedor.lib.bluetooth.BTLinkerUtils;

/**
 * Anti-lost: shows whether the bracelet is connected, and alarms while the link is lost.
 */
public class BopLostActivity extends Activity {
	private TextView mState;
	private Ringtone mRingtone;
	private Vibrator mVibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mState = new TextView(this);
		// The first status comes from the current link flag; after that it changes only through
		// broadcasts.
		mState.setText(BTLinkerUtils.GetConnectState() ? R.string.connected : R.string.disconnected);
		layout.addView(mState);
		Button stop = new Button(this);
		stop.setText(R.string.stop_alarm);
		stop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				StopAlarm();
			}
		});
		layout.addView(stop);
		setContentView(layout);
		// The ringtone can be null when no alarm sound resolves, which is why every use of it is
		// null-checked.
		mRingtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		registerReceiver(mLinkReceiver, new IntentFilter(BTLinkerUtils.BTLINKER_UTILS_RECEIVER));
	}

	private final BroadcastReceiver mLinkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if ("disconnected".equals(intent.getStringExtra("Action"))) {
				mState.setText(R.string.disconnected);
				if (mRingtone != null)
					mRingtone.play();
				// Pattern {0, 800, 400} with repeat index 0: no delay, 800 ms on, 400 ms off,
				// looping until cancel() in StopAlarm.
				mVibrator.vibrate(new long[] { 0, 800, 400 }, 0);
			} else {
				mState.setText(R.string.connected);
				StopAlarm();
			}
		}
	};

	void StopAlarm() {
		if (mRingtone != null)
			mRingtone.stop();
		mVibrator.cancel();
	}

	@Override
	protected void onDestroy() {
		// Unregistering pairs with onCreate's registerReceiver, and stopping the alarm keeps it
		// from outliving the screen.
		unregisterReceiver(mLinkReceiver);
		StopAlarm();
		super.onDestroy();
	}
}
