/*
 * The user as returned by login or registration and by the profile: id, authorization code,
 * nickname, avatar, balance, points, total sign-in days and the profile-complete flag.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   用户：登录/注册的结果与个人资料
 */
public class UserBean {

	private String uid;               //用户id
	private String code;              //授权码
	private String username;          //昵称
	private String img;               //头像地址
	private String money;             //余额
	private String score;             //积分
	private String sign_in_time_all;  //累计签到天数
	/**
	 * Only "0" marks the profile as incomplete. Compare it as a string.
	 */
	private String is_perfect;        //"0"资料未完善

	public String getUid() {
		return uid;
	}
	public String getCode() {
		return code;
	}
	public String getUsername() {
		return username;
	}
	public String getImg() {
		return img;
	}
	public String getMoney() {
		return money;
	}
	public String getScore() {
		return score;
	}
	public String getSign_in_time_all() {
		return sign_in_time_all;
	}
	public String getIs_perfect() {
		return is_perfect;
	}
}
