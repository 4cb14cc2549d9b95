/*
 * One entry in the invite ranking: nickname, avatar address and number of invited friends, with
 * the count kept as a string.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   邀请排行榜的一项
 */
public class FriendsRankListBean {

	private String username;    //昵称
	private String img;         //头像地址
	private String friend_all;  //邀请好友数

	public String getUsername() {
		return username;
	}
	public String getImg() {
		return img;
	}
	public String getFriend_all() {
		return friend_all;
	}
}
