/*
 * Holds the area lists for a province, city and county picker, with each entry an AreaBean that
 * pairs an id with a name. One response fills only the level that was asked for, so callers should
 * read only that list.
 */
package com.dorlatix.yydang.app.activity.user.bean;

import java.util.List;

/**
 * 类说明   省市县三级联动，每次请求只填对应的一级
 */
public class ApplyAgentBean {

	private List<AreaBean> sheng;  //省
	private List<AreaBean> shi;    //市
	private List<AreaBean> xian;   //县

	public List<AreaBean> getSheng() {
		return sheng;
	}
	public List<AreaBean> getShi() {
		return shi;
	}
	public List<AreaBean> getXian() {
		return xian;
	}

	public static class AreaBean {
		private String id;    //地区id
		private String name;  //地区名称

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
	}
}
