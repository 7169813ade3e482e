/*
 * Stand-in for Xiaomi's pay SDK (com.xiaomi.gamecenter.wxwap). No payment service is reached:
 * every payment answers unpaid (cancelled) unless a test's own call to setPaid(true) says
 * otherwise.
 */
package com.xiaomi.gamecenter.wxwap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.wxwap.purchase.RepeatPurchase;

public class HyWxWapPay {

	private static final String TAG = "HyWxWapPay";

	private static HyWxWapPay sInstance;

	private static boolean sPaid = false;

	public static void init(Context context, String appId, String appKey) {
		sInstance = new HyWxWapPay();
		Log.i(TAG, "init " + appId);
	}

	public static HyWxWapPay getInstance() {
		return sInstance;
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void pay(Activity activity, RepeatPurchase purchase, PayResultCallback callback) {
		Log.i(TAG, "pay " + purchase + " paid " + sPaid);
		if (sPaid) {
			callback.onSuccess("{\"status\":\"success\"}");
		} else {
			callback.onError(-18006, "支付取消");
		}
	}
}
