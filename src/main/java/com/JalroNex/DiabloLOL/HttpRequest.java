/*
 * Blocking form-encoded POST helper that returns the response body as UTF-8 text, or an empty
 * string when any step fails.
 */
package com.JalroNex.DiabloLOL;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

	/**
	 * 以 POST 方式把 param 作为请求体发给 url，返回应答的内容；出错时返回空串
	 */
	public static String sendPost(String url, String param) {
		String result = "";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// param is sent as its UTF-8 bytes with no further encoding, so callers must pass it
			// already form-encoded.
			out.write(param.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			// read returns -1 at end of stream, which ends the loop.
			while ((count = in.read(buffer)) > 0) {
				body.write(buffer, 0, count);
			}
			in.close();
			result = body.toString("UTF-8");
		} catch (Exception e) {
			// Failures, including an error status that makes getInputStream throw, are only
			// logged, and result stays empty.
			Log.e("HttpRequest", "sendPost " + url, e);
		}
		return result;
	}
}
