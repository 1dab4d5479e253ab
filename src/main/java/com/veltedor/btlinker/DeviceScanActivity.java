/*
 * Starts an LE scan as the screen opens and adds one list row per new device address. A tap binds
 * that address through BTLinkerUtils and closes the screen. The scan stops in onDestroy.
 */
package com.veltedor.btlinker;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veltedor.lib.bluetooth.BTLinkerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Bluetooth LE devices in reach, each once; the one tapped becomes the bound bracelet.
 */
@SuppressWarnings("deprecation")
public class DeviceScanActivity extends ListActivity implements BluetoothAdapter.LeScanCallback {
	/**
	 * Kept in step with the adapter's rows, so one list position indexes both.
	 */
	private final List<String> mAddresses = new ArrayList<String>();
	private ArrayAdapter<String> mDevices;
	private BluetoothAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDevices = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		setListAdapter(mDevices);
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null default adapter means the device has no Bluetooth, and the list then stays empty.
		if (mAdapter != null)
			mAdapter.startLeScan(this);
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Scan results arrive off the main thread. Posting them to it means the list and the
		// adapter are only touched from one thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!mAddresses.contains(device.getAddress())) {
					mAddresses.add(device.getAddress());
					mDevices.add(device.getName() + "\n" + device.getAddress());
				}
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		BTLinkerUtils.Bind(this, mAddresses.get(position));
		finish();
	}

	@Override
	protected void onDestroy() {
		if (mAdapter != null)
			mAdapter.stopLeScan(this);
		super.onDestroy();
	}
}
