/*
 * Drives the main screen, its side menus and the screens they open under Robolectric. Clicks,
 * synthetic swipes and key presses go in through the views. The checks read back view visibility,
 * toasts, the static content margin of BidirSlidingMainLayout, and the Intent that Host.next()
 * hands back for each started screen. Several tests then build the started screen from that
 * Intent, to check its title or, for the profile editor, to feed a result back to it.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dami.sportsbracelet.R;
import com.veltedor.layout.RightLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	/**
	 * Sends one three-event drag at y=10: down at from, a move to the midpoint, and up at to 100
	 * ms later. For example, swipe(tile, 200, 20) goes 200, 110, 20, a leftward drag of 180 px.
	 * Host.idle() then runs the posted work before the caller asserts. With from equal to to,
	 * nothing moves, so the view gets a plain tap.
	 */
	static void swipe(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
		Host.idle();
	}

	/**
	 * Takes the class name from the next started Intent; calling it when nothing was started fails
	 * on the null Intent.
	 */
	static String opened() {
		return Host.next().getComponent().getClassName();
	}

	@Test
	public void menuButtonShowsAndHidesTheRightMenu() throws Exception {
		MainActivity main = Host.start();
		main.findViewById(R.id.main_menu).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.right_layout_show).getVisibility());
		// An open right menu is expected to push the content left, so its shared leftMargin turns
		// negative; closing the menu must bring it back to exactly 0.
		assertTrue(BidirSlidingMainLayout.contentLayoutParams.leftMargin < 0);
		main.findViewById(R.id.main_menu).performClick();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.right_layout_show).getVisibility());
		assertEquals(0, BidirSlidingMainLayout.contentLayoutParams.leftMargin);
	}

	@Test
	public void swipesSlideTheMenusAndTapsStillClick() throws Exception {
		MainActivity main = Host.start();
		View tile = main.findViewById(R.id.imageView_sports);
		swipe(tile, 200, 20);
		assertEquals(View.VISIBLE, main.findViewById(R.id.right_layout_show).getVisibility());
		// Two rightward drags are needed to get from the right menu to the left one; the checks
		// only run after both.
		swipe(tile, 20, 200);
		swipe(tile, 20, 200);
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_layout_show).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.right_layout_show).getVisibility());
		// None of the drags may start a screen, even though every touch lands on a clickable tile.
		assertEquals(null, Host.next());
		// A drag of zero length has to pass through as a click on the tile.
		swipe(tile, 20, 20);
		assertEquals(SportsActivity.class.getName(), opened());
	}

	@Test
	public void editedProfileShowsOnReturn() throws Exception {
		ActivityController<MainActivity> controller = Host.launch();
		MainActivity main = controller.get();
		main.findViewById(R.id.personal_information).performClick();
		// The editor is built from the Intent that main started, so it gets the same extras a real
		// launch would.
		UserInfoActivity edit = Robolectric.buildActivity(UserInfoActivity.class, Host.next()).setup().get();
		((EditText) edit.findViewById(R.id.et_login_name)).setText("ann");
		((EditText) edit.findViewById(R.id.et_nickname)).setText("Annabel Lee Smith");
		((EditText) edit.findViewById(R.id.et_height)).setText("170");
		((EditText) edit.findViewById(R.id.et_weight)).setText("60");
		edit.findViewById(R.id.btn_picture).performClick();
		Uri picture = Uri.fromFile(new File("src/main/res/drawable/user_image.png").getAbsoluteFile());
		// The picture button starts a picker. Its started Intent is answered with RESULT_OK and a
		// file Uri of a bundled drawable, so the editor takes that image as the chosen picture.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(edit.isFinishing());
		// The new profile is only checked after main is paused and resumed, where the saved values
		// are expected to be shown again.
		controller.pause().resume();
		// The entered nickname, 17 characters long, is expected to show shortened to "Annabel
		// Lee".
		assertEquals("Annabel Lee", ((TextView) main.findViewById(R.id.textView_login_name)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.textView_login_stature)).getText().toString().endsWith("170cm"));
		assertTrue(((TextView) main.findViewById(R.id.textView_login_weight)).getText().toString().endsWith("60kg"));
		// Once a picture is chosen, neither avatar may still show the default user_image drawable.
		assertNotEquals(R.drawable.user_image, Host.imageRes(main.findViewById(R.id.personal_information)));
		assertNotEquals(R.drawable.user_image, Host.imageRes(main.findViewById(R.id.imageView_login)));
	}

	@Test
	public void backOpensTheExitPopup() throws Exception {
		MainActivity main = Host.start();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.popupWindow.isShowing());
		main.contentView.findViewById(R.id.tv_run).performClick();
		assertFalse(main.popupWindow.isShowing());
	}

	@Test
	public void heartRateRowNeedsTheFlash() throws Exception {
		MainActivity main = Host.start();
		FeatureInfo feature = new FeatureInfo();
		feature.name = PackageManager.FEATURE_CAMERA;
		shadowOf(main.getPackageManager()).addSystemAvailableFeature(feature);
		// With only the camera feature present, the row must refuse with a toast; the flash
		// feature has to be added before it opens the heart-rate screen.
		main.findViewById(R.id.right_layout_temp).performClick();
		assertEquals("Not support", ShadowToast.getTextOfLatestToast());
		FeatureInfo flash = new FeatureInfo();
		flash.name = PackageManager.FEATURE_CAMERA_FLASH;
		shadowOf(main.getPackageManager()).addSystemAvailableFeature(flash);
		main.findViewById(R.id.right_layout_temp).performClick();
		assertEquals(HearRateActivity.class.getName(), opened());
	}

	@Test
	public void heartRateCountsPulseFrames() {
		HearRateActivity rate = Robolectric.buildActivity(HearRateActivity.class).setup().get();
		Camera camera = ReflectionHelpers.getField(rate, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The buffer is sized for a 4:2:0 preview frame at 12 bits per pixel; for example, 640x480
		// gives 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Brightness alternates each frame between 200 and 100, and the frames are 500 ms apart.
		// One bright-dark cycle therefore lasts 1 s, which is 60 cycles a minute and the expected
		// 60 bpm. The 25 frames span 12 s of clock time.
		for (int i = 0; i <= 24; i++) {
			Arrays.fill(frame, (byte) (i % 2 == 0 ? 200 : 100));
			shadowOf(camera).invokePreviewCallback(frame);
			SystemClock.sleep(500);
		}
		assertEquals(rate.getString(R.string.bpm, 60), ((TextView) ((android.view.ViewGroup) rate
				.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}

	@Test
	public void recommendSendsTheSms() throws Exception {
		MainActivity main = Host.start();
		for (int view : new int[] { R.id.layout_alarm_clock, R.id.right_layout_ur }) {
			main.findViewById(view).performClick();
			Intent sms = Host.next();
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals(main.getString(R.string.recommendbody), sms.getStringExtra("sms_body"));
			// With checkActivities on, Robolectric throws ActivityNotFoundException for an Intent
			// that nothing resolves. The second click must catch that case and fall back to the
			// toast. It is switched off again before the next entry.
			shadowOf(Host.app()).checkActivities(true); // no messaging app
			main.findViewById(view).performClick();
			assertEquals("Not support", ShadowToast.getTextOfLatestToast());
			shadowOf(Host.app()).checkActivities(false);
		}
	}

	@Test
	public void otherScreensOpenWithTheirTitles() throws Exception {
		MainActivity main = Host.start();
		// This array and the titles array below are paired by index, so they must keep the same
		// length and order.
		int[] views = { R.id.layout_friends, R.id.layout_sports, R.id.right_layout_rank, R.id.right_layout_info, R.id.right_layout_about };
		int[] titles = { R.string.sleep_data, R.string.sports_course, R.string.ranking, R.string.messages, R.string.about };
		for (int i = 0; i < views.length; i++) {
			main.findViewById(views[i]).performClick();
			Intent intent = Host.next();
			// The started screen's class is loaded by name from the Intent, so any entry whose
			// target is not an Activity fails here.
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			assertEquals(main.getString(titles[i]), screen.getTitle().toString());
		}
	}

	@Test
	public void rightLayoutOpensItsScreensAndFinishesTheHost() {
		int[] entries = { R.id.Search_for_connected_devices, R.id.smart_reminder, R.id.radar1, R.id.sports_course, R.id.about };
		Class<?>[] screens = { DeviceScanActivity.class, SportsActivity.class, BopLostActivity.class, SleepDataActivity.class, AboutActivity.class };
		for (int i = 0; i < entries.length; i++) {
			// Each entry gets a new plain Activity to host RightLayout, because each click is
			// expected to finish its host.
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			host.setContentView(new RightLayout(host));
			host.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), opened());
			assertTrue(host.isFinishing());
		}
	}
}
