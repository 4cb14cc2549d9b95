/*
 * Content for sharing a referral: title, text, link, image address and the referral income, all as
 * strings.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   推广分享的内容
 */
public class GeneralizeShareBean {

	private String title;    //标题
	private String content;  //分享文本
	private String url;      //链接
	private String imgurl;   //图片地址
	private String shouyi;   //推广收益

	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getUrl() {
		return url;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getShouyi() {
		return shouyi;
	}
}
