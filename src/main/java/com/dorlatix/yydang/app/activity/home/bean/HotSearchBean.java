/*
 * Read-only holder for one hot search keyword in name.
 */
package com.dorlatix.yydang.app.activity.home.bean;

/**
 * 类说明   热门搜索词
 */
public class HotSearchBean {

	private String name;  //搜索词

	public String getName() {
		return name;
	}
}
