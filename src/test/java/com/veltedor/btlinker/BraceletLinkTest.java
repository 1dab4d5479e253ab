/*
 * Robolectric tests of the bracelet link as a user drives it. bind walks the Binding tile into
 * DeviceScanActivity, feeds scan results and picks the device; link then plays a GATT connection
 * change on that device. The tests check the connection count, the link icon, the Bluetooth reboot
 * behind Loading, a key notification with tell-time chosen, the radar alarm, and how DataToInfo
 * cuts a hex packet.
 */
package com.veltedor.btlinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import org.robolectric.shadows.ShadowTextToSpeech;

import com.dami.sportsbracelet.R;
import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.lib.bluetooth.BlueToothTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BraceletLinkTest {
	static final String ADDRESS = "00:11:22:33:44:55";

	/** Binds the bracelet through the Binding tile's scan screen; its device. */
	static BluetoothDevice bind(MainActivity main) {
		// Then the pick in the scan list is what opens the single GATT that the first test counts.
		BTLinkerUtils.m_bThreadConnectStop = true; // the test makes each connection
		main.findViewById(R.id.layout_binding).performClick();
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, Host.next()).setup().get();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		// The same device reported twice with different signal strengths must still fill only one
		// row.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
		Host.idle();
		assertEquals(1, scan.getListAdapter().getCount());
		scan.getListView().performItemClick(null, 0, 0);
		assertTrue(scan.isFinishing());
		return device;
	}

	static void link(BluetoothDevice device, int state) {
		// Reports GATT_SUCCESS with the given profile state; idling delivers the resulting
		// callbacks and broadcasts on the main looper.
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, state);
		Host.idle();
	}

	@Test
	public void bindingTileScansAndConnectsToThePickedDevice() throws Exception {
		BluetoothDevice device = bind(Host.start());
		assertEquals(1, shadowOf(device).getBluetoothGatts().size());
	}

	@Test
	public void iconFollowsTheLink() throws Exception {
		MainActivity main = Host.start();
		BluetoothDevice device = bind(main);
		link(device, BluetoothProfile.STATE_CONNECTED);
		assertEquals(R.drawable.bluetooth, Host.imageRes(main.findViewById(R.id.main_set)));
		link(device, BluetoothProfile.STATE_DISCONNECTED);
		assertEquals(R.drawable.bluetooth_without, Host.imageRes(main.findViewById(R.id.main_set)));
	}

	@Test
	public void iconTapWhileDisconnectedRebootsBluetoothBehindLoading() throws Exception {
		MainActivity main = Host.start();
		main.findViewById(R.id.main_set).performClick();
		Intent loading = Host.next();
		assertEquals(Loading.class.getName(), loading.getComponent().getClassName());
		Loading screen = Robolectric.buildActivity(Loading.class, loading).setup().get();
		// The reboot runs on its own thread, so the test polls m_bRunning instead of only idling;
		// after that, Bluetooth must be on.
		assertTrue(Host.waitFor(() -> !BlueToothTools.m_bRunning));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// Advances the main looper's clock by one second, so work that Loading posted with a delay
		// inside that time runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void keyNotificationTellsTheTime() throws Exception {
		MainActivity main = Host.start();
		UserInfor.sKeySettingDate = main.getString(R.string.tell_time);
		BluetoothDevice device = bind(main);
		link(device, BluetoothProfile.STATE_CONNECTED);
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		BluetoothGattCharacteristic key = new BluetoothGattCharacteristic(UUID.randomUUID(),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		// Set the way Host.notify sets it before each press, since this press comes straight
		// through the GATT callback rather than through that helper.
		UserInfor.lastClickTime = -1000;
		// These bytes equal the hex text 8111B0 that KeyFunctionTest sends through Host.notify.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, key, new byte[] { (byte) 0x81, 0x11, (byte) 0xB0 });
		Host.idle();
		assertNotNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void radarTileAlarmsWhenTheLinkIsLost() throws Exception {
		MainActivity main = Host.start();
		main.findViewById(R.id.layout_radar).performClick();
		Robolectric.buildActivity(BopLostActivity.class, Host.next()).setup();
		Vibrator vibrator = (Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE);
		// Here the Action extra alone drives the radar screen; no GATT takes part.
		Host.app().sendBroadcast(new Intent(BTLinkerUtils.BTLINKER_UTILS_RECEIVER).putExtra("Action", "disconnected"));
		Host.idle();
		assertTrue(shadowOf(vibrator).isVibrating());
		Host.app().sendBroadcast(new Intent(BTLinkerUtils.BTLINKER_UTILS_RECEIVER).putExtra("Action", "connected"));
		Host.idle();
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void dataToInfoHeadIsTheFirstThreeBytes() {
		// "8111B0FF" is four bytes and its head is the first three, "8111B0". "8111" has only two
		// bytes and yields null, as null input does.
		assertEquals("8111B0", BTLinkerUtils.DataToInfo("8111B0FF").get("head"));
		assertNull(BTLinkerUtils.DataToInfo(null));
		assertNull(BTLinkerUtils.DataToInfo("8111"));
	}
}
