/*
 * Keeps at most one BluetoothGatt in m_gatt. Connect opens it for the address saved by Bind.
 * Close, or a disconnect callback for that same object, clears it, which lets the retry thread's
 * next Connect reconnect. Connect, Close and that callback all work under the class lock. On
 * connect the code discovers services and turns on every notifying characteristic, and each
 * notification is passed on as a hex string.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's Bluetooth LE link to the bound bracelet. A background thread connects whenever the link
 * is down; each notification is broadcast as ACTION_DATA_AVAILABLE with its bytes in hex, and each
 * change of the link as BTLINKER_UTILS_RECEIVER with "Action" = "connected" or "disconnected".
 */
public class BTLinkerUtils {
	public static final String BTLINKER_UTILS_RECEIVER = "com.veltedor.lib.bluetooth.BTLINKER_UTILS_RECEIVER";
	public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
	private static final String PREFS = "btlinker";
	private static final String KEY_ADDRESS = "address";
	/**
	 * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
	 * to it makes the peer send notifications.
	 */
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Starts true, so no retry loop runs until ConnectThreadStart; Destroy sets it back to true.
	 */
	public static volatile boolean m_bThreadConnectStop = true;
	private static Context m_context;
	private static BluetoothGatt m_gatt;
	private static volatile boolean m_bConnected;

	public static void Init(Context context) {
		// Keeping the application context means the static field does not hold on to an activity.
		m_context = context.getApplicationContext();
	}

	public static boolean GetConnectState() {
		return m_bConnected;
	}

	/** Binds the bracelet at this address and connects to it. */
	public static synchronized void Bind(Context context, String address) {
		Init(context);
		m_context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ADDRESS, address).commit();
		// Closing first makes m_gatt null, so Connect does not skip the new address.
		Close();
		Connect();
	}

	public static void ConnectThreadStart() {
		m_bThreadConnectStop = false;
		new Thread() {
			public void run() {
				// The flag is checked only between attempts, so a stop takes effect within about
				// two seconds; an interrupt ends the loop at once.
				while (!m_bThreadConnectStop) {
					Connect();
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	/** Connects to the bound bracelet unless the link is up or on its way. */
	private static synchronized void Connect() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Returning while m_gatt exists keeps retries from opening a second link while a connect
		// is pending.
		if (m_gatt != null || m_context == null || adapter == null || !adapter.isEnabled())
			return;
		String address = m_context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ADDRESS, "");
		// The empty default fails this check, so nothing connects before the first Bind.
		if (BluetoothAdapter.checkBluetoothAddress(address))
			m_gatt = adapter.getRemoteDevice(address).connectGatt(m_context, false, mGattCallback);
	}

	private static synchronized void Close() {
		if (m_gatt != null) {
			m_gatt.disconnect();
			m_gatt.close();
			m_gatt = null;
		}
		// Cleared even when there is no gatt, so GetConnectState reports the link down after any
		// Close.
		m_bConnected = false;
	}

	public static void Destroy() {
		m_bThreadConnectStop = true;
		Close();
	}

	/** The frame's first three bytes, in hex, as "head"; null when there are not three. */
	public static Map<String, String> DataToInfo(String data) {
		if (data == null || data.length() < 6)
			return null;
		Map<String, String> map = new HashMap<String, String>();
		// Six hex characters are three bytes: "A10203FF" gives head "A10203".
		map.put("head", data.substring(0, 6));
		return map;
	}

	private static void Broadcast(Intent intent) {
		if (m_context != null)
			m_context.sendBroadcast(intent);
	}

	private static void BroadcastData(byte[] value) {
		StringBuilder hex = new StringBuilder();
		for (byte b : value)
			hex.append(String.format("%02X", b));
		Broadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, hex.toString()));
	}

	private static final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				m_bConnected = true;
				gatt.discoverServices();
				Broadcast(new Intent(BTLINKER_UTILS_RECEIVER).putExtra("Action", "connected"));
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				synchronized (BTLinkerUtils.class) {
					// Only the current gatt is closed, so a late callback from one already
					// replaced by Bind leaves the new link alone.
					if (gatt == m_gatt)
						Close();
				}
				Broadcast(new Intent(BTLINKER_UTILS_RECEIVER).putExtra("Action", "disconnected"));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0)
						continue;
					gatt.setCharacteristicNotification(c, true);
					BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
					if (descriptor != null) {
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(descriptor);
					}
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
			// Both overloads end in BroadcastData, so notifications reach receivers whichever form
			// the platform calls.
			BroadcastData(c.getValue());
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
			BroadcastData(value);
		}
	};
}
