/*
 * Cart checkout data as one object: the checkout list, the usable red packets, and the total price
 * and balance kept as strings.
 */
package com.dorlatix.yydang.app.activity.order.bean;

import com.dorlatix.yydang.app.activity.user.bean.MyRedPacketBean;

import java.util.List;

/**
 * 类说明   购物车结算（cart/pay）：清单、可用红包、总价与余额
 */
public class OrderBean {

	private String jiage;                  //总价
	private String money;                  //账户余额
	private List<ShopBean> shop;           //结算清单
	private List<MyRedPacketBean> hongbao; //可用红包

	public String getJiage() {
		return jiage;
	}
	public String getMoney() {
		return money;
	}
	public List<ShopBean> getShop() {
		return shop;
	}
	public List<MyRedPacketBean> getHongbao() {
		return hongbao;
	}

	/**
	 * Static nested class, so Gson can create it without an OrderBean instance; one line of the
	 * checkout list.
	 */
	public static class ShopBean {
		private String qishu;  //期数
		private String title;  //商品名称
		private String num;    //购买人次

		public String getQishu() {
			return qishu;
		}
		public String getTitle() {
			return title;
		}
		public String getNum() {
			return num;
		}
	}
}
