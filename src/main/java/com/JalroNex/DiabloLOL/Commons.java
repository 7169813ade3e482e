/*
 * Static helpers for checking installed packages, resolving and creating an app temp directory on
 * external storage, and testing paths. It also starts activities while turning common launch
 * failures into a false result. The directory helpers report success loosely: several return a
 * non-null value or true without confirming that creation or deletion worked.
 */
package com.JalroNex.DiabloLOL;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class Commons {

	/**
	 * Any exception from the lookup, such as NameNotFoundException, is treated as the package
	 * being absent.
	 */
	public static boolean isHasPackage(Context context, String packageName) {
		boolean isHas = true;

		if (context == null || packageName == null) {
			return false;
		}

		try {
			context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_GIDS);
		} catch (Exception e) {
			isHas = false;
		}

		return isHas;
	}

	/**
	 * Returns the directory path with a trailing slash, such as the app's external files dir plus
	 * "/tmp/". A plain file at that path is deleted first, and the call returns null if no
	 * directory exists afterwards. mkdir makes only the last level, and its parent was created by
	 * getExternalStorageDirectoryx.
	 */
	public static String getSdcardTmpDir(Context context) {
		String sdcard = getExternalStorageDirectoryx(context);
		if (sdcard != null) {
			sdcard += "/tmp/";

			File file = new File(sdcard);
			if (!file.exists() || file.isFile()) {
				file.delete();
				file.mkdir();
			}

			if (file.exists() && file.isDirectory()) {
				return sdcard;
			}
		}

		return null;
	}

	/**
	 * Prefers the app-specific external files directory and falls back to the external storage
	 * root when that is null.
	 */
	public static String getExternalStorageDirectoryx(Context context) {
		File nowFile = context.getExternalFilesDir(null);
		String PATH = null;
		if (nowFile != null) {
			PATH = nowFile.getAbsolutePath();
		}
		if (PATH == null) {
			PATH = new File(Environment.getExternalStorageDirectory(), "")
					.getAbsolutePath();
		}
		try {
			File fileNow = new File(PATH + "/");
			fileNow.mkdirs();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return PATH;
	}

	/**
	 * Returns null for an empty path or a path that is not an existing directory.
	 */
	public static File checkDir(String path) {
		File file = null;
		if (TextUtils.isEmpty(path)) {

		} else {
			file = new File(path);
			if (!file.exists() || !file.isDirectory()) {
				file = null;
			}
		}
		return file;
	}

	/**
	 * Returns a File for any non-empty path, even if mkdirs fails, so callers cannot rely on the
	 * directory existing.
	 */
	public static File checkDirAndCreate(String path) {
		File file = null;
		if (TextUtils.isEmpty(path)) {

		} else {
			file = new File(path);
			if (!file.exists() || !file.isDirectory()) {
				file.delete();
				file.mkdirs();
			}
		}
		return file;
	}

	/**
	 * Returns true for any non-empty path, including when the delete fails.
	 */
	public static boolean checkFileAndDelete(String path) {
		boolean result = false;
		if (TextUtils.isEmpty(path)) {

		} else {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			result = true;
		}
		return result;
	}

	public static File checkFile(String path) {
		File file = null;
		if (TextUtils.isEmpty(path)) {
			Log.i("info","checkFile==null");
		} else {
			file = new File(path);
			if (!file.exists() || !file.isFile()) {
				file = null;
			}
		}
		return file;
	}

    /**
     * Only ActivityNotFoundException, SecurityException and NullPointerException are turned into
     * false; other exceptions propagate.
     */
    public static boolean  startActivity(Context context, Intent i ) {

        boolean bResult = true ;

        try {
			context.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            bResult = false ;
        } catch (SecurityException ex) {
            bResult = false ;
        } catch(NullPointerException ex) {
            bResult = false ;
        }

        return bResult ;
    }



}
