/*
 * Static bridge between the game's native layer and Android. The native methods are the calls into
 * the game engine. The static Java methods give the game device data, package metadata, payment,
 * ad, share, Bluetooth and server-switch services. Most methods dereference sContext, which only
 * init sets, so init must run first. Many methods only post a Message with a DiabloLOL HANDLER_
 * code through sContext.sendMessage. The HTTP helpers build a URL from SIM and device data,
 * usually sign it with addHeader, read the body with retrieveInputStream and parse JSON, all
 * blocking on the calling thread.
 */
package com.JalroNex.Common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.JalroNex.DiabloLOL.DiabloLOL;
import com.JalroNex.DiabloLOL.HttpRequest;
import com.JalroNex.DiabloLOL.WebActivity;
import com.example.bluetoothdemo.activity.DiviceListActivity;
import com.example.bluetoothdemo.common.Bluetooth;
import com.example.bluetoothdemo.common.RequestResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class BLHelper {

	public static final int PAY_INDUANXIN = 1; // 短信支付
	public static final int PAY_INTHIRDWAY = 2; // 第三方
	private final static int PAY_DUANXIN_LIMIT = 3000; // 单笔支付短信最大的限额
	
	/**
	 * Pay type of the latest order request: purchase resets it to 3, and purchasepay stores
	 * whatever type the caller passes.
	 */
	public static int IPAYTAYPE = 3;

	/**
	 * Set only by init and null before it, so any method that dereferences it without a null check
	 * throws NullPointerException if called earlier.
	 */
	private static DiabloLOL sContext;

	/**
	 * Holds the text from the latest copyCode call; it is the only channel for that text, since
	 * the posted message carries just its what code.
	 */
	public static String copyString = "";

	/**
	 * Convenience overload that shows the shield layer with an empty message.
	 */
	public static void showShieldLayer() {
		showShieldLayer("");
	}
	/**
	 * These are declared native, so their bodies are bound through JNI, and a call before the
	 * implementing library is loaded throws UnsatisfiedLinkError.
	 */
	public static native void showShieldLayer(String msg);
	public static native void closeShieldLayer();
	public static native void sendReward();
	public static native void webout();
	public static native void exitGame();
	public static native void buyComplete(String strID, int iPayType);
	public static native void connectSuccess();
	public static native void savePicture();
	public static native void toastMsg(String msg);
	public static native void receiveData(String data);
	public static native void buyFailed();
	public static native void buySucess(int iPay);
	public static native void onMonthlyContractPurchased(boolean success);
	public static native void setSoundEffectStatue(boolean value);

	/**
	 * Only the activity is kept; the servicehandler argument is ignored.
	 */
	public static void init(Handler servicehandler, DiabloLOL context) {
		sContext = context;
	}

	/**
	 * A tag's position here is the arg1 that showInterAD sends, for example "fail" gives 1 and
	 * "win" gives 4.
	 */
	private static String[] adTags = { "pause", "fail", "buycancle", "exit",
			"win" };

	/**
	 * Looks up versionName for this package and falls back to "1.0" when it is unset. Any
	 * exception, including a NullPointerException when init has not run, is logged and turns the
	 * result into "".
	 */
	public static String getVersion() {
		try {
			PackageManager manager = sContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(sContext.getPackageName(),
					0);
			String version = info.versionName;
			if (version == null) {
				version = "1.0";
			}
			return version;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return "";
	}

	/**
	 * Same lookup through the given context, so it works without init.
	 */
	public static String getVersion(Context con) {
		try {
			PackageManager manager = con.getPackageManager();
			PackageInfo info = manager.getPackageInfo(con.getPackageName(), 0);
			String version = info.versionName;
			if (version == null) {
				version = "1.0";
			}
			return version;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return "";
	}

	public static String ConvertStringFromUTF8ToURL(String str) {
		// Spaces become '+' and reserved characters become %XX escapes, for example "a b&c" gives
		// "a+b%26c".
		return URLEncoder.encode(str);// encode is the UTF8 format;
	}

	/** 复制码 n **/
	public static void copyCode(String str) {

		// The handler is told to copy, and the string itself is published through copyString.
		Message msg = new Message();
		msg.what = DiabloLOL.HANDLER_COPY_CODE;
		sContext.sendMessage(msg);

		copyString = str;
	}

	/**
	 * 检查是否插入sim卡
	 */
	public static boolean isHaveSim() {

		// Any state other than SIM_STATE_ABSENT counts as a SIM, including unknown, PIN-locked and
		// not-ready states.
		TelephonyManager telManager = (TelephonyManager) sContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
	}

	// get EMChannel
	public static String getEmChannel() {
		// Returns null when sContext is null, the package lookup fails, there is no metadata
		// bundle, or the "EMChannel" key is missing.
		String resData = null;

		if (sContext == null || TextUtils.isEmpty("EMChannel")) {
			return resData;
		}

		try {
			PackageManager packageManager = sContext.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(sContext.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resData = applicationInfo.metaData
								.getString("EMChannel");
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resData;
	}

	// get UMChannel
	public static String getUMChannel() {
		// Same lookup as getEmChannel, but for the "UMENG_CHANNEL" metadata key.
		String resData = null;

		if (sContext == null || TextUtils.isEmpty("UMENG_CHANNEL")) {
			return resData;
		}

		try {
			PackageManager packageManager = sContext.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(sContext.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resData = applicationInfo.metaData
								.getString("UMENG_CHANNEL");
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resData;
	}

	/**
	 * Context-based variant with no null check on con. It is used by addHeader, so the channel
	 * header can be filled in without relying on sContext.
	 */
	public static String getEmChannel(Context con) {
		String resData = null;
		try {
			PackageManager packageManager = con.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(con.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resData = applicationInfo.metaData
								.getString("EMChannel");
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resData;
	}

	public static String getVersionRelease() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 支付
	 * 
	 * @param str
	 *            支付key
	 */
	public static void purchase(String str) {
		// Logs the key, forces pay type 3, and then hands the key to sContext.order.
		System.out.println("支付key:" + str);
		BLHelper.IPAYTAYPE = 3;
		sContext.order(str);
	}

	/**
	 * 按指定方式支付
	 */
	public static void purchasepay(String str, int iPayType) {
		// Records the requested pay type before ordering, so the type is already in place when the
		// order runs.
		BLHelper.IPAYTAYPE = iPayType;
		sContext.order(str);
		return;
	}

	public static void purchaseComplete(String strID, int iPayType) {
		// Forwards Java-side payment results to the native engine.
		BLHelper.buyComplete(strID, iPayType);
	}

	public static void purchaseSucess(int iPay) {
		BLHelper.buySucess(iPay);
	}

	public static void savePic() {
		BLHelper.savePicture();
	}

	/**
	 * Falls back to the literal "StickGame" when the telephony device ID is null. The result is
	 * therefore never null and can be concatenated into URLs and headers.
	 */
	public static String getDeviceID() {
		TelephonyManager tm = (TelephonyManager) sContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null) {
			imei = "StickGame";
		}
		Log.e("######deviceID#####", imei);
		return imei;
	}

	public static String getDeviceID(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null) {
			imei = "StickGame";
		}
		Log.e("######deviceID#####", imei);
		return imei;
	}

	/**
	 * Returns the Wi-Fi MAC address as reported. When it is null, the failure is logged and null
	 * is still returned, and addHeader passes that value on as the pid header.
	 */
	public static String getMacID() {
		WifiManager wifi = (WifiManager) sContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String str = info.getMacAddress();
		if (str == null) {
			Log.e("获取android mac地址失败", "0000000");
		}
		Log.e("获取android mac地址 " + str, "00000000");
		return str;
	}

	/**
	 * Scans running process names for an exact, case-sensitive match with any listed tool name.
	 * The list holds both spellings of sbstools because equals does not ignore case. The flag and
	 * break stop both loops at the first match, and the result is false when nothing matches.
	 */
	public static boolean getIsCrack() {
		ActivityManager mActivityManager = (ActivityManager) sContext
				.getSystemService(sContext.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager
				.getRunningAppProcesses();
		List<String> szCrack = new ArrayList<String>();
		szCrack.add("GameKiller");
		szCrack.add("GamePlayer");
		szCrack.add("GameMaster");
		szCrack.add("sbstools");
		szCrack.add("SBSTools");
		szCrack.add("iapfree");
		szCrack.add("iGameGuardian");
		boolean isCrack = false;
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
			String processName = appProcessInfo.processName;
			for (String strCrack : szCrack) {
				if (strCrack.equals(processName)) {
					isCrack = true;
					break;
				}
			}
			if (isCrack) {
				break;
			}
		}
		return isCrack;
	}

	public static void backButtonPrompt() {
		Message msg = new Message();
		msg.what = DiabloLOL.HANDLER_SHOW_BACKPROMPT_DIALOG;
		sContext.sendMessage(msg);
	}

	public static void showNYLargeBanner(int iFage) {
	}

	public static void showNYTopBanner(String tag) {
	}
	
	public static void reYunExit(){
		Message msg = new Message();
		msg.what = DiabloLOL.HANDLER_REYUN_EXIT;
		sContext.sendMessage(msg);
	}

	public static void showInterAD(String tag) {
		Log.w("ad", "----- showInterAD --" + tag);

		// An unknown tag leaves index 0, so it is sent as if it were "pause".
		int index = 0;
		for (int i = 0; i < adTags.length; i++) {
			if (adTags[i].equals(tag)) {
				index = i;
				break;
			}
		}
		Message msg = new Message();
		msg.what = DiabloLOL.HANDLER_SHOW_INTER_AD;
		msg.arg1 = index;
		sContext.sendMessage(msg);
	}

	public static void showBanner(String tag) {
		// The tag argument is not used; only the show code is posted.
		Message msg = new Message();
		msg.what = DiabloLOL.HANDLER_SHOWBANNER;
		sContext.sendMessage(msg);
	}

	public static void hideBanner() {
		Message msg = new Message();
		msg.what = DiabloLOL.HANDLER_HIDEBANNER;
		sContext.sendMessage(msg);
	}

	public static void closeInterAD() {
	}

	public static String getAppKey() {
		// Reads the "appKey" metadata string, and returns null if the package lookup throws
		// NameNotFoundException.
		String appKey = null;
		try {
			System.out.println("call AppKey");
			ApplicationInfo appInfo = sContext.getPackageManager()
					.getApplicationInfo(sContext.getPackageName(),
							PackageManager.GET_META_DATA);
			appKey = appInfo.metaData.getString("appKey");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appKey;
	}

	public static void openHuaWeiShop(String str) {
		// Opens the given URL in the in-app WebActivity with an empty "data" extra.
		Intent intent = new Intent(sContext, WebActivity.class);
		intent.putExtra("url", str);
		intent.putExtra("data", "");
		sContext.startActivity(intent);


	}

	public static void openUrlFanKui(int iTop) {
		// The feedback URL carries the device ID, app key and EM channel. A null value is
		// concatenated as the text "null", and the iTop argument is not read.
		String uuId = getDeviceID();
		String appKey = getAppKey();
		getVersion();
		TelephonyManager tm = (TelephonyManager) sContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		String ch = getEmChannel();
		sContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		String resolution = metrics.widthPixels + "x" + metrics.heightPixels;
		String strSimOperator = tm.getSimOperator(); // MCC+MNC
		if (strSimOperator.equals("") || strSimOperator != null) {
			;
		}
		String responseUrl = "http://res.game.example/stickmanb/app/customer.html?uid="
				+ uuId + "&appkey=" + appKey + "&ch=" + ch;

		Intent intent = new Intent(sContext, WebActivity.class);

		intent.putExtra("url", responseUrl);
		intent.putExtra("data", "");

		sContext.startActivity(intent);
	}

	public static void openUrlHuoJiang() {
		// Builds the reward-list URL from device ID, app key, version name and EM channel, then
		// opens it in WebActivity.
		String uuId = getDeviceID();
		String appKey = getAppKey();
		String versionCode = getVersion();
		String emchanel=getEmChannel();
		TelephonyManager tm = (TelephonyManager) sContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		sContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		String resolution = metrics.widthPixels + "x" + metrics.heightPixels;
		String strSimOperator = tm.getSimOperator(); // MCC+MNC
		if (strSimOperator.equals("") || strSimOperator != null) {
			;
		}
		String responseUrl = "http://203.0.113.10:80/stickman/api/web/rewardList?did="
				+ uuId + "&appkey=" + appKey + "&ver=" + versionCode + "&ch="+emchanel;

		Intent intent = new Intent(sContext, WebActivity.class);

		intent.putExtra("url", responseUrl);
		intent.putExtra("data", "");

		sContext.startActivity(intent);
	}

	public static void opensumbiturl(final byte[] url) {

		// The URL bytes are decoded as UTF-8 and an ACTION_VIEW intent is fired on the UI thread
		// of DiabloLOL.instance, so this may be called from the game thread.
		DiabloLOL.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String murl = null;
				try {
					murl = new String(url, "UTF-8");
				} catch (Exception e) {
				}
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(murl);
				intent.setData(content_url);
				DiabloLOL.instance.startActivity(intent);
			}

		});
	}

	public static void onBluetoothHost() {
		Bluetooth.getInstance().mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The adapter is enabled before the server is opened, both on the Bluetooth
				// activity's UI thread.
				Bluetooth.getInstance().mBtAdapter.enable();
				Bluetooth.getInstance().openServer();
			}

		});
	}

	public static void onBluetoothClient() {

		Bluetooth.getInstance().mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bluetooth.getInstance().mBtAdapter.enable();
				Activity mActivity = Bluetooth.getInstance().mActivity;
				Intent serverIntent = new Intent(mActivity,
						DiviceListActivity.class);
				// After enabling the adapter, the device picker is started for a result, which
				// comes back to that activity with request code REQUEST_MAIN.
				Bluetooth.getInstance().mActivity.startActivityForResult(
						serverIntent, RequestResult.REQUEST_MAIN);
			}

		});
	}

	public static void sendData(String str) {
		// Sends on the caller's thread; unlike the connect and close calls, there is no hop to the
		// UI thread.
		Bluetooth.getInstance().sendMessage(str);
	}

	public static void onBluetoothDisconnect() {
		Bluetooth.getInstance().mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Closing the connection is posted to the Bluetooth activity's UI thread.
				Bluetooth.getInstance().close();
			}

		});
	}


	public static String getAPPSecretString() {
		// Returns the MD5 hex of the first signing certificate, which is 32 lowercase hex
		// characters, or "" when the package lookup fails. addHeader sends this value both as a
		// header and inside the signature.
		String pkgname = sContext.getPackageName();
		PackageInfo mPackageInfo = null;
		String backString = "";
		try {
			mPackageInfo = sContext.getPackageManager().getPackageInfo(pkgname,
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = mPackageInfo.signatures;
			byte[] arrayOfByte = mPackageInfo.signatures[0].toByteArray();
			final String str = BLHelper.digest(arrayOfByte);
			backString = str;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return backString;
	}

	/**
	 * Maps a 4-bit value 0–15 to its lowercase hex character.
	 */
	private final static char hexDigits[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * MD5 gives 16 bytes, which become 32 chars, high nibble first. The & 0xf is needed because
	 * the byte is sign-extended: 0xA3 is -93, and -93 >>> 4 is 0x0FFFFFFA, which masks to 10, or
	 * 'a', while the low nibble gives '3'. The method returns null if anything throws.
	 */
	public static final String digest(byte[] strTemp) {
		char str[] = null;
		String s = null;
		try {
			byte[] bytes = strTemp;
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(bytes);
			byte[] md = mdTemp.digest();
			int j = md.length;
			str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);

		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Same hex encoding as digest, but over message.getBytes() in the platform default charset. A
	 * null message throws inside the try block, so the result is null.
	 */
	public static String getMD5(String message) {
		char str[] = null;
		String s = null;
		try {
			byte[] strTemp = message.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);

		} catch (Exception e) {
		}
		return s;
	}
	public static int CheckNetWork() {
		// Returns 1 when an active network reports itself available, and 0 when there is no active
		// network or it is unavailable.
		ConnectivityManager connectivityManager = (ConnectivityManager) sContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
			return 0;
		} else {
			return 1;
		}
	}

	public static int GetUniCom() {
		// Reads the flag from the static DiabloLOL.instance rather than sContext.
		return DiabloLOL.instance.iFromPay;
	}

	public static boolean isHaveSpecialCharacters(String chstr) {
		// Returns true only when find locates no character outside digits, ASCII letters and
		// U+4E00–U+9FA5, so an empty string returns true and "ab_1" returns false.
		String regEx = "[^0-9a-zA-Z\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(chstr);

		return !m.find();
	}
	public static void doShare() {
		Message msg = new Message();
		msg.what = DiabloLOL.HANDLER_SHOWSHARE;
		sContext.sendMessage(msg);
	}
	
	public static void doExchangePay() {
	}

	public static int getPayWay(int cast) {
		// Starts from pay way 1, which is also the result when checkMyPayable throws
		// JSONException. A 1 is switched to 2 only when cast is strictly above the limit: 5000
		// gives 2, while 3000 stays 1.
		int payway = 1;

		try {
			payway = checkMyPayable();
			if (1 == payway) {
				if (cast > PAY_DUANXIN_LIMIT) { // 如果大于短信限额
					payway = 2;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payway;
	}

	/**
	 *  检测卡的情况
	 */
	public static int checkMyPayable() throws JSONException {
		// Maps the SIM operator code to op: the first two codes give 2, the third gives 1, and any
		// other gives 0. A SIM that is not ready returns 2 without any request. Otherwise a GET
		// with op and the ICCID is sent without addHeader. A non-200 reply or a swallowed network
		// exception returns 1. A body is parsed for "payway"; a JSONException propagates to the
		// caller, and a non-numeric value throws NumberFormatException.
		int ret = 1;
		TelephonyManager tm = (TelephonyManager) sContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		String sOperator = tm.getSimOperator();
		int iRet = 0;
		if ((sOperator != null && sOperator.trim().equals("46001"))
				|| sOperator.trim().equals("50501")) {// 联通
			iRet = 2;
		} else if (sOperator != null && sOperator.trim().equals("46003")) {
			iRet = 1;
		} else {
			iRet = 0;
		}

		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			ret = 2;
		} else {
			String ICCID = tm.getSimSerialNumber();

			String result = null;
			String url = "";

			url = "http://api.game.example/stickman/api/v1/pay/getPayWay?op="
					+ iRet + "&id=" + ICCID;

			HttpGet getMethod = new HttpGet(url);

			try {
				DefaultHttpClient client = new DefaultHttpClient(
						new BasicHttpParams());
				HttpResponse httpResponse = client.execute(getMethod);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = httpResponse.getEntity();
					result = retrieveInputStream(entity);
				} else {
					ret = 1;
				}
			} catch (Exception e) {

			} finally {
				// The request is aborted in finally so the connection is released on every path,
				// including after a successful read.
				getMethod.abort();
			}

			// 解析错误交给调用者处理
			if (result != null) {
				JSONObject mJsonObject = new JSONObject(result);
				String strpayway = String.valueOf(mJsonObject
						.getString("payway"));

				ret = Integer.parseInt(strpayway);
			}
		}

		return ret;
	}

	
	private static String retrieveInputStream(HttpEntity httpEntity) {
		// The buffer is sized from Content-Length, with 10000 used when it is unknown (-1). Each
		// read asks for at most length-1 chars, and reading stops at end of stream. I/O errors are
		// swallowed, so the caller gets whatever text was read before the failure.
		int length = (int) httpEntity.getContentLength();
		if (length < 0)
			length = 10000;
		StringBuffer stringBuffer = new StringBuffer(length);
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					httpEntity.getContent(), "UTF-8");
			char buffer[] = new char[length];
			int count;
			while ((count = inputStreamReader.read(buffer, 0, length - 1)) > 0) {
				stringBuffer.append(buffer, 0, count);
			}
		} catch (IllegalStateException e) {
		
		} catch (IOException e) {
			
		}
		return stringBuffer.toString();
	}

	private static void getTrainState() throws JSONException {

		// The shield stays up if parsing throws before closeShieldLayer; getTrainWifi closes it in
		// that case.
		showShieldLayer();

		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("ip", "203.0.113.12");
		mJsonObject.put("pass", "1");

		String url = "http://ria.trainwifi.example:8888/rw/service/accesswan.html";
		String param = "requestapp={'ip':'203.0.113.12','pass':'1'}";

		String result = null;

		// Posts a fixed parameter string, takes "status" from the JSON reply and passes it as text
		// to sContext.payTrain.
		result = HttpRequest.sendPost(url, param);

		JSONObject trainJson;
		trainJson = new JSONObject(result);
		String strpayState = String.valueOf(trainJson.getString("status"));

		closeShieldLayer();
		sContext.payTrain(strpayState);
	}
	
	
	
	/**
	 *  从服务器读取开关 paramKey 的值
	 */
	public static int getOpenCTCC(String paramKey, Context context, boolean showShield){
		
		// Returns 2 when the SIM is not ready. It returns 1 on a non-200 reply, any exception, or
		// a reply without paramKey. Otherwise it returns the integer the server sends under
		// paramKey. The shield layer wraps the whole call only when showShield is true.
		if(showShield){
			showShieldLayer();
		}
		
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		String sOperator = tm.getSimOperator();
		int ret = 0;
		int iRet = 0;
		if ((sOperator != null && sOperator.trim().equals("46001"))
				|| sOperator.trim().equals("50501")) {// 联通
			iRet = 2;
		} else if (sOperator != null && sOperator.trim().equals("46003")) {
			iRet = 1;
		} else {
			iRet = 0;
		}
		
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			ret = 2;
		} else {
			
			String ICCID = tm.getSimSerialNumber();

			String result = null;
			String url = "";
			url = "http://api.game.example/stickman/api/v1/giftSwitch/"
					+ getDeviceID(context) + "?smhchTime=0" + "&op=" + iRet + "&id=" + ICCID;
			
			Log.i("CMCC_OPEN", "url: " + url);
			
			ret = 1;
			HttpGet getMethod = new HttpGet(url);

			// Signing headers are added before execute. Failures while building them are caught
			// inside addHeader, so they never block the request.
			addHeader(getMethod, context);
			try {
				DefaultHttpClient client = new DefaultHttpClient(
						new BasicHttpParams());
				HttpResponse httpResponse = client.execute(getMethod);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					
					HttpEntity entity = httpResponse.getEntity();
					result = retrieveInputStream(entity);

					Log.i("getOpenCTCC", result);
					
					JSONObject mJsonObject = new JSONObject(result);
					if (mJsonObject.has(paramKey)) {
						ret = Integer.valueOf(mJsonObject.getInt(paramKey));
					}

				} else {
					ret = 1;
				}
				
			} catch (JSONException ex) {
				ex.printStackTrace();
				ret = 1;
			} catch (Exception e) {
				e.printStackTrace();
				ret = 1;
			} finally {
				getMethod.abort();
			}
		}

		if(showShield){
			closeShieldLayer();
		}
		return ret;
	}
	

	/**
	 * Reads the SIM serial number through sContext and logs it before returning it.
	 */
	private static String getICCID() {
		TelephonyManager tm = (TelephonyManager) sContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		String ICCID = tm.getSimSerialNumber();
		Log.e("ICCID==", "ICCID==" + ICCID);
		return ICCID;
	}

	private static void getOrderNumber(int iPayNum) throws JSONException {

		// Shows the shield layer, then requests an order ID for iPayNum from a path that includes
		// the device ID. On success, "orderId" goes to sContext.payThird, the elapsed time is
		// printed and the shield is closed. On a non-200 reply or any exception, including a JSON
		// parse failure, the method shows a toast, calls resetPayIndex and closes the shield.
		showShieldLayer();

		long startTime = System.currentTimeMillis(); // 获取开始时间

		String url = "";

		url = "http://api.game.example/stickman/api/v1/pay/"
				+ getDeviceID() + "?amount=" + iPayNum;

		String strorderNum = "";
		String result = null;

		HttpGet getMethod = new HttpGet(url);

		addHeader(getMethod, sContext);
		try {
			DefaultHttpClient client = new DefaultHttpClient(
					new BasicHttpParams());
			HttpResponse httpResponse = client.execute(getMethod);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				result = retrieveInputStream(entity);

				JSONObject mJsonObject = new JSONObject(result);
				strorderNum = String.valueOf(mJsonObject.getString("orderId"));

				sContext.payThird(strorderNum);

				long endTime = System.currentTimeMillis(); // 获取结束时间
				System.out.println("网络请求时间:" + (endTime - startTime)); // 输出程序运行时间

				closeShieldLayer();

			} else {
				Toast.makeText(sContext, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
				sContext.resetPayIndex();
				closeShieldLayer();
			}
		} catch (Exception e) {
			sContext.resetPayIndex();
			closeShieldLayer();
			Toast.makeText(sContext, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
		} finally {
			getMethod.abort();
		}
		return;
	}

	/**
	 * 获取第三方订单号
	 */
	public static void getStrOrderNum(int iPayNum) {

		try {
			// Because getOrderNumber catches every Exception itself, this handler only matters if
			// that changes.
			getOrderNumber(iPayNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	

	public static void getTrainWifi() {
		try {
			// On a JSON failure the shield opened by getTrainState is closed here, since
			// getTrainState skips its own close when parsing throws.
			getTrainState();
		} catch (JSONException e) {
			e.printStackTrace();
			closeShieldLayer();
		}
	}
	

	private static void addHeader(HttpGet get, Context context) {
		try {
			try {
				// Every value is computed before the first header is added, so an exception while
				// gathering them leaves the request with no headers at all. The signature is the
				// MD5 of "1.0", the certificate hash, the millisecond time, "SNSH" and a fixed
				// salt literal, joined in that order. The same millisecond time is sent as
				// X-Em-Seed, for example 1000 in both the seed and the signed text.
				Calendar now = Calendar.getInstance();
				long ltime = now.getTimeInMillis();
				String sSecret = getAPPSecretString();

				String szhengshu = String.format("%s", sSecret);
				String sVersion = String.format("%s", "1.0");
				String sMethod = String.format("%s", "SNSH");
				String seed = String.format(String.format("%s", "" + ltime));

				String qianming = String.format("%s%s%s%s%s", "1.0",
						sSecret, String.format("%s", "" + ltime), "SNSH",
						"SIGN_SALT_PLACEHOLDER");
				String sSignature = String.format("%s", getMD5(qianming));

				String sUID = getDeviceID(context);
				String sPID = getMacID();
				String sAppKey = getAppKey();
				String channel = getEmChannel(context);
				String version = getVersion(context);

				get.addHeader("uid", sUID);
				get.addHeader("pid", sPID);
				get.addHeader("appkey", sAppKey);
				get.addHeader("X-Em-Apk-Certifiction", szhengshu);

				get.addHeader("X-Em-Api-Version", sVersion);
				get.addHeader("X-Em-Sign-Method", sMethod);
				get.addHeader("X-Em-Seed", seed);
				get.addHeader("X-Em-Signature", sSignature);
				get.addHeader("channel", channel);
				get.addHeader("version",version);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
		}
	}

	public static String testLogin() {
		// Returns a fixed literal whatever the device or user.
		return "test_login_user_0123_T";
	}
	
	public static Object getJavaActivity()
	{
		// Hands the stored activity to callers as a plain Object; it is null before init.
		return sContext;
	}
	
	public static void purchaseMonthlyContract(int command) {
		// The command is sent to the handler as arg1.
		Message msg = new Message();
		msg.what = DiabloLOL.HANDLER_MONTHCONTRA;
		msg.arg1 = command;
		sContext.sendMessage(msg);
	}
	
	public static int getOpenBOL(){
		// Unlike getOpenCTCC, this skips the SIM state check and defaults to 0. It returns the
		// integer under "benzhen" from a 200 reply, and 0 for a non-200 reply, a missing key or
		// any exception.
		int open = 0;
		TelephonyManager tm = (TelephonyManager) sContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String ICCID = tm.getSimSerialNumber();
		String url = "http://api.game.example/stickman/api/v1/benzhen/getBenzhenSwitch?iccid=" + ICCID;
		HttpGet getMethod = new HttpGet(url);
		addHeader(getMethod, sContext);
		try {
			DefaultHttpClient client = new DefaultHttpClient(new BasicHttpParams());
			HttpResponse httpResponse = client.execute(getMethod);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {	
				HttpEntity entity = httpResponse.getEntity();
				String result = retrieveInputStream(entity);
				Log.e("getOpenBOL", result);
				JSONObject mJsonObject = new JSONObject(result);
				if (mJsonObject.has("benzhen")) {
					open = Integer.valueOf(mJsonObject.getInt("benzhen"));
				}
			}else {
				open = 0;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			open = 0;
		} catch (Exception e) {
			e.printStackTrace();
			open = 0;
		} finally {
			getMethod.abort();
		}
		Log.e("open ==" , "" + open);
		return open;
	}
}
