/*
 * One row of the user's draw history: the product and period, the progress counts for entries
 * needed and taken, the purchase-limit mode, the user's own entries, the announce time and the
 * winner. Every value arrives as a string, so numeric fields must be parsed before any arithmetic,
 * as HomeAdapter does with its own product counts.
 */
package com.dorlatix.yydang.app.activity.user.bean;

/**
 * 类说明   夺宝记录的一项
 */
public class IndianaRecordBean {

	private String shopid;        //商品id(这一期)
	private String title;         //商品名称
	private String thumb;         //缩略图地址
	private String qishu;         //期数
	private String yunjiage;      //每次购买的人次倍数
	private String zongrenshu;    //总需人次
	private String canyurenshu;   //已参与人次
	private String xiangou;       //0:不限购 1:一次限购 2:限购
	private String gonumber;      //我参与的人次
	private String jiexiao_time;  //揭晓时间，未揭晓为"0"
	/**
	 * Winner id and nickname, read together with jiexiao_time to tell whether the period has been
	 * announced.
	 */
	private String q_uid;         //获奖用户id
	private String q_user;        //获奖用户昵称

	public String getShopid() {
		return shopid;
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
	public String getYunjiage() {
		return yunjiage;
	}
	public String getZongrenshu() {
		return zongrenshu;
	}
	public String getCanyurenshu() {
		return canyurenshu;
	}
	public String getXiangou() {
		return xiangou;
	}
	public String getGonumber() {
		return gonumber;
	}
	public String getJiexiao_time() {
		return jiexiao_time;
	}
	public String getQ_uid() {
		return q_uid;
	}
	public String getQ_user() {
		return q_user;
	}
}
