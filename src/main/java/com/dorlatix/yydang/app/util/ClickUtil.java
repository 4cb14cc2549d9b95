/*
 * One static timestamp is shared by every caller, so a tap anywhere within 500 ms of the last
 * accepted tap counts as a double click.
 */
package com.dorlatix.yydang.app.util;

/**
 * 防止重复点击
 */
public class ClickUtil {

	private static long lastClickTime;

	/** 距上次点击不足500毫秒时返回true */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		// Rejected taps leave the timestamp alone: after a tap accepted at 1000, calls at 1300 and
		// 1600 return true, then false.
		lastClickTime = time;
		return false;
	}
}
