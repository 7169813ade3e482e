/*
 * Robolectric tests that drive the game activity from Host.game and BLHelper's static calls, then
 * check what Android was asked to do. Some pages open in WebActivity with a "url" extra, and the
 * submit page goes to the browser as an ACTION_VIEW intent. Other tests cover how the back key
 * treats an OGWebView held in game.mWebView, how a picked file's Uri reaches the web view's upload
 * callback, the exit prompt's two buttons, and the clipboard copy. Several tests idle the main
 * looper before they look at dialogs, toasts or the clipboard, so that work queued there has run.
 * told() lists the native calls that ShadowBLHelper logged under the tag "Game".
 */
package com.JalroNex.DiabloLOL;

import static com.JalroNex.Host.game;
import static com.JalroNex.Host.told;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.JalroNex.Common.BLHelper;
import com.JalroNex.Common.OGWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	/**
	 * Each call pops one intent from the shadow's queue of started activities, so the calls must
	 * follow the order in which the pages were opened. The assert fails if that intent targets any
	 * activity other than WebActivity.
	 */
	private static String startedUrl(Activity game) {
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
		return started.getStringExtra("url");
	}

	@Test
	public void pagesOpenInWebActivityOrTheBrowser() throws Exception {
		DiabloLOL game = game("");
		BLHelper.openUrlFanKui(1);
		String url = "http://res.game.example/stickmanb/app/customer.html?uid=StickGame"
				+ "&appkey=YOUR_APPKEY&ch=mi";
		// The whole URL is compared, so the query string, including ch=mi, is pinned exactly.
		assertEquals(url, startedUrl(game));
		BLHelper.openUrlHuoJiang();
		// Only the suffix is checked, so the host in front of it may differ.
		assertTrue(startedUrl(game).endsWith(
				"/stickman/api/web/rewardList?did=StickGame&appkey=YOUR_APPKEY&ver=1.2.0&ch=mi"));
		BLHelper.openHuaWeiShop("http://res.game.example/shop.html");
		assertEquals("http://res.game.example/shop.html", startedUrl(game));

		// The URL goes in as UTF-8 bytes and must come back decoded to the same string, including
		// its non-ASCII path.
		BLHelper.opensumbiturl("http://res.game.example/提交".getBytes("UTF-8"));
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://res.game.example/提交", browser.getData().toString());

		// WebActivity is built straight from an intent like the one above, so its WebView can be
		// inspected directly.
		Intent page = new Intent(game, WebActivity.class).putExtra("url", url);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		// The WebView is expected to be the first child of the content frame.
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		// False means a link to the next page loads in the same WebView instead of leaving it.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"http://res.game.example/next.html"));
	}

	/**
	 * The anonymous subclass records each stopLoading call in the shared list and skips the real
	 * one. The view is added to the content frame and set as game.mWebView.
	 */
	private static OGWebView open(DiabloLOL game, String name, final List<String> calls) {
		OGWebView web = new OGWebView(game) {
			@Override
			public void stopLoading() {
				calls.add("stopLoading");
			}
		};
		web.mName = name;
		((ViewGroup) game.findViewById(android.R.id.content)).addView(web);
		game.mWebView = web;
		return web;
	}

	@Test
	public void backKeyGoesToTheOpenWebView() {
		DiabloLOL game = game("");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With no web view open, back is still consumed and the activity keeps running.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(game.isFinishing());

		List<String> calls = new ArrayList<String>();
		OGWebView question = open(game, "campaign_question", calls);
		// A view named "campaign_question" survives back: it stays attached, stays current and is
		// not stopped.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertSame(question, game.mWebView);
		assertTrue(question.getParent() != null && calls.isEmpty());

		OGWebView page = open(game, "campaign", calls);
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// Both views log to the same list, so exactly one entry shows that only the "campaign"
		// view was stopped.
		assertEquals(Arrays.asList("stopLoading"), calls);
		assertNull(game.mWebView);
		assertNull(page.getParent());
	}

	@Test
	public void chosenFileGoesToTheWebView() {
		DiabloLOL game = game("");
		final List<Uri> received = new ArrayList<Uri>();
		OGWebView web = open(game, "upload", new ArrayList<String>());
		// A method reference fits mUploadMessage, so it is a single-method callback that takes the
		// Uri.
		web.mUploadMessage = received::add;
		Uri photo = Uri.parse("content://media/photo/1");
		game.onActivityResult(DiabloLOL.WEBFILECHOOSER_RESULTCODE, Activity.RESULT_OK,
				new Intent().setData(photo));
		// Delivering a result clears the callback, so it must be set again before the next pick.
		assertNull(web.mUploadMessage);
		web.mUploadMessage = received::add;
		game.onActivityResult(DiabloLOL.WEBFILECHOOSER_RESULTCODE, Activity.RESULT_CANCELED, null);
		// A cancelled pick with no data still calls the callback, with null, so received ends as
		// [photo, null].
		assertEquals(Arrays.asList(photo, null), received);
	}

	@Test
	public void exitPromptConfirmsOrCancels() {
		game("");
		BLHelper.backButtonPrompt();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button must reach the native exitGame, which shows up in told().
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("exitGame"), told());

		BLHelper.backButtonPrompt();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		// The negative button only shows a toast; told() still holds the single exitGame entry
		// from the first round.
		assertEquals(Arrays.asList("exitGame"), told());
	}

	@Test
	public void copyCodeFillsTheClipboard() {
		DiabloLOL game = game("");
		BLHelper.copyCode("GIFT-2024");
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) game
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText());
		assertEquals("拷贝成功！", ShadowToast.getTextOfLatestToast());
	}
}
