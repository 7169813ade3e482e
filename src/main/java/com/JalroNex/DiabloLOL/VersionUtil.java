/*
 * Downloads the game's native library from SO_URL into the app's files directory on a background
 * thread and reports to a Handler. Each chunk written sends LOAD_PROGRASS carrying bytes done and
 * the total length; a complete download then sends LOAD_COMPLETED. sContext must be set before
 * UpdateSoToLatest, because the target path is built from it on the calling thread. Any
 * IOException is only logged, so on failure the handler hears no completion and the caller stays
 * where it was.
 */
package com.JalroNex.DiabloLOL;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFormatException;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载游戏最新的 so 到 sContext 的 files 目录，进度与完成通过 handler 通知 LoadingActivity
 */
public class VersionUtil {

	public static final String SO_URL = "http://res.game.example/stickmanb/app/libcocos2dcpp.so";
	public static final String SO_NAME = "libcocos2dcpp.so";

	public static Context sContext;

	public static void UpdateSoToLatest(final Handler handler) throws ParcelFormatException,
			IOException {
		final File target = new File(sContext.getFilesDir(), SO_NAME);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(handler, target);
					handler.sendEmptyMessage(LoadingActivity.LOAD_COMPLETED);
				} catch (IOException e) {
					Log.e("VersionUtil", "download " + SO_URL + " failed", e);
				}
			}
		}).start();
	}

	private static void download(Handler handler, File target) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(SO_URL).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("status " + conn.getResponseCode());
			}
			// getContentLength gives -1 when the server sends no length; the size check below is
			// then skipped.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int done = 0;
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
					done += count;
					Message msg = handler.obtainMessage(LoadingActivity.LOAD_PROGRASS, done, total);
					handler.sendMessage(msg);
				}
				// Example: a total of 50000 with the stream ending after 30000 bytes throws here,
				// so LOAD_COMPLETED is not sent.
				if (total >= 0 && done != total) {
					throw new IOException("got " + done + " of " + total + " bytes");
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
