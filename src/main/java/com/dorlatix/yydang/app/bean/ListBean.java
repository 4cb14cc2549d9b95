/*
 * One cart row that keeps server product data and local editing state on the same object. Of the
 * server fields, only yunjiage and num have setters, so the cart screen can rewrite the multiple
 * and the chosen quantity in place; the rest stay as they were populated.
 */
package com.dorlatix.yydang.app.bean;

/**
 * 类说明   购物车清单的一项（cart/cartlist），另带本页的编辑状态
 */
public class ListBean {

	private String shopid;         //商品id
	private String title;          //商品名称
	private String thumb;          //缩略图地址
	private String qishu;          //期数
	private String yunjiage;       //每次购买的人次倍数
	private String zongrenshu;     //总需人次
	private String shengyurenshu;  //剩余人次
	private String xiangou;        //0:不限购 1:一次限购 2:限购
	private String xg_number;      //限购剩余人次
	private String num;            //购买人次
	private String isDel;          //"1"选中删除
	private String isBianji;       //"1"编辑中
	/**
	 * A primitive boolean, unlike the string flags above, so it is false on every newly
	 * constructed instance until setBaowei is called.
	 */
	private boolean baowei;        //是否包尾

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
	public void setYunjiage(String yunjiage) {
		this.yunjiage = yunjiage;
	}
	public String getZongrenshu() {
		return zongrenshu;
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
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getIsDel() {
		return isDel;
	}
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
	public String getIsBianji() {
		return isBianji;
	}
	public void setIsBianji(String isBianji) {
		this.isBianji = isBianji;
	}
	public boolean isBaowei() {
		return baowei;
	}
	public void setBaowei(boolean baowei) {
		this.baowei = baowei;
	}
}
