/*
 * A product from the current round, held entirely as strings, so any arithmetic on the counts
 * needs parsing first. The guess grid in BaseFragment shows only title and thumb, and passes id on
 * as SHOP_ID when a cell is tapped.
 */
package com.dorlatix.yydang.app.bean;

/**
 * 类说明   首页商品列表的一项（当前期）
 */
public class HomeShopBean {

	private String id;             //商品id(当前期)
	private String title;          //商品名称
	private String thumb;          //缩略图地址
	private String yunjiage;       //每次购买的人次倍数
	private String zongrenshu;     //总需人次
	private String canyurenshu;    //已参与人次
	private String shengyurenshu;  //剩余人次
	private String xiangou;        //0:不限购 1:一次限购 2:限购
	private String xg_number;      //限购剩余人次
	private String minNumber;      //最少购买人次

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getThumb() {
		return thumb;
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
}
