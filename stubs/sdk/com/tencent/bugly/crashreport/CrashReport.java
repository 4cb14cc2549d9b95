// Stand-in for the Tencent Bugly crash report client, which can't be had here: no report server is behind it.
// It records what initCrashReport was given, nothing more.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	public static String appId;
	public static boolean debug;

	public static void initCrashReport(Context context, String id, boolean isDebug) {
		appId = id;
		debug = isDebug;
	}
}
