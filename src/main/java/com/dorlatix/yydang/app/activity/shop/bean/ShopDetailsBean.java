/*
 * Read-only model of one product period as parsed from the server, covering price, participation
 * totals, purchase limits, pictures and, once drawn, the winner. Every numeric value is kept as a
 * string, so any arithmetic needs parsing first and must allow for empty or null values.
 */
package com.dorlatix.yydang.app.activity.shop.bean;

import com.dorlatix.yydang.app.bean.FocusAdBean;

import java.util.List;

/**
 * 类说明   商品详情：一期商品，揭晓后带获奖信息
 */
public class ShopDetailsBean {

	private String id;             //商品id(这一期)
	private String sid;            //父商品id，往期揭晓按它查询
	private String title;          //商品名称
	private String money;          //价值
	private String qishu;          //期数
	private String yunjiage;       //每次购买的人次倍数
	private String zongrenshu;     //总需人次
	private String canyurenshu;    //已参与人次
	private String shengyurenshu;  //剩余人次
	/**
	 * Kept as a string code, so compare it with "0", "1" or "2" as text rather than as a number.
	 */
	private String xiangou;        //0:不限购 1:一次限购 2:限购
	private String xg_number;      //限购剩余人次
	private String minNumber;      //最少购买人次
	/**
	 * Gson leaves this null when the reply has no such array, so check it before iterating.
	 */
	private List<FocusAdBean> picarr;  //商品图片(img)
	private String q_uid;          //获奖用户id，未揭晓为空
	private String q_user;         //获奖用户昵称
	private String q_user_code;    //幸运号码
	private String q_end_time;     //揭晓时间
	private String gonumber;       //获奖用户本期参与人次

	public String getId() {
		return id;
	}
	public String getSid() {
		return sid;
	}
	public String getTitle() {
		return title;
	}
	public String getMoney() {
		return money;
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
	public String getShengyurenshu() {
		return shengyurenshu;
	}
	public String getXiangou() {
		return xiangou;
	}
	public String getXg_number() {
		return xg_number;
	}
	public String getMinNumber() {
		return minNumber;
	}
	public List<FocusAdBean> getPicarr() {
		return picarr;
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
