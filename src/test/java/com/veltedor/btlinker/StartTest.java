/*
 * Checks startup: profile values saved in the "userinfor" preferences appear on the main screen,
 * together with the disconnected bluetooth icon and a MapView. It also checks that
 * UserInfor.isFastDoubleClick counts a second call within a second as the same press.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dami.sportsbracelet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsWithSavedProfile() throws Exception {
		// commit() writes the values before the activity starts, so they are in place when it
		// reads the profile.
		Host.app().getSharedPreferences("userinfor", Context.MODE_PRIVATE).edit().putString("sNickname", "Ann")
				.putString("sHeight", "170").putString("sWeight", "60").commit();
		MainActivity main = Host.start();
		assertEquals("Ann", ((TextView) main.findViewById(R.id.textView_login_name)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.textView_login_stature)).getText().toString().endsWith("170cm"));
		assertTrue(((TextView) main.findViewById(R.id.textView_login_weight)).getText().toString().endsWith("60kg"));
		assertEquals(R.drawable.bluetooth_without, Host.imageRes(main.findViewById(R.id.main_set)));
		assertTrue(main.findViewById(R.id.mapView) instanceof MapView);
	}

	@Test
	public void doublePressWithinASecondCountsOnce() {
		// Setting the static lastClickTime to -1000 puts the last press at least 1000 ms in the
		// past, whatever an earlier test left there. The first call therefore counts as a fresh
		// press.
		UserInfor.lastClickTime = -1000;
		assertFalse(UserInfor.isFastDoubleClick());
		assertTrue(UserInfor.isFastDoubleClick());
		// Sleeping 1500 ms moves past the one-second window, so the third call counts as new
		// again.
		SystemClock.sleep(1500);
		assertFalse(UserInfor.isFastDoubleClick());
	}
}
