/*
 * Shows a checking message and runs UpdateManager.checkUpdate on a new thread. It then posts the
 * result back to the UI thread as a message filled with the installed version name.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dami.sportsbracelet.R;
import com.veltedor.lib.network.UpdateManager;

/**
 * Checks for a newer version off the main thread and says what it found.
 */
public class UpdateActivity extends Activity {
	private TextView mText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mText = new TextView(this);
		mText.setText(R.string.update);
		setContentView(mText);
		new Thread() {
			public void run() {
				final boolean newer = new UpdateManager(UpdateActivity.this).checkUpdate();
				// Views may only be changed on the UI thread, hence the hop back.
				runOnUiThread(new Runnable() {
					public void run() {
						mText.setText(getString(newer ? R.string.update_newer : R.string.update_newest,
								AboutActivity.getVersionName(UpdateActivity.this)));
					}
				});
			}
		}.start();
	}
}
