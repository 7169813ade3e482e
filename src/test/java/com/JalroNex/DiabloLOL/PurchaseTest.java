/*
 * Robolectric tests of billing driven through BLHelper, with each payment SDK stubbed by a static
 * setPaid switch and a local GameServer answering the pay-way, gift-switch, order-number and
 * train-wifi requests. Each test opens the game with a SIM operator code through Host.game, places
 * orders, lets 50 ms of main-looper time pass and checks the calls reported to the game, the last
 * analytics payment log and toasts. The trailing number of "buyComplete" tells which route took
 * the order, 1 for the SIM carrier's billing and 2 for the other; the tests cover how that route
 * is chosen, unpaid and ignored orders, the monthly contract, and server failures.
 */
package com.JalroNex.DiabloLOL;

import static com.JalroNex.Host.game;
import static com.JalroNex.Host.told;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.play.egamemanager.GameManager;

import com.JalroNex.Common.BLHelper;
import com.unicom.dcLoader.Utils;
import com.xiaomi.gamecenter.wxwap.HyWxWapPay;

import host.GameServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private GameServer server;

	@Before
	public void start() throws Exception {
		// Every test starts with the server reporting pay way 1.
		server = GameServer.start().answer("/stickman/api/v1/pay/getPayWay", "{\"payway\":1}");
	}

	@After
	public void stop() {
		server.stop();
		// The SDK stubs are static and outlive a test, so they are reset to unpaid after each one.
		setPaid(false);
	}

	private static void setPaid(boolean paid) {
		GameInterface.setPaid(paid);
		GameManager.setPaid(paid);
		Utils.setPaid(paid);
		HyWxWapPay.setPaid(paid);
	}

	/** The game buys key by way (3: as the server says) and the order's 50 ms pass. */
	private static List<String> buy(String key, int way) {
		// Clearing the log means reyun and the GameInterface log show only this order.
		ShadowLog.clear();
		if (way == 3) {
			BLHelper.purchase(key);
		} else {
			BLHelper.purchasepay(key, way);
		}
		// 50 ms of main-looper time lets the order finish before told collects the game's calls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return told();
	}

	/**
	 * Returns the latest "ReYun" log message since the last clear, or null when there is none.
	 */
	private static String reyun() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReYun");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Test
	public void smsGoesByTheSimCarrierAndPaidOrdersReachTheGame() {
		setPaid(true);
		// "46000" gives carrier 0, whose 2-yuan order is billed through GameInterface and logged
		// as "doBilling 001".
		game("46000");
		assertEquals(Arrays.asList("buyComplete COM_LOL_2_2 1", "closeShieldLayer"),
				buy("COM_LOL_2_2", 3));
		// The pay-way request names the carrier: op=0 here, and op=2 for "46001" below.
		assertTrue(server.lastRequest, server.lastRequest.contains("getPayWay?op=0"));
		assertTrue(ShadowLog.getLogsForTag("GameInterface").get(0).msg.startsWith("doBilling 001"));

		game("46001");
		assertEquals(Arrays.asList("buyComplete COM_LOL_4_2 1", "closeShieldLayer"),
				buy("COM_LOL_4_2", 3));
		assertTrue(server.lastRequest.contains("op=2"));
		// The payment log names the carrier, the item and its price; COM_LOL_4_2 is recorded at
		// 4.0 RMB.
		assertEquals("setPayment liantong 45钻石 4.0 RMB", reyun());

		// For "46003" the game first asks the gift switch inside a shield layer; ctcc 1 becomes
		// gameConfig.PaySdkUIForCP before the order completes.
		server.answer("/stickman/api/v1/giftSwitch/StickGame", "{\"ctcc\":1}");
		DiabloLOL telecom = game("46003");
		assertEquals(Arrays.asList("showShieldLayer ", "closeShieldLayer",
				"buyComplete COM_LOL_GIFT_NEW 1", "closeShieldLayer"), buy("COM_LOL_GIFT_NEW", 3));
		assertEquals(1, telecom.gameManager.gameConfig.PaySdkUIForCP);
		assertEquals("setPayment dianxin 新手礼包 10.0 RMB", reyun());
		// the next order is taken, and the switch is asked once
		assertEquals("buyComplete COM_LOL_2_1 1", buy("COM_LOL_2_1", 3).get(0));
	}

	@Test
	public void bigPricesMissingSimsAndThePayWayChooseXiaomi() {
		setPaid(true);
		game("46000");
		assertEquals(Arrays.asList("buyComplete COM_LOL_98_1 2", "closeShieldLayer"),
				buy("COM_LOL_98_1", 3));
		assertEquals("setPayment yidong 140万铜币 98.0 RMB", reyun());
		// purchasepay picks the way itself
		assertEquals("buyComplete COM_LOL_2_2 2", buy("COM_LOL_2_2", 2).get(0));
		// purchasepay with way 1 keeps route 1 even for the 98-yuan key, so an explicit way
		// overrides the price rule.
		assertEquals("buyComplete COM_LOL_98_1 1", buy("COM_LOL_98_1", 1).get(0));

		// Pay way 2 from the server sends even a 2-yuan order to route 2.
		server.answer("/stickman/api/v1/pay/getPayWay", "{\"payway\":2}");
		assertEquals("buyComplete COM_LOL_2_2 2", buy("COM_LOL_2_2", 3).get(0));

		// Clearing lastRequest shows that with no SIM the order goes to route 2 without asking the
		// server.
		server.lastRequest = null;
		shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("buyComplete COM_LOL_2_2 2", buy("COM_LOL_2_2", 3).get(0));
		assertNull(server.lastRequest);
	}

	@Test
	public void unpaidOrdersCloseTheShieldAndFreeTheNextOrder() {
		// setPaid is left false, so every stubbed SDK reports the payment as failed.
		game("46000");
		// An unpaid order only closes the shield; no buyComplete reaches the game.
		assertEquals(Arrays.asList("closeShieldLayer"), buy("COM_LOL_2_2", 3));
		game("46001");
		assertEquals(Arrays.asList("closeShieldLayer"), buy("COM_LOL_2_2", 3));
		server.answer("/stickman/api/v1/giftSwitch/", "{\"ctcc\":0}");
		DiabloLOL telecom = game("46003");
		// The carrier-1 order shows and closes the gift-switch shield, then closes the shield
		// again for the failed payment.
		assertEquals(Arrays.asList("showShieldLayer ", "closeShieldLayer", "closeShieldLayer"),
				buy("COM_LOL_2_2", 3));
		assertEquals(0, telecom.gameManager.gameConfig.PaySdkUIForCP);

		// An unpaid route-2 order tells the game nothing, shows the cancel code as a toast and
		// writes no payment log.
		assertEquals(Arrays.asList(), buy("COM_LOL_2_2", 2));
		assertEquals("支付取消-18006", ShadowToast.getTextOfLatestToast());
		assertNull(reyun());

		// Once paid, route 2 completes, so the failed order did not hold up the next one.
		setPaid(true);
		assertEquals("buyComplete COM_LOL_2_2 2", buy("COM_LOL_2_2", 2).get(0));
	}

	@Test
	public void unknownKeysAndOrdersWhileOnePendsAreIgnored() {
		setPaid(true);
		game("46000");
		// An unknown key produces no calls and never reaches the GameInterface billing.
		assertEquals(Arrays.asList(), buy("COM_LOL_NOTHING", 3));
		assertTrue(ShadowLog.getLogsForTag("GameInterface").isEmpty());

		// This order is placed without running the main looper; buying COM_LOL_4_2 right after
		// still yields only COM_LOL_2_2's completion, so the second order is dropped while the
		// first pends.
		BLHelper.purchase("COM_LOL_2_2");
		assertEquals(Arrays.asList("buyComplete COM_LOL_2_2 1", "closeShieldLayer"),
				buy("COM_LOL_4_2", 3));
	}

	@Test
	public void monthlyContractAnswersTheGame() {
		game("46001");
		setPaid(true);
		// idle lets the first answer arrive before the stubs switch to unpaid, so each contract
		// call reports its own outcome, true then false.
		BLHelper.purchaseMonthlyContract(1);
		shadowOf(Looper.getMainLooper()).idle();
		setPaid(false);
		BLHelper.purchaseMonthlyContract(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("onMonthlyContractPurchased true",
				"onMonthlyContractPurchased false"), told());
	}

	/**
	 * Records the order number handed to payThird instead of paying, so the test can read it.
	 */
	static class OrderedGame extends DiabloLOL {
		String orderNum;

		@Override
		public void payThird(String strorderNum) {
			orderNum = strorderNum;
		}
	}

	@Test
	public void serverSwitchesAndOrderNumbers() {
		Context app = RuntimeEnvironment.getApplication();
		OrderedGame game = Robolectric.buildActivity(OrderedGame.class).setup().get();
		server.answer("/stickman/api/v1/giftSwitch/StickGame", "{\"ctcc\":3}")
				.answer("/stickman/api/v1/benzhen/", "{\"benzhen\":1}")
				.answer("/stickman/api/v1/pay/StickGame", "{\"orderId\":\"A100\"}");
		// For "ctcc" the server's 3 is returned, while another name gives 1.
		assertEquals(3, BLHelper.getOpenCTCC("ctcc", app, false));
		assertEquals(1, BLHelper.getOpenCTCC("other", app, false));
		assertEquals(1, BLHelper.getOpenBOL());
		// The order request carries amount=600, and the returned orderId reaches payThird inside
		// one shield layer.
		BLHelper.getStrOrderNum(600);
		assertEquals("A100", game.orderNum);
		assertTrue(server.lastRequest.contains("amount=600"));
		assertEquals(Arrays.asList("showShieldLayer ", "closeShieldLayer"), told());

		// A 500 status on every /stickman/api/v1/ path makes getOpenCTCC give 1, getOpenBOL give
		// 0, and the order request show a network toast.
		server.answer("/stickman/api/v1/", 500, new byte[0]);
		assertEquals(1, BLHelper.getOpenCTCC("ctcc", app, false));
		assertEquals(0, BLHelper.getOpenBOL());
		BLHelper.getStrOrderNum(600);
		assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());

		// each failure closes the shield it showed
		server.answer("/", "oops");
		ShadowLog.clear();
		BLHelper.getOpenCTCC("ctcc", app, true);
		BLHelper.getStrOrderNum(600);
		BLHelper.getTrainWifi();
		shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// With the SIM absent, getOpenCTCC returns 2.
		assertEquals(2, BLHelper.getOpenCTCC("ctcc", app, true));
		assertEquals(String.join(",", Collections.nCopies(4, "showShieldLayer ,closeShieldLayer")),
				String.join(",", told()));
	}

	@Test
	public void trainWifiPaysBySmsOnStatusZeroAndShowsTheOtherStatuses() {
		setPaid(true);
		game("46000");
		// Status "0" from the train-wifi service completes the pending COM_LOL_2_2 order on route
		// 1.
		server.answer("/rw/service/accesswan.html", "{\"status\":\"0\"}");
		BLHelper.purchase("COM_LOL_2_2");
		BLHelper.getTrainWifi();
		assertEquals(Arrays.asList("showShieldLayer ", "closeShieldLayer",
				"buyComplete COM_LOL_2_2 1", "closeShieldLayer"), told());
		// The service is called with a form POST whose body begins with requestapp=.
		assertTrue(server.lastRequest.startsWith("POST /rw/service/accesswan.html requestapp="));

		// Each other status maps to the toast text paired with it, the third with its leading
		// space as shown.
		String[][] statuses = { { "138000", "客户端参数问题" }, { "138100", "客户端参数类型问题" },
				{ "138101", " 客户端参数有空值" }, { "200000", "服务器问题" } };
		for (String[] status : statuses) {
			server.answer("/rw/", "{\"status\":\"" + status[0] + "\"}");
			BLHelper.getTrainWifi();
			assertEquals(status[1], ShadowToast.getTextOfLatestToast());
		}
		// None of these statuses completes the order on route 2.
		assertFalse(told().contains("buyComplete COM_LOL_2_2 2"));
	}
}
