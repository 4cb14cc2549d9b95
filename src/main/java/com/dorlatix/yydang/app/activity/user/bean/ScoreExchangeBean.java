/*
 * Rules for exchanging points: the points needed per 米币 and the fixed amounts that can be chosen.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   积分兑换条件：每米币所需积分与可兑换的米币档位
 */
public class ScoreExchangeBean {

	private String value;         //每米币所需积分
	private String[] proportion;  //可兑换的米币数

	public String getValue() {
		return value;
	}
	public String[] getProportion() {
		return proportion;
	}
}
