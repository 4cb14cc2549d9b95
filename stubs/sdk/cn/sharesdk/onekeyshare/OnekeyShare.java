// Stand-in for ShareSDK's OnekeyShare (the share panel), which can't be had here: no platform is behind it,
// so show() answers onCancel, unless a test made the share complete (setTestResult). What was shown is kept in shown.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;
import android.os.Handler;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	/** The share parameters of the last show(), for tests to read. */
	public static HashMap<String, Object> shown;

	private static String testPlatform;

	/** Test hook: show() answers onComplete on this platform (e.g. Wechat.NAME); null = onCancel again. */
	public static void setTestResult(String platform) {
		testPlatform = platform;
	}

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
		// Only recorded here; the real panel then signs in through a web page instead of the
		// platform app's single sign-on.
		params.put("disableSSO", true);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		shown = params;
		final String platform = testPlatform;
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (platform == null) {
					callback.onCancel(null, Platform.ACTION_SHARE);
				} else {
					callback.onComplete(ShareSDK.getPlatform(platform), Platform.ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}
}
