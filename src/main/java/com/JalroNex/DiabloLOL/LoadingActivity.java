/*
 * Loading screen that shows the app version, its UMENG_CHANNEL meta-data value and a fixed
 * publication number. It then moves to the DiabloLOL activity once its handler gets
 * LOAD_COMPLETED, which follows updateNow's VersionUtil call, or at once through updateLater.
 * VersionUtil.sContext is shared state that getVersion and getUMEchannel read, so it must be set
 * before they run.
 */
package com.JalroNex.DiabloLOL;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFormatException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.JalroNex.DiabloLOL.mi.R;

import java.io.IOException;

public class LoadingActivity extends Activity {

	/**
	 * LOAD_PROGRASS carries arg1 and arg2, which are shown as "arg1/arg2", for example "3/10".
	 */
	public static final int LOAD_PROGRASS = 2001;// 加载进度
	public static final int LOAD_COMPLETED = 2002;// 加载完毕

	private TextView textView, textVersion, textPublished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading_dialog);

		textView = (TextView) findViewById(R.id.tipTextView);
		textVersion = (TextView) findViewById(R.id.tipVerion);
		textPublished = (TextView) findViewById(R.id.textPublished);
		VersionUtil.sContext = this;
		
		String version = getVersion();
		String umeChannelID = getUMEchannel();
		// With a null channel the text becomes, for example, "1.0 null".
		version = version + " " + umeChannelID;
		textVersion.setText(version);

		StringBuffer bookPublishInfo = new StringBuffer();
		
		
		bookPublishInfo.append("ISBN978-7-7979-0055-3");
		
		textPublished.setText(bookPublishInfo);
	}

	/**
	 * Created with no Looper argument while the activity is being built on the main thread, so
	 * messages are handled on the UI thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_PROGRASS:
				textView.setText(msg.arg1 + "/" + msg.arg2);
				break;
			case LOAD_COMPLETED:
				textView.setText("加载完成，正在进入游戏");
				turnToLoL();
				break;
			default:
				break;
			}
		};
	};

	private void turnToLoL() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Intent loadingIntent = new Intent();
				loadingIntent.setClass(LoadingActivity.this, DiabloLOL.class);
				startActivity(loadingIntent);
				LoadingActivity.this.finish();
			}
		};

		// After 500 ms the runnable starts DiabloLOL and finishes this activity, which removes it
		// from the back stack.
		handler.postDelayed(runnable, 500);// 打开新的Activity
	}

	// 立刻更新
	public void updateNow(View v) {
		// Points sContext back at this activity before the update call. The two checked exceptions
		// are only printed.
		VersionUtil.sContext = this;
		try {
			VersionUtil.UpdateSoToLatest(handler);
		} catch (ParcelFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 稍后更新
	public void updateLater(View v) {
		turnToLoL();
	}

	// 获取版本名称
	public String getVersion() {
		// Returns an empty string if the lookup throws, and "1.0" if the package has no
		// versionName.
		String V = "";
		PackageManager pm;
		PackageInfo pi;
		try {
			pm = VersionUtil.sContext.getPackageManager();
			pi = pm.getPackageInfo(VersionUtil.sContext.getPackageName(), 0);
			V = pi.versionName;
			if (V == null) {
				V = "1.0";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return V;
	}
	//获取渠道号
	public String getUMEchannel() {
		// Returns null when the package name is not found or the meta-data has no UMENG_CHANNEL
		// key.
		String umeChannelID = null;
		try {

			System.out.println("call AppKey");
			ApplicationInfo ai = VersionUtil.sContext.getPackageManager()
					.getApplicationInfo(VersionUtil.sContext.getPackageName(),
							PackageManager.GET_META_DATA);
			umeChannelID = ai.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return umeChannelID;
	}
}
