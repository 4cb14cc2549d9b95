// Stand-in for the Baidu push service client, which can't be had here: no push server is behind it.
// It records what startWork was given, nothing more.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static boolean started;
	public static int loginType;
	public static String apiKey;

	public static void startWork(Context context, int type, String key) {
		started = true;
		loginType = type;
		apiKey = key;
	}
}
