/*
 * One top-up record: amount, payment method name, time, and a status string where only "1" counts
 * as paid.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   充值记录
 */
public class RechargeRecordBean {

	private String money;      //充值金额
	private String pay_type;   //支付方式名称
	private String time;       //充值时间
	private String status;     //"1"已支付 其他未支付

	public String getMoney() {
		return money;
	}
	public String getPay_type() {
		return pay_type;
	}
	public String getTime() {
		return time;
	}
	public String getStatus() {
		return status;
	}
}
