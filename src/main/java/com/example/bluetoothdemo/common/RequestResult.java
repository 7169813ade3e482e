/*
 * Request and result codes shared by the device-picking screen and the activity that starts it.
 */
package com.example.bluetoothdemo.common;

/**
 * 选择蓝牙设备的请求码与结果码
 */
public class RequestResult {
	public static final int REQUEST_MAIN = 2;
	public static final int RESULT_SELECTED_DRIVICE = 3;
}
