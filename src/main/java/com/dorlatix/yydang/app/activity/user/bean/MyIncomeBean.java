/*
 * One income entry that came from a friend's spending: the friend's nickname, the amount and the
 * time.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   我的收益：好友消费带来的一笔收益
 */
public class MyIncomeBean {

	private String username;   //好友昵称
	private String money;      //收益
	private String time;       //时间

	public String getUsername() {
		return username;
	}
	public String getMoney() {
		return money;
	}
	public String getTime() {
		return time;
	}
}
