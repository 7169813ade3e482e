/*
 * Stand-in for China Unicom's pay SDK (com.unicom.dcLoader). No carrier is reached: every bill
 * and monthly order answers unpaid (cancelled) unless a test's own call to setPaid(true) says
 * otherwise.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	private static final String TAG = "Unipay";

	private static Utils sInstance;

	private static boolean sPaid = false;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String error);
	}

	public interface UnipayCommandResultListener {
		void CommandResult(String result);
	}

	public static synchronized Utils getInstances() {
		if (sInstance == null) {
			sInstance = new Utils();
		}
		return sInstance;
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		int flag = sPaid ? 1 : 3;
		Log.i(TAG, "pay " + payCode + " -> " + flag);
		listener.PayResult(payCode, flag, 0, "");
	}

	public void customCommand(Context context, String command, UnipayCommandResultListener listener) {
		JSONObject answer = new JSONObject();
		try {
			answer.put("result", sPaid ? "1" : "3");
			answer.put("resultCode", sPaid ? "0" : "1");
		} catch (JSONException e) {
			Log.e(TAG, "customCommand", e);
		}
		Log.i(TAG, "customCommand " + command + " -> " + answer);
		listener.CommandResult(answer.toString());
	}
}
