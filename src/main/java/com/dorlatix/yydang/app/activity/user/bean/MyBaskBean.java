/*
 * One of the user's shared posts: title, body, image address and post time, all as strings.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   我的晒单
 */
public class MyBaskBean {

	private String sd_title;     //标题
	private String sd_content;   //内容
	private String sd_thumbs;    //图片地址
	private String sd_time;      //晒单时间

	public String getSd_title() {
		return sd_title;
	}
	public String getSd_content() {
		return sd_content;
	}
	public String getSd_thumbs() {
		return sd_thumbs;
	}
	public String getSd_time() {
		return sd_time;
	}
}
