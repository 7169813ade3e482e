/*
 * Finishes the activity stored by the latest constructor call when BLHelper.getIsCrack reports a
 * cheat tool, so Check must run only after that construction.
 */
package cn.mycompany.addblackname;

import android.app.Activity;
import android.util.Log;

import com.JalroNex.Common.BLHelper;

/**
 * 黑名单：发现作弊工具在运行时关闭游戏
 */
public class AddBlackName {

	private static Activity sActivity;

	public AddBlackName(Activity activity) {
		sActivity = activity;
	}

	public static void Check() {
		if (BLHelper.getIsCrack()) {
			Log.e("AddBlackName", "cheat tool running, closing " + sActivity);
			sActivity.finish();
		}
	}
}
