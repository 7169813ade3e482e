/*
 * Robolectric tests of the loading screen with a local GameServer: the version, channel and
 * publishing labels, entering the game from "稍后更新", and "立刻更新" downloading the library while the
 * tip text shows progress. A failed download must leave the screen up, with empty tip text and no
 * game started. The game activity is expected exactly 500 ms after the loading screen is done,
 * then the loading screen finishes.
 */
package com.JalroNex.DiabloLOL;

import static com.JalroNex.Host.await;
import static com.JalroNex.Host.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.JalroNex.DiabloLOL.mi.R;

import host.GameServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	private GameServer server;
	private LoadingActivity loading;

	@Before
	public void open() throws Exception {
		server = GameServer.start();
		loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	private String text(int id) {
		return ((TextView) loading.findViewById(id)).getText().toString();
	}

	/**
	 * Idling 499 ms and then 1 ms pins the start of DiabloLOL to exactly 500 ms; the loading
	 * activity must also be finishing.
	 */
	private boolean gameOpensAfter500ms() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		// peek leaves the started intent queued, so the get below still sees it.
		assertNull(shadowOf(loading).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		return shadowOf(loading).getNextStartedActivity().getComponent().getClassName()
				.equals(DiabloLOL.class.getName()) && loading.isFinishing();
	}

	@Test
	public void screenShowsVersionChannelPublishingAndLaterEntersGame() {
		assertEquals("1.2.0 xiaomi", text(R.id.tipVerion));
		assertEquals("ISBN978-7-7979-0055-3", text(R.id.textPublished));
		tap(loading, "稍后更新");
		assertTrue(gameOpensAfter500ms());
	}

	@Test
	public void updateNowDownloadsTheLibraryShowsProgressThenEntersGame() throws Exception {
		byte[] library = new byte[50000];
		// A seeded generator gives a fixed 50000-byte payload whose copy on disk can be compared
		// byte for byte.
		new Random(7).nextBytes(library);
		server.answer("/stickmanb/app/libcocos2dcpp.so", 200, library);
		final List<String> shown = new ArrayList<String>();
		((TextView) loading.findViewById(R.id.tipTextView)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});

		tap(loading, "立刻更新");
		await(() -> shown.contains("加载完成，正在进入游戏"));

		// The first text is a progress message, bytes done over the 50000 total.
		assertTrue(shown.get(0), shown.get(0).matches("\\d+/50000"));
		// The text just before the completion message is the last progress message, with all 50000
		// bytes written.
		assertEquals("50000/50000", shown.get(shown.size() - 2));
		File file = new File(loading.getFilesDir(), "libcocos2dcpp.so");
		assertArrayEquals(library, Files.readAllBytes(file.toPath()));
		assertTrue(gameOpensAfter500ms());
	}

	@Test
	public void updateNowWithNoFileServedStaysOnTheLoadingScreen() throws Exception {
		tap(loading, "立刻更新");
		// With no file served the download fails and VersionUtil logs under its tag; that log
		// marks the end of the background thread.
		await(() -> !ShadowLog.getLogsForTag("VersionUtil").isEmpty());
		// One more second of main-looper time shows no delayed game start is pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", text(R.id.tipTextView));
		assertNull(shadowOf(loading).getNextStartedActivity());
		assertFalse(loading.isFinishing());
	}
}
