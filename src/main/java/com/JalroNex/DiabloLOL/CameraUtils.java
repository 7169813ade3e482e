/*
 * Captures a view's drawing cache as a bitmap, optionally passes it through a CreateMethod
 * converter, and saves a copy as a PNG in a shared temp directory on a background SaveThread. The
 * same files can later be decoded back by name, and their paths can be read. All paths come from
 * appending a file name directly to the static sdcardTmpDir. That directory is replaced by
 * initSdCardTmp, so the directory string must end with a separator, as Commons.getSdcardTmpDir's
 * result does.
 */
package com.JalroNex.DiabloLOL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class CameraUtils {
	public static final int JUNK_CLEAN_SHARE_TYPE = 1001;
	public static final int GIFTBOX_LOTTERY_SHARE_TYPE = 1002;

	private static final int QUALITY_MIDDLE = 80;
	/**
	 * Used until initSdCardTmp runs. After that it holds the Commons result, which is null when
	 * the directory cannot be made, and a null directory makes SaveThread write nothing.
	 */
	private static String sdcardTmpDir = "/sdcard/tmp";

	private static final String SHARE_FILE_NAME = "tzdfshare.png";
	private static final String LOTTERY_SHARE_FILE_NAME = "lotteryshare.png";
	private static final String JUNK_SHARE_FILE_NAME = "share.png";
	
	public static void initSdCardTmp(Context context) {
		sdcardTmpDir = Commons.getSdcardTmpDir(context);
	}

	/**
	 * Turns on the view's drawing cache, saves either the converted bitmap or the cache bitmap
	 * itself, then turns the cache off and destroys it. A converter result identical to the cache
	 * is rejected, because the converted bitmap is recycled right after saving while the cache
	 * bitmap belongs to the view.
	 */
	private static void createSnapShot(View view, String fileName,
			CreateMethod method) {
		if (view == null) {
            Log.i("info", "createSnapShot(View==null");
			return;
		}
        Log.i("info", "createSnapShot(View==!!!null");
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache();
        Log.i("info", "createSnapShot(View==!!!null-----1");
		if (bitmap != null) {
            Log.i("info", "createSnapShot(View==!!!null-----2");
			if (method != null) {
                Log.i("info", "createSnapShot(View==!!!null-----3");
				Bitmap resultBitmap = method.convertBitmap(bitmap);
				if (resultBitmap == bitmap) {
                    Log.i("info", "createSnapShot(View==!!!null-----4");
					throw new IllegalArgumentException(
							"you can't return the original bitmap directly.");
				}
                Log.i("info", "createSnapShot(View==!!!null-----5");
				// savePicture hands a copy to the writer thread, so the converted bitmap can be
				// recycled here at once without affecting the write.
				savePicture(resultBitmap, fileName);
				resultBitmap.recycle();
                Log.i("info", "createSnapShot(View==!!!null-----6");
			} else {
                Log.i("info", "createSnapShot(View==!!!null-----7");
				savePicture(bitmap, fileName);
                Log.i("info", "createSnapShot(View==!!!null-----8");
			}
            Log.i("info", "createSnapShot(View==!!!null-----9");
		}

		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
	}

	/**
	 * Returns true as soon as the thread starts; whether the file was actually written is never
	 * reported.
	 */
	private static boolean onlySavePicture(final Bitmap bitmap,
			final String name) {
		new SaveThread(bitmap, name).start();
		return true;
	}

	/**
	 * Returns false for a null name or when the copy fails. True only means a background write of
	 * a mutable copy has started, so the caller keeps ownership of the bitmap it passed in.
	 */
	public static boolean savePicture(Bitmap bitmap, String bitmapName) {
		boolean bRet = false;

        Log.i("info", "savePictureB--1");
		if (bitmapName != null) {
            Log.i("info", "savePictureB--2");
			long savebegin = System.currentTimeMillis();
			Bitmap duplicate = bitmap.copy(bitmap.getConfig(), true);
            Log.i("info", "savePictureB--3");
			if (duplicate != null) {
                Log.i("info", "savePictureB--4");
				bRet = onlySavePicture(duplicate, bitmapName);
			}
            Log.i("info", "savePictureB--5");
			// The measured time covers only the copy and the thread start, not the file write.
			Log.e("bbc",
					"system " + (System.currentTimeMillis() - savebegin));
		}

		return bRet;
	}

	/**
	 * Returns null for a null name, a missing directory or a path that is not a regular file.
	 * Otherwise it returns whatever BitmapFactory decodes, which may also be null.
	 */
	public static Bitmap loadPicture(String bitmapName) {
		if (bitmapName != null) {
			File file = Commons.checkDir(sdcardTmpDir);
			if (file != null) {
				file = Commons.checkFile(sdcardTmpDir + bitmapName);
				if (file != null) {
					return BitmapFactory.decodeFile(file.getAbsolutePath());
				}
			}
		}
		return null;
	}

	/**
	 * Works like createSnapShot but returns the bitmap to the caller instead of saving it. It
	 * returns null when the view is null or has no cache bitmap.
	 */
	public static Bitmap getSnapShot(View view, CreateMethod method) {
		if (view == null)
			return null;

		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache();
		Bitmap result = null;
		if (bitmap != null) {
			if (method != null) {
				result = method.convertBitmap(bitmap);
				if (result == bitmap) {
					throw new IllegalArgumentException(
							"you can't return the original bitmap directly.");
				}
			} else {
				result = Bitmap.createBitmap(bitmap);
			}
		}

		view.setDrawingCacheEnabled(false);
		view.destroyDrawingCache();
		return result;
	}

	public static void snapShare(final View view, final CreateMethod method) {
		createSnapShot(view, SHARE_FILE_NAME, method);
	}

	public static Bitmap getShareSnap() {
		return loadPicture(SHARE_FILE_NAME);
	}

	/**
	 * The save is asynchronous, so right after snapShare the file at this path may not exist yet.
	 */
	public static String getShareSnapPath() {
		return sdcardTmpDir + SHARE_FILE_NAME;
	}
	
	public static void snapShare(final View view, int type, final CreateMethod method) {
		createSnapShot(view, getSaveFileName(type), method);
	}

	public static Bitmap getShareSnap(int type) {
		return loadPicture(getSaveFileName(type));
	}

	public static String getShareSnapPath(int type) {
		return sdcardTmpDir + getSaveFileName(type);
	}
	
	// every share type currently uses the same file
	private static String getSaveFileName(int type) {
		return JUNK_SHARE_FILE_NAME;
	}

	/**
	 * Owns the bitmap it is given and recycles it after writing, so callers must pass a bitmap
	 * they no longer use.
	 */
	public static class SaveThread extends Thread {
		private Bitmap mBitmap;
		private String mName;

		public SaveThread(final Bitmap bitmap, final String name) {
			mBitmap = bitmap;
			mName = name;
		}

		@Override
		public void run() {
			// Returns null only for a null or empty path; otherwise it returns a File even if
			// mkdirs failed.
			File file = Commons.checkDirAndCreate(sdcardTmpDir);
			if (file != null) {
				// Removes any previous file first. The call returns true for every non-empty path.
				boolean statu = Commons.checkFileAndDelete(sdcardTmpDir + mName);
				if (statu){
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(sdcardTmpDir + mName);
						// PNG is lossless, so Android's compressor ignores the quality value here.
						mBitmap.compress(Bitmap.CompressFormat.PNG, QUALITY_MIDDLE, fos);
						fos.flush();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					mBitmap.recycle();
					mBitmap = null;
				}
			}
		}

	}

	/**
	 * The converter must return a bitmap other than the one it receives, or the snapshot methods
	 * throw IllegalArgumentException.
	 */
	public static interface CreateMethod {
		public Bitmap convertBitmap(Bitmap bitmap);
	}
}
