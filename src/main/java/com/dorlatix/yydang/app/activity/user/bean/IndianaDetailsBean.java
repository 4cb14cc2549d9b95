/*
 * Details of one draw period for the current user: the product's title and thumbnail, the period
 * number and the user's total entries, plus one RecordBean for each purchase.
 */
package com.dorlatix.yydang.app.activity.user.bean;

import java.util.List;

/**
 * 类说明   夺宝详情：这一期的商品和我每次参与得到的夺宝号码
 */
public class IndianaDetailsBean {

	private String title;        //商品名称
	private String thumb;        //缩略图地址
	private String qishu;        //期数
	private String gonumber;     //我本期参与的人次
	private List<RecordBean> list;   //每次参与的记录

	public String getTitle() {
		return title;
	}
	public String getThumb() {
		return thumb;
	}
	public String getQishu() {
		return qishu;
	}
	public String getGonumber() {
		return gonumber;
	}
	public List<RecordBean> getList() {
		return list;
	}

	/**
	 * One purchase in the period. Its gonumber counts only that purchase, while the outer gonumber
	 * is the total for the whole period.
	 */
	public static class RecordBean {
		private String time;       //参与时间
		private String gonumber;   //这次参与的人次
		private String goucode;    //这次得到的夺宝号码，逗号分隔

		public String getTime() {
			return time;
		}
		public String getGonumber() {
			return gonumber;
		}
		public String getGoucode() {
			return goucode;
		}
	}
}
