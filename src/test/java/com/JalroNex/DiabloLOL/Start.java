/*
 * Walks the launch path in one test: finds the launcher activity from the package's launch intent,
 * prints the three text views of the screen it shows, clicks the "稍后更新" button, runs 500 ms of
 * main-looper time, then builds DiabloLOL from the intent that follows and prints its carrier and
 * the two channel values.
 */
package com.JalroNex.DiabloLOL;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.JalroNex.Common.BLHelper;
import com.JalroNex.DiabloLOL.mi.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the host. Launches the app as the launcher does, shows the loading
 * screen, taps "稍后更新" and shows the game activity that follows.
 * Run: mvn -q test -Dtest=Start -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.JalroNex.DiabloLOL.mi");
		// The class comes from the launch intent, so the test follows whichever activity the
		// manifest marks as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity loading = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + launcher.getSimpleName() + " shows:");
		for (int id : new int[] { R.id.tipTextView, R.id.tipVerion, R.id.textPublished }) {
			System.out.println("  " + ((TextView) loading.findViewById(id)).getText());
		}

		ArrayList<View> later = new ArrayList<View>();
		// The button is found by its visible text and the first match is clicked.
		loading.getWindow().getDecorView().findViewsWithText(later, "稍后更新",
				View.FIND_VIEWS_WITH_TEXT);
		System.out.println("== tap " + ((TextView) later.get(0)).getText());
		later.get(0).performClick();
		// 500 ms is the delay before the game starts, the timing LoadingActivityTest pins exactly.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Intent next = shadowOf(loading).getNextStartedActivity();
		// Robolectric records started activities without creating them, so the intent is replayed
		// into a new controller.
		DiabloLOL game = Robolectric.buildActivity(DiabloLOL.class, next).setup().get();
		System.out.println("== " + next.getComponent().getShortClassName() + " started; carrier "
				+ game.iFromPay + ", channel " + BLHelper.getEmChannel() + " / "
				+ BLHelper.getUMChannel());
	}
}
