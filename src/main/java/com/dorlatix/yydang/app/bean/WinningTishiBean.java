/*
 * Round number and product name for the winning prompt, both kept as strings.
 */
package com.dorlatix.yydang.app.bean;

/**
 * 类说明   中奖提示
 */
public class WinningTishiBean {

	private String qishu;  //期数
	private String title;  //商品名称

	public String getQishu() {
		return qishu;
	}
	public String getTitle() {
		return title;
	}
}
