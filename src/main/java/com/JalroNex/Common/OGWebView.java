/*
 * A WebView that a game screen keeps as DiabloLOL.instance.mWebView, closing itself by leaving its
 * parent and clearing that shared reference.
 */
package com.JalroNex.Common;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.JalroNex.DiabloLOL.DiabloLOL;

/**
 * 游戏内打开的网页
 */
public class OGWebView extends WebView {

	public String mName;

	/** 网页选择文件时的回传 */
	public ValueCallback<Uri> mUploadMessage;

	public OGWebView(Context context) {
		super(context);
	}

	/** 关闭网页：从界面上移除，并清除当前网页 */
	public void quitwebview() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
		// With the reference cleared, OGPub's stopLoad and closeLoad do nothing until another page
		// is set.
		DiabloLOL.instance.mWebView = null;
	}
}
