// Stand-in for ShareSDK's Platform (a sign-in/share platform such as QQ or WeChat), which can't be had here:
// with no account behind it authorize() answers onCancel, unless a test gave a user (ShareSDK.setTestUser).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		ShareSDK.callbacks.post(new Runnable() {
			@Override
			public void run() {
				Map<String, String> user = ShareSDK.testUsers.get(name);
				if (user == null) {
					listener.onCancel(Platform.this, ACTION_AUTHORIZING);
					return;
				}
				db.values.putAll(user);
				listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>(user));
			}
		});
	}

	public PlatformDb getDb() {
		return db;
	}
}
