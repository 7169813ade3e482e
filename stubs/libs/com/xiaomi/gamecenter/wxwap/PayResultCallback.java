/*
 * Stand-in for Xiaomi's pay SDK (com.xiaomi.gamecenter.wxwap): how a payment's result comes back.
 */
package com.xiaomi.gamecenter.wxwap;

public interface PayResultCallback {
	void onSuccess(String result);

	void onError(int code, String errStr);
}
