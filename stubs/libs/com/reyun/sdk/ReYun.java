/*
 * Stand-in for the ReYun analytics SDK (com.reyun.sdk): it sends nothing and logs what it is told.
 * isAppOnForeground answers from the ActivityManager.
 */
package com.reyun.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/**
 * Keeps the application context from initWithKeyAndChannelId for isAppOnForeground, so init must
 * come first; every other call only logs.
 */
public class ReYun {

	private static final String TAG = "ReYun";

	private static Context sContext;

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		sContext = context.getApplicationContext();
		Log.i(TAG, "init " + appKey + " " + channelId);
	}

	public static void startHeartBeat(Context context) {
		Log.i(TAG, "startHeartBeat");
	}

	public static boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.equals(sContext.getPackageName())
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static void exitSdk() {
		Log.i(TAG, "exitSdk");
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType,
			float currencyAmount, float virtualCoinAmount, String iapName, long iapAmount, int level) {
		Log.i(TAG, "setPayment " + paymentType + " " + iapName + " " + currencyAmount + " "
				+ currencyType);
	}
}
