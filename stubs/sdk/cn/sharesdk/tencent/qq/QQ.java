// Stand-in for ShareSDK's QQ platform, which can't be had here: only its name, as ShareSDK.getPlatform takes it.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
