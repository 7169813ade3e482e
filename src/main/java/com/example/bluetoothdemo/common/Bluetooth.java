/*
 * Singleton carrying one RFCOMM link between two copies of the game. init stores the default
 * adapter; openServer waits for one incoming connection, while openClient connects to mDevice as
 * chosen in DiviceListActivity. Both work on a thread of their own and, once connected, call
 * connectSuccess and then loop, handing each string read with readUTF to BLHelper.receiveData
 * until reading fails. sendMessage writes with writeUTF on the caller's thread, so each message
 * arrives whole as one string; close releases both sockets and drops the output stream.
 */
package com.example.bluetoothdemo.common;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.JalroNex.Common.BLHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 蓝牙对战：一方 openServer 建主，另一方选好设备后 openClient 加入；连上后告诉游戏
 * connectSuccess，每条 sendMessage 在对方变成一次 receiveData
 */
public class Bluetooth {

	private static final String TAG = "Bluetooth";
	private static final String NAME = "DiabloLOL";
	/**
	 * Both ends must use this same UUID for the client to find the server's service record.
	 */
	private static final UUID MY_UUID = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");

	private static Bluetooth sInstance;

	public Activity mActivity;
	public BluetoothAdapter mBtAdapter;
	/** DiviceListActivity 中选中的设备 */
	public BluetoothDevice mDevice;

	BluetoothServerSocket mServerSocket;
	BluetoothSocket mSocket;
	private DataOutputStream mOut;

	public static synchronized Bluetooth getInstance() {
		if (sInstance == null) {
			sInstance = new Bluetooth();
		}
		return sInstance;
	}

	public void init(Activity activity) {
		mActivity = activity;
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void openServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mServerSocket = mBtAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
					connected(mServerSocket.accept());
				} catch (IOException e) {
					Log.e(TAG, "openServer", e);
				}
			}
		}).start();
	}

	public void openClient() {
		// mDevice is read now, so a later selection does not change this attempt.
		final BluetoothDevice device = mDevice;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BluetoothSocket socket = device.createRfcommSocketToServiceRecord(MY_UUID);
					socket.connect();
					connected(socket);
				} catch (IOException e) {
					Log.e(TAG, "openClient", e);
				}
			}
		}).start();
	}

	private void connected(BluetoothSocket socket) throws IOException {
		mSocket = socket;
		// mOut is set before connectSuccess, so the game can send as soon as it is told of the
		// link.
		mOut = new DataOutputStream(socket.getOutputStream());
		BLHelper.connectSuccess();
		DataInputStream in = new DataInputStream(socket.getInputStream());
		while (true) {
			// readUTF throws IOException when the link closes, which ends the loop and reaches the
			// caller's catch, ending the thread.
			BLHelper.receiveData(in.readUTF());
		}
	}

	public void sendMessage(String text) {
		try {
			mOut.writeUTF(text);
			mOut.flush();
		} catch (IOException e) {
			Log.e(TAG, "sendMessage", e);
		}
	}

	public void close() {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
			if (mServerSocket != null) {
				mServerSocket.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "close", e);
		}
		mSocket = null;
		mServerSocket = null;
		mOut = null;
	}
}
