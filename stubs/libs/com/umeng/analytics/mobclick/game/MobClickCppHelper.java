/*
 * Stand-in for Umeng's game analytics (com.umeng.analytics.mobclick.game): it sends nothing and
 * logs what it is told.
 */
package com.umeng.analytics.mobclick.game;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {

	private static final String TAG = "Umeng";

	public static void init(Context context, String appKey, String channel) {
		Log.i(TAG, "init " + appKey + " " + channel);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}
}
