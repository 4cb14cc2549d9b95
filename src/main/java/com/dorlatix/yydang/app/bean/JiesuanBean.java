/*
 * Checkout entry that is filled only through setters; the class itself offers no way to read the
 * values back.
 */
package com.dorlatix.yydang.app.bean;

/**
 * 类说明   结算提交的一项：商品id与购买人次
 */
public class JiesuanBean {

	private String shopid;  //商品id
	private String number;  //购买人次

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public void setNumber(String number) {
		this.number = number;
	}
}
