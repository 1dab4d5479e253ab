package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Turns the phone's Bluetooth on, or off and on again.
 */
public class BlueToothTools {
	/** True while RebootBluetooth is at work. */
	public static volatile boolean m_bRunning = false;

	public static void BluetoothOpen(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && !adapter.isEnabled())
			adapter.enable();
	}

	/** Turns Bluetooth off and on again in the background; the link then connects again. */
	public static void RebootBluetooth(Context context) {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
			return;
		m_bRunning = true;
		new Thread() {
			public void run() {
				try {
					adapter.disable();
					waitForState(adapter, BluetoothAdapter.STATE_OFF);
					adapter.enable();
					waitForState(adapter, BluetoothAdapter.STATE_ON);
				} catch (InterruptedException e) {
				}
				m_bRunning = false;
			}
		}.start();
	}

	private static void waitForState(BluetoothAdapter adapter, int state) throws InterruptedException {
		for (int i = 0; i < 100 && adapter.getState() != state; i++)
			Thread.sleep(100);
	}
}
