/*
 * Read-only record of one product period. Every field is a string as it arrives, so counts and
 * period numbers need parsing before any arithmetic.
 */
package com.dorlatix.yydang.app.activity.newest.Bean;

/**
 * 类说明   最新揭晓 / 新品：一期商品，揭晓后带获奖信息
 */
public class NewBean {

	private String id;           //商品id(这一期)
	private String title;        //商品名称
	private String thumb;        //缩略图地址
	private String qishu;        //期数
	private String zongrenshu;   //总需人次
	/**
	 * Its emptiness is what tells a revealed period from an open one, the same test
	 * ShopDetailsActivity applies to its own bean.
	 */
	private String q_uid;        //获奖用户id，未揭晓为空
	private String q_user;       //获奖用户昵称
	private String q_user_code;  //幸运号码
	private String q_end_time;   //揭晓时间
	private String gonumber;     //获奖用户本期参与人次

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getThumb() {
		return thumb;
	}
	public String getQishu() {
		return qishu;
	}
	public String getZongrenshu() {
		return zongrenshu;
	}
	public String getQ_uid() {
		return q_uid;
	}
	public String getQ_user() {
		return q_user;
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
