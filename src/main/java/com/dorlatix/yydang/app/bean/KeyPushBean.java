/*
 * Server-supplied settings for push, the support phone, one-tap group joining and the top-up
 * prompt text. Every field is held as a String, including the two switches, so callers compare
 * text values rather than booleans.
 */
package com.dorlatix.yydang.app.bean;

/**
 * 类说明   推送等相关key与开关（mobile/prompt）
 */
public class KeyPushBean {

	private String bd_pushkey;          //百度推送key
	private String helpline;            //客服电话
	private String chongzhitishi_up;    //0元抢宝点击提示的上面
	private String chongzhitishi_down;  //0元抢宝点击提示的下面
	private String is_qq;               //一键入群开关
	private String qq_groupkey;         //一键入群key
	private String is_push;             //是否开启推送

	public String getBd_pushkey() {
		return bd_pushkey;
	}
	public String getHelpline() {
		return helpline;
	}
	public String getChongzhitishi_up() {
		return chongzhitishi_up;
	}
	public String getChongzhitishi_down() {
		return chongzhitishi_down;
	}
	public String getIs_qq() {
		return is_qq;
	}
	public String getQq_groupkey() {
		return qq_groupkey;
	}
	public String getIs_push() {
		return is_push;
	}
}
