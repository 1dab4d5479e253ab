/*
 * Robolectric tests of what a bracelet key press does for each function chosen in SettingActivity.
 * choose opens the settings from the right menu and clicks the row whose text matches; Host.notify
 * then delivers a press the way the link broadcasts it. The tests cover tell-time, picture mode,
 * music play and pause, the no-songs toast, starting a picked app, the Off and hang-up choices,
 * and the spoken time words.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dami.sportsbracelet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KeyFunctionTest {
	/** Chooses the key function in SettingActivity, opened from the right menu. */
	static SettingActivity choose(MainActivity main, int string) {
		main.findViewById(R.id.right_layout_settings).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, Host.next()).setup().get();
		// Rows are matched by their text, so a string that no row shows clicks nothing and the
		// earlier choice stays.
		for (int i = 0; i < setting.getListAdapter().getCount(); i++) {
			if (setting.getListAdapter().getItem(i).equals(main.getString(string)))
				setting.getListView().performItemClick(null, i, i);
		}
		return setting;
	}

	@Test
	public void tellTimeSpeaksOncePerDoublePress() throws Exception {
		MainActivity main = Host.start();
		choose(main, R.string.tell_time);
		Host.notify("8111B0");
		// Sent without resetting lastClickTime, this second press follows the first at once, and
		// only one utterance may result.
		Host.app().sendBroadcast(new android.content.Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
				.putExtra("com.example.bluetooth.le.EXTRA_DATA", "8111B0"));
		Host.idle();
		assertEquals(1, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size());
	}

	@Test
	public void pictureModePressOpensCameraAndNextPressShoots() throws Exception {
		MainActivity main = Host.start();
		main.findViewById(R.id.right_layout_friends).performClick();
		assertEquals(main.getString(R.string.take_pictures_on), ((TextView) main.findViewById(R.id.on_off)).getText().toString());
		Host.notify("8111B0");
		// waitFor idles the looper between checks until isOpenCamera turns true, for up to five
		// seconds.
		assertTrue(Host.waitFor(() -> MainActivity.isOpenCamera));
		TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class, Host.next()).setup().get();
		File pictures = camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		Host.notify("8111B0");
		// The second press must leave exactly one file in the camera activity's pictures
		// directory.
		assertTrue(Host.waitFor(() -> pictures.list() != null && pictures.list().length == 1));
		main.findViewById(R.id.right_layout_friends).performClick();
		assertEquals("", UserInfor.m_sTakePicture);
	}

	@Test
	public void musicPressPlaysAndNextPressPauses() throws Exception {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Audio.Media.DISPLAY_NAME, "song.mp3");
		row.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
		// Inserting a media store row and reading back its DATA column gives a song path.
		// addMediaInfo then lets the shadow player prepare that song as 60000 ms long.
		Cursor cursor = Host.app().getContentResolver().query(Host.app().getContentResolver()
				.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row), new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String song = cursor.getString(0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// launch keeps the controller, so the activity can be taken through pause, stop and
		// destroy at the end.
		ActivityController<MainActivity> app = Host.launch();
		MainActivity main = app.get();
		choose(main, R.string.bt_music);
		MediaPlayer player = ReflectionHelpers.getField(main, "mediaPlayer");
		Host.notify("8111B0");
		assertTrue(player.isPlaying());
		Host.notify("8111B0");
		assertFalse(player.isPlaying());
		app.pause().stop().destroy();
		// Destroying the activity must leave no wake lock held from the playback.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void musicWithoutSongsSaysSo() throws Exception {
		MainActivity main = Host.start();
		choose(main, R.string.bt_music);
		Host.notify("8111B0");
		assertEquals(main.getString(R.string.music_start_ex), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customAppPressStartsThePickedApp() throws Exception {
		MainActivity main = Host.start();
		choose(main, R.string.app_custom);
		AlertDialog apps = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(apps).clickOnItem(0);
		// The running-tasks answer is set so that another package is on top when the press
		// arrives.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.other", "com.other.Home");
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		Host.notify("8111B0");
		// The started activity must match the package and class that picking item 0 stored in
		// UserInfor.
		assertEquals(new ComponentName(UserInfor.m_sPkg, UserInfor.m_sCls), Host.next().getComponent());
	}

	@Test
	public void offAndHangUpDoNothingVisible() throws Exception {
		MainActivity main = Host.start();
		choose(main, R.string.Off);
		Host.notify("8111B0");
		choose(main, R.string.hang_up);
		Host.notify("8111B0");
		assertNull(Host.next());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void timeWords() throws Exception {
		MainActivity main = Host.start();
		// In each call, position 14 of the text is the minutes' tens digit and position 15 the
		// units digit. Each expected string starts with the one before it, so the words add up
		// across calls on the same activity.
		main.language = "en";
		assertEquals("Ten ", main.timeTextBuilderTenDigitsData("2026-12-16 08:10", 14));
		assertEquals("Ten Thirteen ", main.timeTextBuilderTenDigitsData("2026-12-16 08:13", 14));
		assertEquals("Ten Thirteen Twenty ", main.timeTextBuilderTenDigitsData("2026-12-16 13:21", 14));
		assertEquals("Ten Thirteen Twenty One ", main.timeTextBuilderData("2026-12-16 13:21", 15));
		// In "zh", 13 minutes gives "Ten" from the tens call and "Three" from the units call,
		// while "en" gave "Thirteen" from the tens call alone.
		main.language = "zh";
		assertEquals("Ten Thirteen Twenty One Ten ", main.timeTextBuilderTenDigitsData("2026-12-16 08:13", 14));
		assertEquals("Ten Thirteen Twenty One Ten Three ", main.timeTextBuilderData("2026-12-16 08:13", 15));
	}
}
