// Stand-in for ShareSDK's WeChat platform, which can't be had here: only its name, as ShareSDK.getPlatform takes it.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
