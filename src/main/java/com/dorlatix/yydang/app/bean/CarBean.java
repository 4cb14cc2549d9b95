/*
 * Local cart entry that pairs a product id with a purchase count, both as strings. ListAdapter
 * shows num in the quantity box of the row at the same index as its product.
 */
package com.dorlatix.yydang.app.bean;

/**
 * 类说明   本地购物车的一项（商品id,购买人次），以json存在SharedPreferences
 */
public class CarBean {

	private String id;     //商品id
	private String num;    //购买人次
	private String state;  //加入时的单价倍数

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setState(String state) {
		this.state = state;
	}
}
