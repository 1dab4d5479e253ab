/*
 * Checks that the lock screen's slider unlocks only when it is dragged far enough.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.dami.sportsbracelet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	/**
	 * slide builds a fresh LockScreenActivity, drags the slider at the lock icon's height from x
	 * 10 to the given x, then releases. The event times of 0, 10 and 20 ms keep the gesture in
	 * order.
	 */
	static LockScreenActivity slide(float to) {
		LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
		View slider = lock.findViewById(R.id.slider);
		float y = lock.findViewById(R.id.iv_lock).getTop() + 10;
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
		Host.idle();
		return lock;
	}

	@Test
	public void slideToTheEndUnlocks() {
		assertFalse(slide(100).isFinishing());
		assertTrue(slide(1000).isFinishing()); // past the track's end
	}
}
