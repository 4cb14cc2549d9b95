/*
 * Three read-only strings for one home-page winner notice; with no setters or constructor, they
 * stay null unless filled reflectively.
 */
package com.dorlatix.yydang.app.bean;

/**
 * 类说明   首页公告字幕：最新获奖
 */
public class MsgBean {

	private String id;        //商品id(揭晓的那一期)
	private String username;  //获奖用户
	private String title;     //商品名称

	public String getId() {
		return id;
	}
	public String getUsername() {
		return username;
	}
	public String getTitle() {
		return title;
	}
}
