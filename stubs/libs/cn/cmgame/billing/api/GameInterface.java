/*
 * Stand-in for China Mobile's game billing SDK (cn.cmgame.billing.api). No carrier is reached:
 * every bill answers unpaid (cancelled) unless a test's own call to setPaid(true) says otherwise.
 * The exit prompt is a plain confirm dialog.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {

	private static final String TAG = "GameInterface";

	private static boolean sPaid = false;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void initializeApp(Activity activity, String gameName, String provider) {
		Log.i(TAG, "initializeApp " + activity.getPackageName());
	}

	public static void doBilling(Activity activity, int billingType, String billingIndex,
			String cpParam, IPayCallback callback) {
		int resultCode = sPaid ? 1 : 3;
		Log.i(TAG, "doBilling " + billingIndex + " -> " + resultCode);
		callback.onResult(resultCode, billingIndex, String.valueOf(resultCode));
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("确认退出游戏？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
