package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dami.sportsbracelet.R;
import com.veltedor.layout.SliderRelativiLayout;

/**
 * Slide to unlock: the screen closes once the lock is dragged to the end of its track.
 */
public class LockScreenActivity extends Activity {
	public static final int MSG_LOCK_SUCCESS = 1;

	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOCK_SUCCESS)
				finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);
		((SliderRelativiLayout) findViewById(R.id.slider)).setLockHandler(mHandler);
	}
}
