/*
 * One record of converting points into 米币: points spent, amount received and time.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   我的兑换：一次积分兑换米币
 */
public class MyExchangeBean {

	private String jifen;   //用掉的积分
	private String money;   //得到的米币
	private String time;    //兑换时间

	public String getJifen() {
		return jifen;
	}
	public String getMoney() {
		return money;
	}
	public String getTime() {
		return time;
	}
}
