/*
 * Stand-in for China Telecom's game manager SDK (cn.play.egamemanager): how set-up answers.
 */
package cn.play.egamemanager;

public interface SDKInitCallback {
	void InitSucceed();

	void InitFailed(int code);
}
