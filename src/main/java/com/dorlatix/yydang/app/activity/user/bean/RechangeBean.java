/*
 * One payment method offered for top-up: a class code that selects the channel, a display name, an
 * icon address and a hint text.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   支付方式
 */
public class RechangeBean {

	private String pay_class;  //alipay:支付宝 app_wxpay:微信
	private String pay_name;   //名称
	private String img;        //图标地址
	private String tishi;      //提示

	public String getPay_class() {
		return pay_class;
	}
	public String getPay_name() {
		return pay_name;
	}
	public String getImg() {
		return img;
	}
	public String getTishi() {
		return tishi;
	}
}
