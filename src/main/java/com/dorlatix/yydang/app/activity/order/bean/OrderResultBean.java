/*
 * One line of a payment result, with every field held as a string; the codes in goucode must be
 * split before use.
 */
package com.dorlatix.yydang.app.activity.order.bean;

/**
 * 类说明   支付结果：每个商品的参与人次与夺宝号码
 */
public class OrderResultBean {

	private String shopname;   //商品名称
	private String shopqishu;  //期数
	private String gonumber;   //参与人次
	private String goucode;    //夺宝号码，逗号分隔

	public String getShopname() {
		return shopname;
	}
	public String getShopqishu() {
		return shopqishu;
	}
	public String getGonumber() {
		return gonumber;
	}
	public String getGoucode() {
		return goucode;
	}
}
