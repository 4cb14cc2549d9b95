/*
 * Reads the screen size in pixels and converts dp to pixels from the context's display metrics;
 * getPixel only delegates to dip2px.
 */
package com.dorlatix.yydang.app.util;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** dp转px */
	public static int getPixel(Context context, int dp) {
		return dip2px(context, dp);
	}

	/** dp转px */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
		// which gives 23.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
