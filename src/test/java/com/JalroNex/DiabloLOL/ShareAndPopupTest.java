/*
 * Robolectric tests of CameraUtils snapshots and sharing, Commons package and intent checks, and
 * CmPopupWindow dismissal. Snapshots are taken of a 40×30 red view laid out by hand. Share files
 * are read back as ISO-8859-1 text, which maps each byte to one char, so the PNG signature and end
 * chunk can be matched as strings while a background save is awaited.
 */
package com.JalroNex.DiabloLOL;

import static com.JalroNex.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ShareAndPopupTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * A view needs measure and layout to have a size before it can be drawn; 40×30 is the size the
	 * tests expect back.
	 */
	private View redView() {
		View view = new View(app);
		view.setBackgroundColor(Color.RED);
		view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 40, 30);
		return view;
	}

	/**
	 * Gives "" while the file is missing or unreadable, so an await keeps polling until it exists.
	 */
	private static String bytes(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			return "";
		}
	}

	@Test
	public void snapShareWritesThePngAndReadsItBack() throws Exception {
		CameraUtils.initSdCardTmp(app);
		File png = new File(CameraUtils.getShareSnapPath());
		// The share PNG lives at tmp/tzdfshare.png under the app's external files directory.
		assertEquals(new File(app.getExternalFilesDir(null), "tmp/tzdfshare.png"), png);
		CameraUtils.snapShare(redView(), null);
		// the save runs on a thread of its own: wait for the PNG's end chunk
		await(() -> bytes(png).endsWith("IEND\u00aeB`\u0082"));
		// The saved file opens with the PNG signature.
		assertTrue(bytes(png).startsWith("\u0089PNG"));
		Bitmap shared = CameraUtils.getShareSnap();
		assertEquals(40, shared.getWidth());
		assertEquals(30, shared.getHeight());
		// (20, 15) is the centre pixel of the 40×30 view.
		assertEquals(Color.RED, shared.getPixel(20, 15));
	}

	/** Native graphics: legacy Bitmap.createBitmap(src) hands back src itself, unlike Android. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void getSnapShotAndSnapShareKeepACopyOrTheConvertersBitmap() throws Exception {
		// Without a converter, getSnapShot returns a live bitmap holding the view's pixels.
		Bitmap copy = CameraUtils.getSnapShot(redView(), null);
		assertFalse(copy.isRecycled());
		assertEquals(Color.RED, copy.getPixel(5, 5));
		final Bitmap small = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// A converter's result is returned as it is.
		assertSame(small, CameraUtils.getSnapShot(redView(), bitmap -> small));
		// A converter that hands back the very bitmap it was given makes both methods throw
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class,
				() -> CameraUtils.getSnapShot(redView(), bitmap -> bitmap));
		assertThrows(IllegalArgumentException.class,
				() -> CameraUtils.snapShare(redView(), bitmap -> bitmap));
		// a converter's immutable bitmap is copied before it is recycled
		CameraUtils.initSdCardTmp(app);
		File png = new File(CameraUtils.getShareSnapPath());
		// Deleting first makes the await below wait for the file this call writes, not the one
		// from an earlier save.
		png.delete();
		CameraUtils.snapShare(redView(), bitmap -> bitmap.copy(Bitmap.Config.ARGB_8888, false));
		await(() -> bytes(png).endsWith("IEND\u00aeB`\u0082"));
	}

	@Test
	public void commonsTellsPackagesAndUnansweredIntents() {
		// isHasPackage is true for the app's own package and false for an unknown name or null.
		assertTrue(Commons.isHasPackage(app, app.getPackageName()));
		assertFalse(Commons.isHasPackage(app, "com.example.missing"));
		assertFalse(Commons.isHasPackage(app, null));
		// checkActivities(true) makes an unresolvable intent throw ActivityNotFoundException, and
		// Commons.startActivity reports that as false.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// FLAG_ACTIVITY_NEW_TASK is needed because the context is the application, not an
		// activity.
		Intent nobody = new Intent("com.example.NOBODY").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		assertFalse(Commons.startActivity(app, nobody));
		assertTrue(Commons.startActivity(app, new Intent(app, WebActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
	}

	/**
	 * Sends one ACTION_DOWN at (x, y) and returns whether the content consumed it.
	 */
	private static boolean touch(View content, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return content.dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void popupDismissesOnOutsideTouchMenuOrBack() {
		// The two-int constructor takes width, then height.
		assertEquals(50, new CmPopupWindow(100, 50).getHeight());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 0 stands for a touch outside the content; the other two are key presses.
		int[] keys = { 0, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_BACK };
		for (int key : keys) {
			FrameLayout content = new FrameLayout(activity);
			CmPopupWindow popup = new CmPopupWindow(content, 100, 100, true);
			popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
			// With the content at 10..110, (50, 50) lies within it and leaves the popup up, while
			// (5, 5) lies left of and above it.
			content.layout(10, 10, 110, 110);
			assertFalse(touch(content, 50, 50));
			assertTrue(popup.isShowing());
			if (key == 0) {
				assertTrue(touch(content, 5, 5));
			} else {
				content.requestFocus();
				// requestFocus lets the key reach the content; MENU and BACK are both consumed and
				// dismiss the popup.
				assertTrue(content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			}
			assertFalse(popup.isShowing());
		}
	}
}
