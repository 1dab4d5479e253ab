package com.veltedor.btlinker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.veltedor.lib.bluetooth.BTLinkerUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its launcher does, and plays the bracelet's part. */
class Host {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	@SuppressWarnings("unchecked")
	static ActivityController<MainActivity> launch() throws Exception {
		BTLinkerUtils.Destroy(); // a new process: no link yet
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<MainActivity> main = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(main, launch).setup();
	}

	static MainActivity start() throws Exception {
		return launch().get();
	}

	/** A bracelet notification, as the link broadcasts it; one press a second. */
	static void notify(String hex) {
		UserInfor.lastClickTime = -1000;
		app().sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
				.putExtra("com.example.bluetooth.le.EXTRA_DATA", hex));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent next() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static int imageRes(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Waits for a background thread's work, up to five seconds. */
	static boolean waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		return done.call();
	}
}
