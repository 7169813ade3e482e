/*
 * Application class that, after the wrapper's onCreate, loads the megjb native library only in the
 * app's main process and initialises HyWxWapPay in every process. The main process is identified
 * by matching this process's pid against the running processes and comparing its name with the
 * package name.
 */
package com.JalroNex.DiabloLOL;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;
import com.xiaomi.gamecenter.wxwap.HyWxWapPay;

public class CmgameApplication extends UnicomApplicationWrapper {
	@Override
	public void onCreate() {
		super.onCreate();
        Log.e("application","------------------create");

        if (isMainProcess(this))
        {
            Log.e("application","------------------main");
            // Other processes of the app, such as those for separate components, skip loading the
            // native library.
            System.loadLibrary("megjb");
        }

		HyWxWapPay.init(this, "YOUR_APP_ID", "YOUR_APP_KEY");


	}

    /**
     * Returns false when the ActivityManager is missing or no running process with this pid has a
     * name equal, ignoring case, to the package name.
     */
    private boolean isMainProcess(Context context) {
        String currentProcName;
        boolean bRet = false;

        String mainProcessName = context.getPackageName();
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if(mActivityManager == null)
        {
            bRet = false;
        }
        else
        {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    currentProcName = appProcess.processName;
                    if(currentProcName.equalsIgnoreCase(mainProcessName))
                    {
                        bRet = true;
                    }
                }

            }
        }
        return bRet;
    }


}
