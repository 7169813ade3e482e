/*
 * Robolectric tests of DiabloLOL startup and the device facts BLHelper reports: how the SIM
 * operator code picks iFromPay, that a running cheat process closes the game, values read from the
 * telephony, wifi, package and connectivity services, and how pause, stop and resume change the GL
 * render mode, isActive and the analytics logs. Each fact is set through a Robolectric shadow
 * before the game or BLHelper reads it.
 */
package com.JalroNex.DiabloLOL;

import static com.JalroNex.Host.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.JalroNex.Common.BLHelper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Replaces the running-process list with one entry of this name and importance, used below
	 * both for the cheat check and for whether the app counts as foreground.
	 */
	private void runningProcess(String name, int importance) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
				name, android.os.Process.myPid(), null);
		info.importance = importance;
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(info));
	}

	@Test
	public void simOperatorChoosesTheCarrierAndTelecomIsSetUpOnlyForIt() {
		String[] operators = { "", "46000", "46002", "46007", "46020", "46001", "46006", "20404",
				"46003", "46005", "46011" };
		// Expected: empty, 46000, 46002, 46007 and 46020 give 0; 46001 and 46006 give 2; 20404,
		// 46003, 46005 and 46011 give 1.
		int[] carriers = { 0, 0, 0, 0, 0, 2, 2, 1, 1, 1, 1 };
		for (int i = 0; i < operators.length; i++) {
			// Preferences are cleared each round, so the "IC" flag checked is only from this
			// start.
			PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
			DiabloLOL game = game(operators[i]);
			assertEquals(operators[i], carriers[i], game.iFromPay);
			assertEquals(carriers[i], BLHelper.GetUniCom());
			// Only carrier 1 creates gameManager and stores IC as true.
			assertEquals(carriers[i] == 1, game.gameManager != null);
			assertEquals(carriers[i] == 1,
					PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IC", false));
		}
	}

	@Test
	public void aRunningCheatToolClosesTheGame() {
		assertFalse(game("").isFinishing());
		// A process with the cheat tool's name at service importance makes the next start finish
		// at once.
		runningProcess("iGameGuardian", ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
		assertTrue(game("").isFinishing());
	}

	@Test
	public void deviceAndAppFacts() throws Exception {
		game("");
		assertEquals("1.2.0", BLHelper.getVersion());
		assertEquals(Build.VERSION.RELEASE, BLHelper.getVersionRelease());
		// With no device id set, "StickGame" is returned; once telephony reports one, that id is
		// used.
		assertEquals("StickGame", BLHelper.getDeviceID());
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("861234567890123");
		assertEquals("861234567890123", BLHelper.getDeviceID());

		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("aa:bb:cc:dd:ee:ff", BLHelper.getMacID());

		assertEquals("mi", BLHelper.getEmChannel());
		assertEquals("xiaomi", BLHelper.getUMChannel());
		assertEquals("YOUR_APPKEY", BLHelper.getAppKey());
		// With the signature set to the bytes of "abc", the app secret is their MD5 in lowercase
		// hex, the same as getMD5("abc").
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.signatures = new Signature[] { new Signature("abc".getBytes("UTF-8")) };
		assertEquals("9098b617171e5464c43a69093fed6963", BLHelper.getAPPSecretString());
		assertEquals("9098b617171e5464c43a69093fed6963", BLHelper.getMD5("abc"));

		// 1 while an active network exists, 0 once there is none.
		assertEquals(1, BLHelper.CheckNetWork());
		ConnectivityManager cm = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, BLHelper.CheckNetWork());

		assertTrue(BLHelper.isHaveSim());
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(BLHelper.isHaveSim());

		// The test expects true for a string with Chinese characters and false for ASCII holding a
		// space and "!".
		assertTrue(BLHelper.isHaveSpecialCharacters("火柴人Stick2"));
		assertFalse(BLHelper.isHaveSpecialCharacters("Stick man!"));
		// Form encoding: UTF-8 bytes as %XX, space as + and & as %26.
		assertEquals("%E7%81%AB%E6%9F%B4+a%26b", BLHelper.ConvertStringFromUTF8ToURL("火柴 a&b"));
	}

	@Test
	public void lifecycleSwitchesRenderingAndTellsAnalytics() {
		// The app is reported as foreground, so the stop below keeps isActive true.
		runningProcess(app.getPackageName(),
				ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		ActivityController<DiabloLOL> controller = Robolectric.buildActivity(DiabloLOL.class)
				.setup();
		DiabloLOL game = controller.get();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, game.glView.getRenderMode());
		controller.pause();
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, game.glView.getRenderMode());
		assertEquals("onPause", ShadowLog.getLogsForTag("Umeng").get(2).msg);
		controller.stop();
		assertTrue(game.isActive);

		// As a cached process the app counts as in the background, so the next stop clears
		// isActive; resuming sets it again and restores continuous rendering.
		runningProcess(app.getPackageName(),
				ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		controller.restart().resume();
		controller.pause().stop();
		assertFalse(game.isActive);
		// Clearing the log makes index 0 the first entry written by this resume.
		ShadowLog.clear();
		controller.restart().resume();
		assertTrue(game.isActive);
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, game.glView.getRenderMode());
		assertEquals("onResume", ShadowLog.getLogsForTag("Umeng").get(0).msg);
		assertEquals("startHeartBeat", ShadowLog.getLogsForTag("ReYun").get(0).msg);
	}
}
