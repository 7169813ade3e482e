/*
 * Robolectric tests of the Bluetooth singleton, driven through BLHelper. In one test the game
 * hosts and a peer connects through the shadow server socket. In another it joins through
 * DiviceListActivity, which lists paired and discovered devices. The tests also cover backing out
 * of that list and destroying the game with a link open. Messages travel both ways as
 * DataOutputStream UTF frames: the shadow socket's input feeder stands for what the peer writes,
 * and its output sink holds what the game sent. Connection and reading finish later, so the tests
 * poll with await until a field is set or told() shows the native call.
 */
package com.example.bluetoothdemo.common;

import static com.JalroNex.Host.await;
import static com.JalroNex.Host.game;
import static com.JalroNex.Host.told;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;

import com.JalroNex.Common.BLHelper;
import com.JalroNex.DiabloLOL.DiabloLOL;
import com.JalroNex.DiabloLOL.mi.R;
import com.JalroNex.pk.MatchVSHelper;
import com.example.bluetoothdemo.activity.DiviceListActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	/**
	 * The same instance serves every test, so close() runs after each test to close any link left
	 * open.
	 */
	private final Bluetooth bluetooth = Bluetooth.getInstance();

	private static BluetoothDevice device(String name, String address) {
		// Rows in the device list show this name and address as "name\naddress".
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		return device;
	}

	/** The peer says text, then reads what the game sent it. */
	private static String talk(BluetoothSocket socket, String text) throws Exception {
		DataOutputStream peerOut = new DataOutputStream(shadowOf(socket).getInputStreamFeeder());
		// writeUTF writes a 2-byte length and then the bytes, so "hello" makes a 7-byte frame; the
		// game's reader must use the same framing.
		peerOut.writeUTF(text);
		peerOut.flush();
		// The check waits until the game has passed the text to the native receiveData, which can
		// take until the await gives up after 10 s.
		await(() -> told().contains("receiveData " + text));
		BLHelper.sendData("got " + text);
		// readUTF blocks until the game's whole reply frame, here "got " plus the text, is in the
		// sink.
		return new DataInputStream(shadowOf(socket).getOutputStreamSink()).readUTF();
	}

	@Test
	public void hostingAPeerConnectsTalksAndDisconnects() throws Exception {
		game("");
		BLHelper.onBluetoothHost();
		// The server socket appears only after a short while, so the peer can connect only once it
		// is set.
		await(() -> bluetooth.mServerSocket != null);
		BluetoothSocket socket = shadowOf(bluetooth.mServerSocket)
				.deviceConnected(device("Peer", "00:11:22:33:44:55"));
		await(() -> told().contains("connectSuccess"));

		assertEquals("got hello", talk(socket, "hello"));
		assertEquals("got 2nd", talk(socket, "2nd"));
		// Nothing else reached the native side during the exchange: only connectSuccess and one
		// receiveData per message, in order.
		assertEquals(Arrays.asList("connectSuccess", "receiveData hello", "receiveData 2nd"), told());

		// The disconnect takes effect at once; no await is needed before the asserts.
		BLHelper.onBluetoothDisconnect();
		assertNull(bluetooth.mSocket);
		assertFalse(socket.isConnected());
	}

	@Test
	public void joiningListsDevicesAndConnectsToTheChosenOne() throws Exception {
		DiabloLOL game = game("");
		BluetoothDevice paired = device("Paired", "00:11:22:33:44:55");
		// The bonded set is seeded before the request, so the paired device is the first row.
		shadowOf(bluetooth.mBtAdapter).setBondedDevices(Collections.singleton(paired));
		BLHelper.onBluetoothClient();
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(RequestResult.REQUEST_MAIN, request.requestCode);

		ActivityController<DiviceListActivity> list = Robolectric
				.buildActivity(DiviceListActivity.class, request.intent).setup();
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device("Found", "66:77:88:99:AA:BB"));
		// The broadcast stands in for discovery; the list's receiver adds the row, and the await
		// waits for the count to reach 2.
		list.get().sendBroadcast(found);
		await(() -> ((ListView) list.get().findViewById(R.id.device_list)).getCount() == 2);
		ListView devices = (ListView) list.get().findViewById(R.id.device_list);
		assertEquals("Paired\n00:11:22:33:44:55", devices.getItemAtPosition(0));
		assertEquals("Found\n66:77:88:99:AA:BB", devices.getItemAtPosition(1));

		devices.performItemClick(null, 0, 0);
		assertEquals(RequestResult.RESULT_SELECTED_DRIVICE, shadowOf(list.get()).getResultCode());
		// The result is delivered with null data, yet mDevice ends up as the paired device, so the
		// choice does not travel in the result intent.
		shadowOf(game).receiveResult(request.intent, RequestResult.RESULT_SELECTED_DRIVICE, null);
		await(() -> told().contains("connectSuccess"));
		assertEquals(paired, bluetooth.mDevice);
		assertEquals("got hi", talk(bluetooth.mSocket, "hi"));
	}

	@Test
	public void backOnTheDeviceListCancels() {
		game("");
		// The list is built without the game's request intent; back alone must cancel it.
		Activity list = Robolectric.buildActivity(DiviceListActivity.class).setup().get();
		list.onBackPressed();
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
	}

	@Test
	public void destroyingTheGameClosesAnyLinkAndLetsMatchVsGo() throws Exception {
		// A game destroyed right after setup must leave no activity in MatchVSHelper.
		Robolectric.buildActivity(DiabloLOL.class).setup().destroy();
		assertNull(MatchVSHelper.sActivity);

		ActivityController<DiabloLOL> game = Robolectric.buildActivity(DiabloLOL.class).setup();
		BLHelper.onBluetoothHost();
		await(() -> bluetooth.mServerSocket != null);
		BluetoothSocket socket = shadowOf(bluetooth.mServerSocket)
				.deviceConnected(device("Peer", "00:11:22:33:44:55"));
		await(() -> told().contains("connectSuccess"));
		// Destroying the game must close the connected socket and clear MatchVSHelper's handler.
		game.destroy();
		assertFalse(socket.isConnected());
		assertNull(MatchVSHelper.sHandler);
	}

	@After
	public void close() {
		bluetooth.close();
	}
}
