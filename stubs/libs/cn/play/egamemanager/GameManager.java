/*
 * Stand-in for China Telecom's game manager SDK (cn.play.egamemanager). No carrier is reached:
 * every bill answers unpaid (cancelled) unless a test's own call to setPaid(true) says otherwise.
 */
package cn.play.egamemanager;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;

public class GameManager {

	private static final String TAG = "GameManager";

	private static GameManager sInstance;

	private static boolean sPaid = false;

	public static class GameConfig {
		public int PaySdkUIForCP = 0;
	}

	public GameConfig gameConfig = new GameConfig();

	public static synchronized GameManager getInstantce() {
		if (sInstance == null) {
			sInstance = new GameManager();
		}
		return sInstance;
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void init(Activity activity, SDKInitCallback callback) {
		callback.InitSucceed();
	}

	public void EGamePay(HashMap<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "EGamePay " + params + " ui " + gameConfig.PaySdkUIForCP + " paid " + sPaid);
		if (sPaid) {
			listener.paySuccess(params);
		} else {
			listener.payCancel(params);
		}
	}
}
