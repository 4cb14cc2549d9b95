/*
 * Holds one finished draw as parsed from the server: the period, the winner's id, name, avatar,
 * lucky number, reveal time and participation count. All values are kept as strings and have
 * getters only.
 */
package com.dorlatix.yydang.app.activity.shop.bean;

/**
 * 类说明   往期揭晓的一期
 */
public class BeforeBean {

	private String id;           //商品id(这一期)
	private String qishu;        //期数
	private String q_uid;        //获奖用户id
	private String q_user;       //获奖用户昵称
	private String uphoto;       //获奖用户头像地址
	private String q_user_code;  //幸运号码
	private String q_end_time;   //揭晓时间
	private String gonumber;     //获奖用户本期参与人次

	public String getId() {
		return id;
	}
	public String getQishu() {
		return qishu;
	}
	public String getQ_uid() {
		return q_uid;
	}
	public String getQ_user() {
		return q_user;
	}
	public String getUphoto() {
		return uphoto;
	}
	public String getQ_user_code() {
		return q_user_code;
	}
	public String getQ_end_time() {
		return q_end_time;
	}
	public String getGonumber() {
		return gonumber;
	}
}
