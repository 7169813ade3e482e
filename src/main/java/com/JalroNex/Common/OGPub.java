/*
 * Lazily created singleton that stops or closes whichever OGWebView DiabloLOL.instance currently
 * holds, and does nothing when no page is open.
 */
package com.JalroNex.Common;

import com.JalroNex.DiabloLOL.DiabloLOL;

/**
 * 对当前网页 (DiabloLOL.instance.mWebView) 的操作
 */
public class OGPub {

	private static OGPub sInstance;

	public static synchronized OGPub Instance() {
		if (sInstance == null) {
			sInstance = new OGPub();
		}
		return sInstance;
	}

	public void stopLoad() {
		OGWebView webView = DiabloLOL.instance.mWebView;
		if (webView != null) {
			webView.stopLoading();
		}
	}

	public void closeLoad() {
		OGWebView webView = DiabloLOL.instance.mWebView;
		if (webView != null) {
			// quitwebview also clears DiabloLOL.instance.mWebView, so a later call here finds null
			// and returns.
			webView.quitwebview();
		}
	}
}
