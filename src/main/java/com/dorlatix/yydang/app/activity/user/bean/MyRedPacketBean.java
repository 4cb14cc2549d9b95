/*
 * One red packet: id, name, amount and expiry date. MyRedPacektEnableAdapter adds the unit word to
 * type_money and a label in front of use_end_date when it shows a row.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   红包
 */
public class MyRedPacketBean {

	private String type_id;       //红包id
	private String type_name;     //名称
	private String type_money;    //金额
	private String use_end_date;  //有效期至

	public String getType_id() {
		return type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public String getType_money() {
		return type_money;
	}
	public String getUse_end_date() {
		return use_end_date;
	}
}
