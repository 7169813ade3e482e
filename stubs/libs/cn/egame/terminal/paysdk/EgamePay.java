/*
 * Stand-in for China Telecom's pay SDK (cn.egame.terminal.paysdk): set-up only; the bills go
 * through cn.play.egamemanager.GameManager.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

public class EgamePay {

	public static void init(Activity activity) {
		Log.i("EgamePay", "init " + activity.getPackageName());
	}
}
