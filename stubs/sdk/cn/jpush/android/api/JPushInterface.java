// Stand-in for the JPush push service client, which can't be had here: no push server is behind it.
// It records what it was given; the device never gets registered, so its registration id stays "".
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static boolean debugMode;
	public static boolean initialised;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialised = true;
	}

	public static String getRegistrationID(Context context) {
		return "";
	}
}
