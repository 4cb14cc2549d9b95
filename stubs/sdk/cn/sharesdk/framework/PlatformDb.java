// Stand-in for ShareSDK's PlatformDb (the signed-in platform user's data), which can't be had here:
// it holds what authorize() was answered with, under ShareSDK's keys "userID", "nickname", "icon".
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
	final Map<String, String> values = new HashMap<String, String>();

	public String get(String key) {
		return values.get(key);
	}

	public String getUserId() {
		return values.get("userID");
	}

	public String getUserName() {
		return values.get("nickname");
	}

	public String getUserIcon() {
		return values.get("icon");
	}
}
