/*
 * Holds one Handler and one Activity in static fields for versus mode; init sets both and destory
 * clears both to null.
 */
package com.JalroNex.pk;

import android.app.Activity;
import android.os.Handler;

/**
 * 对战模式：保存游戏的 handler 与 activity
 */
public class MatchVSHelper {

	public static Handler sHandler;
	public static Activity sActivity;

	public static void init(Handler handler, Activity activity) {
		sHandler = handler;
		sActivity = activity;
	}

	public static void destory() {
		sHandler = null;
		sActivity = null;
	}
}
