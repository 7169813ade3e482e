/*
 * Lists bonded Bluetooth devices, then adds those found by discovery, and hands the tapped one
 * back through the Bluetooth singleton. Bluetooth.getInstance().mBtAdapter must be initialised
 * before this activity is created. mDevices and mListAdapter grow in step, so a list position
 * indexes the matching device. A tap stops discovery, stores the device in Bluetooth.mDevice and
 * finishes with RESULT_SELECTED_DRIVICE; destroying the screen also stops discovery and
 * unregisters the receiver.
 */
package com.example.bluetoothdemo.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.JalroNex.DiabloLOL.mi.R;
import com.example.bluetoothdemo.common.Bluetooth;
import com.example.bluetoothdemo.common.RequestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出已配对的和搜索到的蓝牙设备，选中一个交给 Bluetooth
 */
public class DiviceListActivity extends Activity {

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mListAdapter;
	/**
	 * Parallel to mListAdapter: entry i here is the device shown on row i, which the click handler
	 * relies on.
	 */
	private final List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each ACTION_FOUND broadcast carries the found device in EXTRA_DEVICE; repeats are
			// filtered in addDevice.
			addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);

		mListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.device_list);
		listView.setAdapter(mListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mBtAdapter.cancelDiscovery();
				Bluetooth.getInstance().mDevice = mDevices.get(position);
				setResult(RequestResult.RESULT_SELECTED_DRIVICE);
				finish();
			}
		});

		mBtAdapter = Bluetooth.getInstance().mBtAdapter;
		for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
			addDevice(device);
		}
		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		// The receiver is registered before discovery starts so no found-device broadcast is
		// missed.
		mBtAdapter.startDiscovery();
	}

	private void addDevice(BluetoothDevice device) {
		// Bonded devices may be reported again by discovery; contains uses BluetoothDevice.equals,
		// which compares addresses, so each device gets one row.
		if (!mDevices.contains(device)) {
			mDevices.add(device);
			mListAdapter.add(device.getName() + "\n" + device.getAddress());
		}
	}

	@Override
	protected void onDestroy() {
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
