// Stand-in for the ShareSDK sign-in/share service (cn.sharesdk.framework.ShareSDK), which can't be had here:
// no account or platform app is behind it. Only the members the app calls, plus one test hook.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Handler;

public class ShareSDK {

	/** Answers go back on the main looper, later, as the real SDK calls back after its own UI. */
	static Handler callbacks;

	/** Platform users a test has put behind a platform name; none by default. */
	static final Map<String, Map<String, String>> testUsers = new HashMap<String, Map<String, String>>();

	public static void initSDK(Context context) {
		callbacks = new Handler(context.getMainLooper());
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/**
	 * Test hook: authorize() on this platform answers onComplete with its db filled from db
	 * (keys "userID", "nickname", "icon", and others such as "unionid"); null removes the user again.
	 */
	public static void setTestUser(String platform, Map<String, String> db) {
		if (db == null) {
			testUsers.remove(platform);
		} else {
			testUsers.put(platform, db);
		}
	}
}
