/*
 * Stand-in for the game's native side (libcocos2dcpp): a Robolectric shadow of BLHelper's native
 * methods. With instrumentedPackages=com.JalroNex the natives are no-ops; this logs each call with
 * its arguments under the tag "Game" (for example "buyComplete COM_LOL_2_2 1"), so a run shows
 * what the game was told.
 */
package host;

import android.util.Log;

import com.JalroNex.Common.BLHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BLHelper.class)
public class ShadowBLHelper {

	public static final String TAG = "Game";

	private static void told(String what) {
		Log.i(TAG, what);
	}

	@Implementation
	protected static void showShieldLayer(String msg) {
		told("showShieldLayer " + msg);
	}

	@Implementation
	protected static void closeShieldLayer() {
		told("closeShieldLayer");
	}

	@Implementation
	protected static void sendReward() {
		told("sendReward");
	}

	@Implementation
	protected static void webout() {
		told("webout");
	}

	@Implementation
	protected static void exitGame() {
		told("exitGame");
	}

	@Implementation
	protected static void buyComplete(String strID, int iPayType) {
		told("buyComplete " + strID + " " + iPayType);
	}

	@Implementation
	protected static void connectSuccess() {
		told("connectSuccess");
	}

	@Implementation
	protected static void savePicture() {
		told("savePicture");
	}

	@Implementation
	protected static void toastMsg(String msg) {
		told("toastMsg " + msg);
	}

	@Implementation
	protected static void receiveData(String data) {
		told("receiveData " + data);
	}

	@Implementation
	protected static void buyFailed() {
		told("buyFailed");
	}

	@Implementation
	protected static void buySucess(int iPay) {
		told("buySucess " + iPay);
	}

	@Implementation
	protected static void onMonthlyContractPurchased(boolean success) {
		told("onMonthlyContractPurchased " + success);
	}

	@Implementation
	protected static void setSoundEffectStatue(boolean value) {
		told("setSoundEffectStatue " + value);
	}
}
